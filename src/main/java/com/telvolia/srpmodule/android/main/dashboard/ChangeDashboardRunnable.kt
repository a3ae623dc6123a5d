/*
 * Turns a JSON command into a dashboard navigation. It gathers request parameters from the
 * variable list and the time object, then may set the title and open a popup in a Chrome tab. It
 * then picks the URL for the fragment's web view. The steps run in order: the popup step sets
 * redirectUrl, which the self-redirect and fallback branches reuse, and loadWebView gets the
 * parameters only when at least one was collected.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.util.Log
import android.widget.TextView
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.data.JSParameter
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.google.gson.Gson
import org.json.JSONObject

class ChangeDashboardRunnable(private val jsInterface: DashboardFragment.JSInterface, private val jsonString: String): Runnable {
    override fun run() {
        try {
            val parameter = Gson().fromJson(jsonString, JSParameter::class.java)
            val type = parameter.type ?: ""
            var url = parameter.url ?: ""
            val dashboard = parameter.dashboard ?: ""
            val title = parameter.title ?: ""
            val popup = parameter.popup ?: false
            val selfRedirect = parameter.selfRedirect ?: false
            val time = parameter.time
            val variable = parameter.variable
            val params = JSONObject()
            var redirectUrl = ""

            // Every key of every object in the list is copied as a string, and empty values are
            // skipped. JSONObject.put replaces existing keys, so a later item wins:
            // [{"a":"1"},{"a":"2"}] yields a=2.
            variable?.let {
                for (i in 0 until it.size) {
                    val item = it[i]
                    Log.d("DashboardFragment", "$i item $item")

                    for (key in item.keys()) {
                        val value = when { item.has(key) -> item[key].toString(); else -> "" }

                        if (value.isNotEmpty()) {
                            params.put(key, value)
                        }
                    }
                }
            }

            // Time keys are merged after the variable list, so they overwrite any variable key of
            // the same name.
            time?.let {
                for (key in it.keys()) {
                    val value = when { it.has(key) -> it[key].toString(); else -> "" }

                    if (value.isNotEmpty()) {
                        params.put(key, value)
                    }
                }
            }

            if (title.isNotEmpty()) {
                jsInterface.fragment.requireView().findViewById<TextView>(R.id.dashboard_title_text_view)
                    .text = parameter.title
            }

            if (popup) {
                // The check is case-sensitive: "http…" is kept as is, while "report/1" becomes
                // "<basePath>/report/1".
                redirectUrl = when { url.contains("http", ignoreCase = false) -> url; else -> "${VolleyService.basePath}/$url" }
                jsInterface.fragment.openChromeTab(redirectUrl)
            }

            // Self-redirect loads redirectUrl, which is non-empty only when the popup step ran.
            if (selfRedirect) {
                // reset dashboard list in view for reloading
                jsInterface.fragment.resetDashboardList()

                // self redirect
                url = redirectUrl
            } else if (type == "url" && url.isNotEmpty()) {
                url = when { url.contains("http", ignoreCase = false) -> url; else -> "${VolleyService.basePath}/$url" }

                // reset dashboard list in view for reloading
                jsInterface.fragment.resetDashboardList()

            } else {
                // The dashboard path is appended right after "/mobile", so "/sales" gives
                // "<basePath>/mobile/sales".
                if (type == "dashboard" && dashboard.isNotEmpty()) {
                    redirectUrl = "${VolleyService.basePath}/mobile$dashboard"

                    // reset dashboard list in view for reloading
                    jsInterface.fragment.resetDashboardList()
                }
                // otherwise the popup url (or an empty one) is loaded
                url = redirectUrl
            }

            // The parameter-taking loadWebView overload is used only when at least one key was
            // collected.
            if (params.keys().hasNext()) { jsInterface.fragment.loadWebView(url, params) } else { jsInterface.fragment.loadWebView(url) }

        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DashboardFragment", Unit.toString())
        }
    }
}
