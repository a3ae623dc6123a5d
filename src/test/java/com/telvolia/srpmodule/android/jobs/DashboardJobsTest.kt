/*
 * Drives the main page's dashboard tab under Robolectric: opening it from the bottom navigation,
 * walking the expandable menu list, answering calls on the page's JavaScript interface, choosing
 * an org and frame through the setting screens, and handling a certificate error. The helpers lay
 * out a whole RecyclerView before they look up rows, because only bound rows have view holders.
 * They also compare the WebView's last loaded URL with the server url plus a /mobile page path.
 * The @Before step clears the remembered menu and selection, which sit in static fields shared by
 * every test.
 */
package com.telvolia.srpmodule.android.jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.main.dashboard.DashboardExpandableAdapter
import com.telvolia.srpmodule.android.main.dashboard.DashboardFragment
import com.telvolia.srpmodule.android.main.dashboard.DashboardOrgFragment
import com.telvolia.srpmodule.android.main.dashboard.DashboardSRPFragment
import com.telvolia.srpmodule.android.main.dashboard.DashboardWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DashboardJobsTest : AppTest() {

    @Before
    fun noRememberedDashboard() {
        // These fields live on the classes, not on instances. Setting them to null and -1 stops
        // one test's clicks from deciding which dashboard the next test opens first.
        DashboardFragment.selectedMenu = null
        DashboardExpandableAdapter.selectedSection = -1
        DashboardExpandableAdapter.selectedPosition = -1
    }

    private fun MainPageActivity.openDashboard(): DashboardFragment {
        // Choosing the menu item switches the tab. shown() then returns the visible fragment, and
        // its type parameter is inferred from this function's return type.
        findViewById<BottomNavigationView>(R.id.bottom_nav_main).selectedItemId = R.id.fragment_dashboard
        return shown()
    }

    private fun MainPageActivity.waitForPage(page: String) = waitUntil(page) {
        // The URL is compared with url + "/mobile" + page. For example,
        // "/d/d-power/power-overview" must give "$url/mobile/d/d-power/power-overview". The safe
        // call makes the condition false while the WebView is not yet in the hierarchy.
        findViewById<WebView>(R.id.dashboard_web_view)?.let { shadowOf(it).lastLoadedUrl } == "$url/mobile$page"
    }

    private fun MainPageActivity.title() = findViewById<TextView>(R.id.dashboard_title_text_view).text.toString()

    /** Lays the whole list out (the screen shows only a part) and gives the row at [position]. */
    private fun RecyclerView.row(position: Int): View {
        // The list gets an exact 2000-pixel square, so it binds rows past the visible part.
        // Without this, findViewHolderForAdapterPosition returns null for an unbound row and the
        // !! throws.
        val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        measure(spec, spec)
        layout(0, 0, 2000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks [id] in the row at [position], or the row. */
    private fun RecyclerView.click(position: Int, id: Int = View.NO_ID) {
        // Each click lays the list out again through row(), so positions shifted by an earlier
        // expand are bound before the lookup.
        val row = row(position)
        (if (id == View.NO_ID) row else row.findViewById(id)).performClick()
        waitUntil("click") { true }
    }

    @Test
    fun dashboardsAreListedLoadedAndChangedByThePage() {
        val activity = launchMain()
        val fragment = activity.openDashboard()
        // With the selection cleared in @Before, the first page loaded is the Overview menu's
        // dashboard.
        activity.waitForPage("/d/d-power/power-overview")
        assertEquals("Overview", activity.title())
        val list = activity.findViewById<RecyclerView>(R.id.dashboard_recycler_view)
        assertEquals(2, list.adapter!!.itemCount) // the frame's two menus: Overview, Factory

        // A click on row 1's layer-1 area expands Factory and inserts its two children after it.
        // The count goes from 2 to 4, and Station A sits at position 3.
        list.click(1, R.id.dashboard_layer1_relative_layout)
        assertEquals(4, list.adapter!!.itemCount) // Factory opened: Line 1, Station A
        list.click(3, R.id.dashboard_layer2_title_text_view)
        activity.waitForPage("/d/d-line1/line-1?var-station=A")
        assertEquals("Station A", activity.title())
        // Reads the left margin from a row title's layout params. Each call lays the list out
        // again through row(), so the row is bound.
        val margin = { row: Int ->
            (list.row(row).findViewById<View>(R.id.dashboard_layer2_title_text_view).layoutParams as ViewGroup.MarginLayoutParams).leftMargin }
        assertEquals(listOf(R.dimen.layer2_margin_start, R.dimen.layer3_margin_start).map { app.resources.getDimensionPixelSize(it) },
            listOf(margin(2), margin(3))) // Line 1 and Station A keep their own indentation

        // Calls the JavaScript bridge directly with the JSON a page would send. The dashboard
        // field is the path that goes after /mobile, and title becomes the header text.
        fragment.JSInterface().changeDashboard("""{"type":"dashboard","dashboard":"/d/d-home/home","title":"Home"}""")
        activity.waitForPage("/d/d-home/home")
        assertEquals("Home", activity.title())
        // The status is the string "true", not a JSON boolean. The only effect checked is the time
        // button becoming visible.
        fragment.JSInterface().changeDashboardControllerStatus("""{"name":"time","status":"true"}""")
        waitUntil("time button") { activity.findViewById<View>(R.id.dashboard_time_button).visibility == View.VISIBLE }
    }

    @Test
    fun dashboardSettingChoosesOrgAndFrame() {
        val activity = launchMain()
        activity.openDashboard()
        activity.waitForPage("/d/d-power/power-overview")
        // The setting button opens the org list, which fills after its data arrives. Two rows are
        // expected, with Factory A at position 1.
        activity.findViewById<View>(R.id.dashboard_setting_button).performClick()
        activity.shown<DashboardOrgFragment>()
        val orgs = activity.findViewById<RecyclerView>(R.id.select_org_recycler_view)
        waitUntil("orgs") { orgs.adapter?.itemCount == 2 }
        orgs.click(1) // Factory A
        activity.shown<DashboardSRPFragment>()
        val frames = activity.findViewById<RecyclerView>(R.id.select_srp_recycler_view)
        waitUntil("frames") { frames.adapter?.itemCount == 1 }
        // Choosing the only frame and pressing done returns to the dashboard, which then loads
        // that frame's page.
        frames.click(0)
        activity.findViewById<TextView>(R.id.select_srp_done_text_view).performClick()

        activity.shown<DashboardFragment>()
        activity.waitForPage("/d/d-a-kpi/plant-a-kpis")
        // The choice is stored as orgId 2 in srpPref and id 21 in pref. The default of 0 makes a
        // missing key fail these checks.
        assertEquals(2, SRPModule.srpPref?.getInt("orgId", 0))
        assertEquals(21, SRPModule.pref?.getInt("id", 0))
    }

    @Test
    fun certificateErrorIsNotProceeded() {
        val activity = launchMain()
        val fragment = activity.openDashboard()
        val calls = mutableListOf<String>()
        // Records which of proceed or cancel the client calls, so no real SSL handler is needed.
        val handler = object : SslErrorHandler() {
            override fun proceed() { calls += "proceed" }
            override fun cancel() { calls += "cancel" }
        }
        // Raises an untrusted-certificate error with no certificate straight on a new
        // DashboardWebViewClient. The client shows a dialog, and the test presses its positive
        // button.
        DashboardWebViewClient(fragment).onReceivedSslError(activity.findViewById(R.id.dashboard_web_view), handler,
            SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://127.0.0.1/"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("answer") { calls.isNotEmpty() }
        // Even the positive answer must lead to cancel alone: proceed must never be recorded, and
        // neither may a second call.
        assertEquals(listOf("cancel"), calls)
    }
}
