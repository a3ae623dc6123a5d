/*
 * Models a second-level menu entry that can hold nested third-level entries.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

/**
 * Every property defaults to null, so any subset of fields may be supplied; each one overrides a
 * member declared by SRPMenuList.
 */
data class MenuSecondList(

    override val id: String? = null,
    override val uid: String? = null,
    override val title: String? = null,
    override val type: String? = null,
    override val url: String? = null,
    override val dashboard: String? = null,
    override val mobile: String? = null,
    override val selected: Boolean? = null,
    override val list: List<MenuThirdList>? = null,
    override val folderId: String? = null,
    override val folderUid: String? = null,
    override val folderTitle: String? = null
) : SRPMenuList()
