/*
 * Outermost of these classes, nesting TabSetting to SettingConfig to Setting to About to
 * PrivatePolicy.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

data class TabSetting(
    val config: SettingConfig,
    val type: String
)
