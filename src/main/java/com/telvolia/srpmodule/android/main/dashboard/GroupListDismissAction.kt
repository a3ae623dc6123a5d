/*
 * Callback object that dismisses the given GroupListDialog when invoked.
 */
package com.telvolia.srpmodule.android.main.dashboard

class GroupListDismissAction(private val dialog: GroupListDialog): () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
