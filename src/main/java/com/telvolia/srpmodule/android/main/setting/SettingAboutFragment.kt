/*
 * Shows a navigation-hosted About screen. The back buttons and the hardware back key pop the back
 * stack, and the privacy button navigates to the privacy destination. The key listener is set in
 * onResume and removed in onPause, so back presses are caught only while the fragment is resumed.
 * The view is made focusable in touch mode and asks for focus so it can get key events.
 */
package com.telvolia.srpmodule.android.main.setting

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.telvolia.srpmodule.android.R

class SettingAboutFragment : Fragment(), View.OnClickListener {

    companion object {
        private const val TAG = "SettingAboutFragment"
        private const val DEBUG = false

        @JvmStatic
        fun newInstance() = SettingAboutFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nav_fragment_setting_about, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView has made the view; requireView throws if there is none.
        requireView().findViewById<ImageButton>(R.id.about_back_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.about_back_background_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.setting_privacy_policy_button).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, i, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (i) {
                    KeyEvent.KEYCODE_BACK -> {
                        backToSettingFragment()
                        true
                    }
                    else -> false
                }
            } else false
        }
    }

    override fun onPause() {
        super.onPause()
        view?.setOnKeyListener(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.about_back_button, R.id.about_back_background_button -> {
                backToSettingFragment()
            }
            R.id.setting_privacy_policy_button -> {
                // This action id must be defined from the current destination in the navigation
                // graph, or navigate throws.
                findNavController().navigate(R.id.action_fragment_setting_about_to_fragment_setting_privacy)
            }
            else -> return
        }
    }

    private fun backToSettingFragment() {
        // Pops to whatever destination comes before this one on the back stack.
        findNavController().popBackStack()
    }
}
