/*
 * Shows an alert dialog that holds only a progress bar and an optional message. The window
 * background is made transparent, so only the inflated layout is visible. The message is passed
 * through the argument bundle built by newInstance and read once in onCreateDialog.
 */
package com.telvolia.srpmodule.android.common.util.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import com.telvolia.srpmodule.android.R

class ProgressDialog : AppCompatDialogFragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var textView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val message = arguments?.getString(EXTRA_MESSAGE)

        val view: View = activity!!.layoutInflater.inflate(R.layout.dialog_progress, null)
        progressBar = view.findViewById(R.id.progress_bar_dialog)
        textView = view.findViewById(R.id.text_view_progress_dialog)

        // A null or blank message leaves the layout's own default text in place.
        if (!message.isNullOrBlank()) {
            textView.text = message
        }

        // There is no title and there are no buttons, so the dialog closes only when the fragment
        // is dismissed or cancelled.
        val dialog = AlertDialog.Builder(context).setView(view).create()

        // Make the background transparent
        dialog.window?.setBackgroundDrawable(ContextCompat.getDrawable(context!!, android.R.color.transparent))

        return dialog
    }

    companion object {

        private const val TAG = "ProgressDialog"

        private const val DEBUG = false

        private const val EXTRA_MESSAGE = "message"

        @JvmStatic
        fun newInstance(message: String? = null): ProgressDialog {
            return ProgressDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_MESSAGE, message)
                }
            }
        }
    }

}
