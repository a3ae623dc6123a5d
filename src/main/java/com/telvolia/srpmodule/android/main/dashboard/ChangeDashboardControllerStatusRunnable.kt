/*
 * Parses a JSON message into a JSParameter and, by its name, shows the LSVA or time image button
 * on the dashboard and sets its selected state. It looks up both buttons through the fragment's
 * requireView(), so it needs the fragment's view to exist when it runs. Parse failures and missing
 * views are caught and logged instead of thrown.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.util.Log
import android.view.View
import android.widget.ImageButton
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.data.JSParameter
import com.google.gson.Gson

class ChangeDashboardControllerStatusRunnable(private val jsInterface: DashboardFragment.JSInterface, private val jsonString: String): Runnable {
    override fun run() {
        try {
            val lsvaButton: ImageButton? = jsInterface.fragment.requireView().findViewById(R.id.dashboard_lsva_button)
            val timeButton: ImageButton? = jsInterface.fragment.requireView().findViewById(R.id.dashboard_time_button)

            // Both buttons must be present in the layout; if either is missing, the message is
            // ignored and the JSON is never parsed.
            if (lsvaButton != null && timeButton != null) {
                val parameter = Gson().fromJson(jsonString, JSParameter::class.java)

                // A null name becomes an empty string, which, like any unknown name, matches no
                // branch and changes nothing; within a branch, a status other than "true" or
                // "false" still makes the button visible but keeps its selected state.
                when ( parameter.name ?: "" ) {
                    "LSVA" -> {
                        // Control view to visible
                        jsInterface.fragment.requireView().findViewById<ImageButton>(R.id.dashboard_lsva_button).visibility = View.VISIBLE

                        // Change lsva status
                        when ( parameter.status ?: "" ) {
                            "true" -> jsInterface.fragment.requireView().findViewById<ImageButton>(R.id.dashboard_lsva_button).isSelected = true
                            "false" -> jsInterface.fragment.requireView().findViewById<ImageButton>(R.id.dashboard_lsva_button).isSelected = false
                            else -> {}
                        }
                    }

                    "time" -> {
                        // Control view to visible
                        jsInterface.fragment.requireView().findViewById<ImageButton>(R.id.dashboard_time_button).visibility = View.VISIBLE

                        // Change time status
                        when ( parameter.status ?: "" ) {
                            "true" -> jsInterface.fragment.requireView().findViewById<ImageButton>(R.id.dashboard_time_button).isSelected = true
                            "false" -> jsInterface.fragment.requireView().findViewById<ImageButton>(R.id.dashboard_time_button).isSelected = false
                            else -> {}
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DashboardFragment", Unit.toString())
        }
    }
}
