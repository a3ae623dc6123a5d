/*
 * Shows a titled AlertDialog that lists strings in a RecyclerView, so the user can pick one row
 * and then confirm or cancel. newInstance packs the title, the list and the starting index into
 * the arguments. onCreateDialog reads them back, builds the list and the dialog, and wires the
 * buttons once the dialog is shown. Row taps update selectedPosition and report it through
 * onSelect, and the Done button passes the same value to onOK. onStart styles the buttons and
 * sizes the window, and setPositiveButtonGrey and setPositiveButtonBlue let the host recolor Done
 * later.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.toPx
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener

class GroupListDialog : AppCompatDialogFragment() {

    var onOK: ((selectedPosition: Int) -> Unit)? = null

    var onCancel: (() -> Unit)? = null

    var onSelect: ((position: Int) -> Unit)? = null

    private lateinit var groupRecyclerView: RecyclerView

    private fun setGroupListRecyclerView(listItem: ArrayList<String>) {
        // setup adapter
        val listener = object : OnCustomItemClickListener {
            override fun onItemClick(view: View?, position: Int, section: Int) {
                // Stores the tapped row so that Done reports it, then passes it to the host; the
                // view argument is not used.
                selectedPosition = position
                onSelect?.invoke(selectedPosition)
            }
        }

        // setup recyclerView
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.initialPrefetchItemCount = 10
        linearLayoutManager.isItemPrefetchEnabled = true
        linearLayoutManager.isMeasurementCacheEnabled = true
        (groupRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        groupRecyclerView.layoutManager = linearLayoutManager
        groupRecyclerView.setHasFixedSize(true)

        val adapter = GroupListAdapter(listItem = listItem, listener = listener)
        // The starting index is put on the adapter class before the adapter is attached, so the
        // first bind already shows it as selected.
        GroupListAdapter.selectedPosition = selectedPosition
        // Reports the starting index through onSelect once, as if that row had been tapped; a
        // callback assigned after this runs does not receive it.
        listener.onItemClick(null, selectedPosition)
        groupRecyclerView.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(EXTRA_TITLE)
        val groupListName = arguments?.getStringArrayList(EXTRA_LIST_ITEM)
        // getInt returns 0 when the key is missing; with no arguments at all, selectedPosition
        // keeps its current value.
        arguments?.let { selectedPosition = it.getInt(EXTRA_POSITION) }

        val builder = AlertDialog.Builder(context!!)
        val inflater = activity!!.layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_group_list, null)


        val context = context!!
        val titleTextView = TextView(context)
        titleTextView.apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(0, 40, 0, 0)
            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ContextCompat.getColor(
                    context, R.color.white
            ))
        }

        groupRecyclerView = view.findViewById(R.id.group_list_recycler_view) //初始化

        // Without a list in the arguments, the RecyclerView gets no adapter or layout manager and
        // stays empty.
        groupListName?.let { setGroupListRecyclerView(listItem = it) }
        builder.setCustomTitle(titleTextView).setView(view)
                .setPositiveButton(this.getString(R.string.done), null)
                .setNegativeButton(this.getText(R.string.cancel), null)

        val dialog = builder.create()
        dialog.window?.setTitleColor(resources.getColor(R.color.greyBlack, null))
        dialog.window?.setBackgroundDrawableResource(R.color.greyBlack)
        // The buttons exist only once the dialog is shown, so their click handlers are installed
        // here. Setting our own handler replaces AlertDialog's click handling, so neither button
        // dismisses the dialog; onOK and onCancel must do that.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface?) {
                val buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                buttonPositive.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        onOK?.invoke(selectedPosition)
                    }
                })
                val buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                buttonNegative.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        onCancel?.invoke()
                    }
                })
            }
        })
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // super.onStart() shows the dialog, so the buttons and the window can be styled only after
        // that call; the casts rely on onCreateDialog returning an AlertDialog.
        val context = context ?: return

        if (dialog != null) {
            val color = ContextCompat.getColor(context, R.color.skyBlue)
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
            val color2 = ContextCompat.getColor(context, R.color.white)
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color2)
            (dialog as AlertDialog).window?.setLayout(360.toPx, 480.toPx)
        }
    }

    /**
     * Only the text color changes, and the button stays clickable. Nothing happens when the
     * fragment is detached or the dialog has not been created yet.
     */
    fun setPositiveButtonGrey() {
        val context = context ?: return
        val color = ContextCompat.getColor(context, R.color.lightGrey)
        dialog?.let { (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color) }
    }

    /**
     * Restores the sky blue that onStart gives Done; it does nothing in the same cases as
     * setPositiveButtonGrey.
     */
    fun setPositiveButtonBlue() {
        val context = context ?: return
        val color = ContextCompat.getColor(context, R.color.skyBlue)
        dialog?.let { (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color) }
    }

    /**
     * Index of the chosen row: 0 by default, replaced from the arguments in onCreateDialog,
     * updated on each row tap, and passed to onOK.
     */
    var selectedPosition = 0

    companion object {

        private const val TAG = "GroupListDialog"
        private const val DEBUG = false

        private const val EXTRA_TITLE = "title"
        private const val EXTRA_LIST_ITEM = "list_item"
        private const val EXTRA_POSITION = "position"

        /**
         * Use this instead of the constructor: the values go into the arguments bundle, which the
         * fragment framework keeps when it recreates the fragment. The callbacks are not kept in
         * the bundle.
         */
        fun newInstance(title: String, groupListName: ArrayList<String>, selected: Int): GroupListDialog {
            val dialog = GroupListDialog()
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putStringArrayList(EXTRA_LIST_ITEM, groupListName)
            args.putInt(EXTRA_POSITION, selected)
            dialog.arguments = args
            return dialog
        }
    }
}
