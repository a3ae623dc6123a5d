/*
 * Wraps a nullable list of GroupListItem with a total count and start index, both defaulting to 0.
 */
package com.telvolia.srpmodule.android.common.data.grouplist

data class GroupList(
    val e : List<GroupListItem>?,
    val totalCnt : Int = 0,
    val startIndex : Int = 0
)
