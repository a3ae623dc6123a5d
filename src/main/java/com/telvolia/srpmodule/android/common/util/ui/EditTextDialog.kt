/*
 * Shows a two-button alert dialog in one of two modes: a message mode, where the text field is
 * hidden and the title doubles as the positive button label, or an edit mode, where a prefilled
 * value is edited with the keyboard held open. All settings come from the argument bundle written
 * by newInstance and are read once in onCreateDialog. Callers set onOK and onCancel, may read or
 * change editText once the dialog exists, and switch the field's look with onNormal and onError.
 * The button handlers are attached in the show listener, so the positive button's colour follows
 * whether the field is empty.
 */
package com.telvolia.srpmodule.android.common.util.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import com.telvolia.srpmodule.android.R

class EditTextDialog : AppCompatDialogFragment() {

    /**
     * Assigned only in onCreateDialog, so reading it before the dialog is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editText: EditText // Cannot be private, otherwise editText cannot be modify in outside this class

    /**
     * Runs on a positive click and again from onPause, unless a Cancel click has cleared it first.
     */
    var onOK: (() -> Unit)? = null

    var onCancel:(() -> Unit)? = null

    private lateinit var textView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(EXTRA_TITLE)
        val message = arguments?.getString(EXTRA_MESSAGE)
        // This is null only when no arguments exist, and then the dialog opens in edit mode
        // because only an explicit false selects message mode.
        val isInputView = arguments?.getBoolean(EXTRA_IS_EDIT)

        // Customize view
        val view: View = activity!!.layoutInflater.inflate(R.layout.dialog_edit_text, null)
        textView = view.findViewById(R.id.text_view_dialog)
        editText = view.findViewById(R.id.edit_text_dialog)

        val positiveButtonText: CharSequence
        // Comparing with false instead of negating keeps a null flag out of this branch.
        if (isInputView == false) {
            positiveButtonText = title.toString()
            editText.visibility = View.GONE
            if (!message.isNullOrBlank()) {
                textView.text = message
            }
        } else {
            positiveButtonText = getString(R.string.save)
            editText.setHint(R.string.domain_url)
            if (!message.isNullOrBlank()) {
                // The existing value is placed in the field so the user edits it rather than
                // retyping it.
                editText.append(message)
            }
        }

        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(positiveButtonText, null)
            .setNegativeButton(getText(R.string.cancel), null)
            .create()

        // Always show keyboard for input view
        if (isInputView == true) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // Customize button click listeners
        dialog.setOnShowListener {
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button.setOnClickListener {
                this.onOK?.invoke()
                // Clearing onCancel means only the OK path is reported after a positive click.
                this.onCancel = null
            }

            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setOnClickListener {
                // Always hide keyboard no matter is input view or not
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden explicitly because edit mode asks the window to keep it
                // always visible.
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)

                this.onCancel?.invoke()
                // Clearing onOK stops the later onPause call from also reporting OK after Cancel.
                this.onOK = null
            }
        }

        // Typing recolours the positive button and resets an error state through onNormal. For
        // example, deleting the last character turns it pinkishGrey, and typing "a" turns it
        // cerulean.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (it.isEmpty()) {
                        val color = ContextCompat.getColor(view.context, R.color.pinkishGrey)
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                    } else {
                        onNormal()
                        val color = ContextCompat.getColor(view.context, R.color.cerulean)
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) { }
        })
        return dialog
    }

    /**
     * onStart runs after the dialog is shown, so the buttons exist here. The watcher never saw the
     * text appended before it was attached, so the initial colour is set here.
     */
    override fun onStart() {
        super.onStart()
        context?.run {
            val color = ContextCompat.getColor(this, R.color.warmGrey)
            (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
            if (editText.text.isNotEmpty()) {
                val color = ContextCompat.getColor(this, R.color.cerulean)
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports OK whenever the fragment pauses, unless a Cancel click set onOK to null.
        this.onOK?.invoke()
    }

    /**
     * Restores the normal border, hint colour and helper text. It does nothing while the fragment
     * has no activity.
     */
    fun onNormal() {
        val context = activity
        context?.let {
            val colorAccent = ContextCompat.getColor(it, R.color.colorAccent)
            val colorWarmGrey = ContextCompat.getColor(it, R.color.warmGrey)
            editText.setHintTextColor(colorAccent)
            editText.setBackgroundResource(R.drawable.edit_text_border)
            textView.setTextColor(colorWarmGrey)
            textView.text = getString(R.string.input_url_msg)
        }
    }

    /**
     * Shows the error border, colour and message. Like onNormal, it is skipped when no activity is
     * attached.
     */
    fun onError() {
        val context = activity
        context?.let {
            val color = ContextCompat.getColor(it, R.color.colorError)
            editText.setHintTextColor(color)
            editText.setBackgroundResource(R.drawable.edit_text_error_border)
            textView.setTextColor(color)
            textView.text = getString(R.string.input_url_error_msg)
        }
    }

    companion object {

        private const val TAG = "EditTextDialog"

        private const val DEBUG = false

        private const val EXTRA_TITLE = "title"

        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_IS_EDIT = "isEdit"

        /**
         * Without arguments this opens in edit mode with an empty field and no title.
         */
        fun newInstance(title: String? = null, message: String? = null, isEdit: Boolean = true): EditTextDialog {
            return EditTextDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TITLE, title)
                    putString(EXTRA_MESSAGE, message)
                    putBoolean(EXTRA_IS_EDIT, isEdit)
                }
            }
        }
    }

}
