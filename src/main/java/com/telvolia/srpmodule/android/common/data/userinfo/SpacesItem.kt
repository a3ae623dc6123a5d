/*
 * Holds one space entry with its Role, name and two identifiers, all nullable.
 */
package com.telvolia.srpmodule.android.common.data.userinfo

data class SpacesItem(
	val role: Role? = null,
	val name: String? = null,
	val quotaGuid: String? = null,
	val guid: String? = null
)
