/*
 * Abstract shape of a menu entry whose properties are all nullable; subclasses supply every value,
 * including an untyped nested list and folder fields.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

abstract class SRPMenuList {
    abstract val id: String?
    abstract val uid: String?
    abstract val title: String?
    abstract val type: String?
    abstract val url: String?
    abstract val dashboard: String?
    abstract val mobile: String?
    abstract val selected: Boolean?
    abstract val list: List<Any?>?
    abstract val folderId: String?
    abstract val folderUid: String?
    abstract val folderTitle: String?
}
