/*
 * Decides what to show at launch using a FIRST_LAUNCH flag in a private preferences file. On first
 * launch it clears the flag, starts a loading animation and navigates to the domain URL screen
 * after a delay. On later launches it navigates at once. onPause cancels the pending navigation,
 * so a resume that comes later navigates immediately because the flag is already false.
 */
package com.telvolia.srpmodule.android.sso

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telvolia.srpmodule.android.R

class SplashFragment : Fragment() {
    var srpPref: SharedPreferences? = null
    /**
     * One handler and one runnable are kept so onPause can remove exactly the task that onResume
     * posted.
     */
    private val handler: Handler = Handler()
    private val splashTask: Runnable = Runnable { goDomainURL() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        srpPref = context?.getSharedPreferences("com.telvolia.srp", Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.nav_fragment_splash, container, false)
    }

    override fun onResume() {
        super.onResume()
        // check if this app launches the first time
        if (srpPref?.getBoolean("FIRST_LAUNCH", true) ?: true) {
            // Cleared before the delay, so a launch interrupted during the splash still counts as
            // seen.
            srpPref?.edit()?.putBoolean("FIRST_LAUNCH", false)?.apply()

            // splash screen
            (requireView().findViewById<ImageView>(R.id.progress_loading_image_view).background as AnimationDrawable).start()
            // postDelayed takes milliseconds, so navigation happens 2.5 seconds after the
            // animation starts.
            handler.postDelayed(splashTask, 2500)
        } else {
            goDomainURL()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the delayed navigation from running while the fragment is not resumed.
        handler.removeCallbacks(splashTask)
    }

    private fun goDomainURL() {
        findNavController().navigate(R.id.action_fragment_splash_to_fragment_domain_url)
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "SplashFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SplashFragment.
         */
        @JvmStatic
        fun newInstance() =
            SplashFragment()
    }
}
