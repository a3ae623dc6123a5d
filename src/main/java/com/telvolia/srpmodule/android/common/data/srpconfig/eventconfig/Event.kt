/*
 * Bundles an optional Api, a Filter, a Title and a type string; api defaults to null, so it can be
 * left out when constructing.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class Event(
    val api: Api? = null,
    val filter: Filter,
    val title: Title,
    val type: String
)
