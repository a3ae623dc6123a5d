/*
 * Holds three required strings, en, zh_cn and zh_tw; Event uses one of these as its title.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class Title(
    val en: String,
    val zh_cn: String,
    val zh_tw: String
)
