/*
 * While the fragment is still added, draws the given dashboard list, marks the entry matching
 * DashboardFragment.selectedMenu and re-expands the section and position stored on
 * DashboardExpandableAdapter.
 */
package com.telvolia.srpmodule.android.main.dashboard

class DashboardListRunnable(private val task: InitialMenuOrSRPFrameCoroutine, private val dashboardList: ArrayList<Any>): Runnable {
    override fun run() {
        if (task.fragment.isAdded) {
            task.fragment.drawDashboardList(dashboardList)
            task.fragment.getSelectedDashboard(dashboardList, DashboardFragment.selectedMenu)
            task.fragment.expandSelectedDashboard(dashboardList, DashboardExpandableAdapter.selectedSection, DashboardExpandableAdapter.selectedPosition)
        }
    }
}
