/*
 * Gives a NavDirections for the action from the org picker to the SRP frame screen, with no
 * arguments attached.
 */
package com.telvolia.srpmodule.android.main.dashboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

class DashboardOrgFragmentDirections private constructor() {
    companion object {
        fun actionFragmentDashboardOrgToFragmentDashboardSrp(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_dashboard_org_to_fragment_dashboard_srp)
    }
}
