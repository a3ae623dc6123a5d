/*
 * Holds one scope entry with its Role and nested space entries, every field defaulting to null.
 */
package com.telvolia.srpmodule.android.common.data.userinfo

data class CfScopesItem(
	val role: Role? = null,
	val name: String? = null,
	val quotaGuid: String? = null,
	val spaces: List<SpacesItem?>? = null,
	val guid: String? = null,
	val ssoRole: String? = null
)
