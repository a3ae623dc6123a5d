/*
 * Suspending extension that prepares the dashboard for the logged-in user's group. With a Basic
 * token, it first fetches a cookie. For a valid user, it then loads the group list or the menu
 * frame, shows the selected group's name and loads that group's dashboard URL. The idling-resource
 * counter is raised on entry and lowered in finally, so it stays balanced even when a step throws.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.util.Log
import android.widget.TextView
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.data.grouplist.GroupListItem
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

suspend fun DashboardFragment.initialGroupSetting(lang: String, loginViewModel: LoginViewModel, mainViewModel: MainViewModel) {
    try {
        CustomIdlingResource.increment()
        if (loginViewModel.user.tokenType == "Basic") { getBasicCookie(loginViewModel.user, mainViewModel) }
        if (loginViewModel.user.isValid()) {
            if (mainViewModel.checkGroupSetting()) { getGroupList(loginViewModel, mainViewModel) }
            else { initialMenuOrSRPFrame(lang, loginViewModel, mainViewModel) }

            val groupListItem: GroupListItem? = mainViewModel.selectedGroupListItem()
            if (groupListItem == groupListItem) {

                // The text change is posted to the UI thread, and isAdded guards against
                // requireView() throwing after the fragment is detached.
                activity?.runOnUiThread {
                    if (isAdded) {
                        requireView().findViewById<TextView>(R.id.dashboard_group_name_text_view) ?.let {
                            it.text = groupListItem?.name ?: ""
                        }
                    }
                }

                // Here initialMenuOrSRPFrame can run a second time, now with the group's URL; a
                // null or blank URL is only logged.
                if (!groupListItem?.dashboard_url.isNullOrBlank()) {
                    initialMenuOrSRPFrame(lang, loginViewModel, mainViewModel, groupListItem?.dashboard_url)
                } else { Log.d("DashboardFragment", "Dashboard url is null") }
            }
        }

    } catch (ex: Exception) {
        ex.printStackTrace()
        Log.e("DashboardFragment", Unit.toString())
    } finally {
        CustomIdlingResource.decrement()
    }
}
