/*
 * Describes one group by name, description and status, with an optional dashboard_url and an id
 * defaulting to 0.
 */
package com.telvolia.srpmodule.android.common.data.grouplist

data class GroupListItem (
    val name          : String,
    val description   : String,
    val id            : Int = 0,
    val dashboard_url : String?,
    val status        : String
)
