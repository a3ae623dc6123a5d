/*
 * Holds one event entry's level, times and text, plus mutable display state.
 */
package com.telvolia.srpmodule.android.common.data.event

data class DocumentsItem(
    val level : String,
    var levelColor : String? = null,
    val eventTime : String,
    val eventName : String,
    val content : String,
    val subject : String?,
    val actionTypes : String?,
    val actionTime : String?
) {
    /**
     * Body properties stay out of equals, hashCode and copy, so items differing only here compare
     * equal.
     */
    var currentTime : String? = null
    var isExpanded : Boolean = false
}
