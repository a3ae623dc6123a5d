/*
 * Groups the About, Account and Logout entries with a type string; all four fields are non-null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

data class Setting(
    val about: About,
    val account: Account,
    val logout: Logout,
    val type: String
)
