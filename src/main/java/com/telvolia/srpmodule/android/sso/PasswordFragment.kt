/*
 * Shows one of two password screens, chosen by a mode string in the fragment arguments. onCreate
 * reads the mode and gets the shared VolleyService from the application context, and onCreateView
 * and onViewCreated both branch on that mode, so the mode must be in the arguments before the view
 * is created. On the reset screen, the button sends the entered email to the forget-password
 * endpoint while a non-cancelable progress dialog is shown, then colours the message and email
 * field for success or failure. The back-to-login text pops the activity's fragment back stack.
 */
package com.telvolia.srpmodule.android.sso

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.telvolia.srpmodule.android.common.util.ui.ProgressDialog
import com.telvolia.srpmodule.android.common.volley.VolleyService
import org.json.JSONObject

// Argument key holding the layout mode ("Reset" or "General")
private const val RESET_MODE = "Reset"

class PasswordFragment : Fragment(), View.OnClickListener {
    /**
     * Stays null when SRPModule.application is null, and then the reset request is skipped by the
     * safe call.
     */
    private var apiService: VolleyService? = null
    /**
     * Created in onActivityCreated, so a click before that shows no dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from the arguments under the RESET_MODE key, and may be null when no arguments were
     * given.
     */
    private var resetMode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resetMode = it.getString(RESET_MODE)
        }
        SRPModule.application?.applicationContext?.let {
            apiService = VolleyService.getInstance(it)
        }
    }

    /**
     * "Reset" inflates the reset layout, while "General", null or any other value inflates the
     * change layout. For example, newInstance("Reset") gives nav_fragment_reset_password.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val resourceId: Int = when (resetMode) {
            "Reset" -> R.layout.nav_fragment_reset_password
            "General" -> R.layout.nav_fragment_chnage_password
            else -> R.layout.nav_fragment_chnage_password
        }
        return inflater.inflate(resourceId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the two known modes attach click listeners, so with a null or unknown mode the
        // change layout is shown without handlers set here.
        when (resetMode) {
            "Reset" -> {
                requireView().findViewById<TextView>(R.id.reset_to_login_text_view)
                    .setOnClickListener(this)
                requireView().findViewById<Button>(R.id.reset_password_button)
                    .setOnClickListener(this)
            }

            "General" -> {
                requireView().findViewById<TextView>(R.id.change_to_login_text_view)
                    .setOnClickListener(this)
                requireView().findViewById<Button>(R.id.change_password_button)
                    .setOnClickListener(this)
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        progressDialog = ProgressDialog.newInstance()
        // Not cancelable, so the user cannot dismiss it while the request is in flight. It is
        // closed only from the response callback.
        progressDialog?.isCancelable = false
    }

    // on view click listener
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.change_to_login_text_view -> {
                    signInPage()
                }
                R.id.reset_to_login_text_view -> {
                    signInPage()
                }
                R.id.change_password_button -> {
                    changePasswordAPI()
                }
                R.id.reset_password_button -> {
                    resetPasswordAPI()
                }
            }
        }
    }

    /**
     * SigninFragment adds this fragment with addToBackStack, so popping the top entry removes it
     * and returns to the sign-in screen.
     */
    private fun signInPage() {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun resetPasswordAPI() {

        val edtEmail = requireView().findViewById<EditText>(R.id.reset_pw_email_edit_text)

        // A blank or empty email does nothing: no dialog, no request and no message change.
        if (!edtEmail.text.isNullOrBlank()) {
            // The dialog is shown only while an activity is attached, which is why the dismissal
            // below checks isAdded.
            activity?.supportFragmentManager?.let {
                progressDialog?.show(
                    it,
                    "Progress"
                )
            }

            val json = JSONObject()
            json.put("userEmail", edtEmail.text)

            // Counted in CustomIdlingResource before the request starts.
            CustomIdlingResource.increment()
            apiService?.get("/auth/forgetpwd", json) {
                // Any JSONObject response counts as success, and every other result is treated as
                // an error.
                if (it is JSONObject)
                    onNormal()
                else
                    onError()

                // Dismisses only when the dialog was actually added, because showing it was
                // skipped if there was no activity.
                if (progressDialog?.isAdded == true) progressDialog?.dismiss()
            }
        }
    }

    private fun changePasswordAPI() {

    }

    /**
     * Returns null once the fragment is detached, and onNormal and onError then leave the view
     * unchanged.
     */
    private fun getColor(idColor: Int): Int? {
        return if (context != null) {
            ContextCompat.getColor(requireContext(), idColor)
        } else {
            null
        }
    }

    /**
     * Success state: accent-coloured confirmation text and a normal border on the email field.
     */
    private fun onNormal() {
        val colorAccent: Int? = getColor(R.color.colorAccent)
        if (colorAccent != null) {
            requireView().findViewById<TextView>(R.id.reset_password_msg)
                .setTextColor(colorAccent)
            requireView().findViewById<TextView>(R.id.reset_password_msg).text =
                getString(R.string.reset_password_msg)
            requireView().findViewById<EditText>(R.id.reset_pw_email_edit_text)
                .setBackgroundResource(R.drawable.edit_text_border)
        }
    }

    /**
     * Failure state: error-coloured message and an error border on the email field.
     */
    private fun onError() {
        val colorError: Int? = getColor(R.color.colorError)
        if (colorError != null) {
            requireView().findViewById<TextView>(R.id.reset_password_msg)
                .setTextColor(colorError)
            requireView().findViewById<TextView>(R.id.reset_password_msg).text =
                getString(R.string.reset_password_error_msg)
            requireView().findViewById<EditText>(R.id.reset_pw_email_edit_text)
                .setBackgroundResource(R.drawable.edit_text_error_border)
        }
    }


    companion object {
        private const val DEBUG = false
        private const val TAG = "PasswordFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param resetMode layout mode, "Reset" or "General".
         * @return A new instance of fragment PasswordFragment.
         */
        @JvmStatic
        fun newInstance(resetMode: String) =
            PasswordFragment().apply {
                // Stores the mode under RESET_MODE, which onCreate reads back.
                arguments = Bundle().apply {
                    putString(RESET_MODE, resetMode)
                }
            }
    }
}
