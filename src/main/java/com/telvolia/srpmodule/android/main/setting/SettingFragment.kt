/*
 * Settings screen whose four entries are rows of text. Three of them navigate to sub-screens
 * through navigation graph actions, and the fourth confirms before logging out. The LoginViewModel
 * is not created here; it is taken from the hosting MainPageActivity each time the fragment
 * resumes. If that lookup fails, the exception is caught and logged.
 */
package com.telvolia.srpmodule.android.main.setting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.util.ui.EditTextDialog
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel

class SettingFragment : Fragment(), View.OnClickListener {

    private lateinit var loginViewModel: LoginViewModel

    companion object {
        private const val TAG = "SettingFragment"
        private const val DEBUG = false

        @JvmStatic
        fun newInstance() = SettingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nav_fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself listens on all four rows, and onClick dispatches on the view id.
        view.findViewById<TextView>(R.id.setting_account_text_view).setOnClickListener(this)
        view.findViewById<TextView>(R.id.setting_language_text_view).setOnClickListener(this)
        view.findViewById<TextView>(R.id.setting_about_text_view).setOnClickListener(this)
        view.findViewById<TextView>(R.id.setting_logout_text_view).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Re-read on every resume, so it reflects the activity's loginViewModel at that
            // moment. A null activity or null view model ends in the thrown Exception, which the
            // catch below handles.
            loginViewModel = (activity as MainPageActivity?)?.loginViewModel ?: throw Exception("Invalid MainPageActivity")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id does nothing.
        when (v?.id) {
            R.id.setting_account_text_view -> findNavController().navigate(R.id.action_fragment_setting_to_fragment_setting_account)
            R.id.setting_language_text_view -> findNavController().navigate(R.id.action_fragment_setting_to_fragment_setting_language)
            R.id.setting_about_text_view -> findNavController().navigate(R.id.action_fragment_setting_to_fragment_setting_about)
            R.id.setting_logout_text_view -> logout()
        }
    }

    // MainPageActivity, the view model's listener, goes back to LoginActivity or shows the error
    private fun logout() {
        val dialog = EditTextDialog.newInstance(getString(R.string.logout), getString(R.string.logout_message), false)
        // Not cancelable, so back press and outside taps do not dismiss it.
        dialog.isCancelable = false
        dialog.onOK = {
            dialog.onOK = null // the dialog calls onOK again when it pauses
            dialog.dismiss()
            loginViewModel.logout()
        }
        dialog.onCancel = {
            dialog.dismiss()
        }
        dialog.show(parentFragmentManager, "Logout")
    }
}
