/*
 * Wraps one required PrivatePolicy value, used as the about entry of Setting.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

data class About(
    val privatePolicy: PrivatePolicy
)
