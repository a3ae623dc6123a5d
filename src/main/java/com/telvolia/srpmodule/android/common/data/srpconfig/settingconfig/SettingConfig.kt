/*
 * Wraps one Setting with its own type string; TabSetting holds it as config.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

data class SettingConfig(
    val setting: Setting,
    val type: String
)
