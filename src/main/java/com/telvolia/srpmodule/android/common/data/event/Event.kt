/*
 * Pairs a count, defaulting to 0, with a nullable list of DocumentsItem entries.
 */
package com.telvolia.srpmodule.android.common.data.event

data class Event(
    val totalCount : Int = 0,
    val documents : List<DocumentsItem>?
)
