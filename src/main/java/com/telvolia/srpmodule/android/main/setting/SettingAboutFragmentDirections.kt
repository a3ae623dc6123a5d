/*
 * Builds NavDirections for the About-to-privacy action, the same action id the fragment navigates
 * with; the private constructor allows only companion access.
 */
package com.telvolia.srpmodule.android.main.setting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.telvolia.srpmodule.android.R

class SettingAboutFragmentDirections private constructor() {
  companion object {
    fun actionFragmentSettingAboutToFragmentSettingPrivacy(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_setting_about_to_fragment_setting_privacy)
  }
}
