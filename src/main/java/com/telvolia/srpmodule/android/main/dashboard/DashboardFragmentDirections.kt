/*
 * Provides the single navigation action from the dashboard screen to its settings screen, as
 * NavDirections that carry no arguments.
 */
package com.telvolia.srpmodule.android.main.dashboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.telvolia.srpmodule.android.R

class DashboardFragmentDirections private constructor() {
    companion object {
        fun actionFragmentDashboardToFragmentDashboardSetting(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_fragment_dashboard_to_fragment_dashboard_setting)
        }
    }
}
