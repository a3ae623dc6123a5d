/*
 * Three optional flags; each may be null, so an absent flag differs from false.
 */
package com.telvolia.srpmodule.android.common.data.userinfo

data class Role(
	val manager: Boolean? = null,
	val auditor: Boolean? = null,
	val developer: Boolean? = null
)
