/*
 * Shows the privacy policy page in a WebView inside the settings navigation graph and leaves the
 * screen through either of two buttons or the hardware back key. onCreateView inflates the layout
 * and configures the WebView. onActivityCreated wires every exit path to backToAboutFragment,
 * which pops the navigation back stack. onResume gets the policy URL from the host activity's
 * MainViewModel, decodes it and loads it. onPause removes the key listener.
 */
package com.telvolia.srpmodule.android.main.setting

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.MainViewModel
import java.net.URLDecoder

class SettingPrivacyFragment : Fragment(),  View.OnClickListener {

    private lateinit var webView: WebView
    private lateinit var mainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.nav_fragment_setting_privacy, container, false)
        webView = root.findViewById(R.id.privacy_webview)
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // an external browser.
        webView.webViewClient = WebViewClient()
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        //cache mode
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.privacy_back_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.privacy_back_background_button).setOnClickListener(this)
        //set back key listener
        view?.isFocusableInTouchMode = true
        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        view?.requestFocus()
        view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the ACTION_DOWN of BACK is consumed; its ACTION_UP and all other keys
                // return false and pass on.
                return if (event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_BACK
                ) {
                    backToAboutFragment()
                    true
                } else {
                    false
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        try {
            // A host that is not MainPageActivity throws here; the catch below swallows it, so the
            // page stays blank.
            mainViewModel = (activity as? MainPageActivity)?.mainViewModel ?: throw Exception("Invalid MainActivity")
            // Percent escapes are decoded as UTF-8, e.g. "%2F" becomes "/". Because this runs in
            // onResume, the page reloads each time the fragment resumes.
            val url = URLDecoder.decode(mainViewModel.checkPrivatePolicyUrl(), "UTF-8")
            webView.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener stops back presses from popping the stack while the fragment is
        // paused.
        view?.setOnKeyListener(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.privacy_back_button -> {
                backToAboutFragment()
            }
            R.id.privacy_back_background_button -> {
                backToAboutFragment()
            }
        }
    }

    /**
     * Pops one entry off the navigation back stack, returning to whichever destination opened this
     * one.
     */
    private fun backToAboutFragment() {
        val navController = findNavController()
        navController.popBackStack()
    }
    companion object {
        private const val TAG = "SettingPrivacyFragment"
        private const val DEBUG = false

        @JvmStatic
        fun newInstance() = SettingPrivacyFragment()
    }
}
