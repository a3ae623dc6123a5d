/*
 * Runs the dashboard's startup steps in a fixed order through helper methods on the fragment: set
 * the request base path and web cookie, check the dashboard version, load the org list, check for
 * an SRPFrame, then fetch either the menu list or the SRPFrame list. A non-empty list is posted to
 * the UI thread for display, while an empty one only shows a toast. The idling counter goes up on
 * entry and down in finally, so it stays balanced on early return, success or exception.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.util.Log

import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

class InitialMenuOrSRPFrameCoroutine(
    val fragment: DashboardFragment,
    private val url: String?,
    private val login: LoginViewModel,
    private val main: MainViewModel,
    private val language: String
) {
    suspend fun run() {
        try {
            CustomIdlingResource.increment()
            // Pass cookie to webView
            if (url.isNullOrEmpty()) {
                // A null or empty url falls back to the logged-in user's URL.
                VolleyService.setBasePath(login.user.url)
                fragment.setCookie(login.user.url, login.user.tokenType, login.user.accessToken)
            } else {
                VolleyService.setBasePath(url)
                fragment.setCookie(url, login.user.tokenType, login.user.accessToken)
            }

            // Check dashboard version
            val versionResult = fragment.getDashboardVersion(login, main)
            if (!versionResult) {
                fragment.showToast("Dashboard version need upgrade to 1.3.1")
                return // if version is old, return directly
            }

            // get org list
            fragment.getOrgList(login, main)

            // Check if dashboard contains SRPFrame
            fragment.checkSRPFrameExist(language, login, main)

            val params = fragment.defaultSRPFrameParams(language, login, main)

            // The menu setting picks which list to fetch; both calls get the same params.
            val srpList =
                if (main.checkMenuSetting()) fragment.getMenuList(
                    language,
                    params,
                    login,
                    main
                ) else fragment.getSRPFrameList(language, params, login, main)
            if (srpList.size > 0) {
                fragment.activity?.runOnUiThread(
                    DashboardListRunnable(
                        this,
                        srpList
                    )
                )
            } else fragment.showToast("Dashboard is empty")

            // The user's URL is used only when no base dashboard URL has been set yet.
            if (fragment.baseDashboardUrl.isNullOrEmpty())
                fragment.baseDashboardUrl = login.user.url

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("DashboardFragment", Unit.toString())
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
