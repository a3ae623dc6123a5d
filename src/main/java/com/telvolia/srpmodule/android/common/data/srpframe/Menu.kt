/*
 * Wraps the top-level list of menu entries.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

data class Menu(
    val list: List<MenuList>
)
