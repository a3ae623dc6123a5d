/*
 * Covers the main page's bottom navigation and its event tab: which tabs show, the default
 * selection, hiding the bar on the setting screen, the event list with level colours, paging on
 * scroll, refresh, and the time-range filter. loadedEvents links these steps. It waits for an
 * event list that is drawn and is not, by reference, the previous list, so each check after a
 * reload reads new data. pickDate drives the platform date picker to a day counted from today.
 */
package com.telvolia.srpmodule.android.jobs

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.data.event.DocumentsItem
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.main.event.EventFragment
import com.telvolia.srpmodule.android.main.event.TimeRangeFragment
import com.telvolia.srpmodule.android.main.setting.SettingFragment
import com.telvolia.srpmodule.android.manager.TabManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

class MainJobsTest : AppTest() {

    @Test
    fun mainPageShowsTheConfiguredTabsAndSelectsTheDefault() {
        val activity = launchMain()
        val navView = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_main)
        // Each tab item must be visible exactly when TabManager has a config for that tab.
        assertEquals(TabManager.getEvent() != null, navView.menu.findItem(R.id.fragment_event).isVisible)
        assertEquals(TabManager.getDashboard() != null, navView.menu.findItem(R.id.fragment_dashboard).isVisible)
        assertEquals(TabManager.getSetting() != null, navView.menu.findItem(R.id.fragment_setting).isVisible)
        // getIndex is the default tab's position in the menu, and the !! fails the test when it is
        // null.
        assertEquals(navView.menu.getItem(TabManager.getIndex()!!).itemId, navView.selectedItemId)
        val events = activity.loadedEvents().eventList

        navView.selectedItemId = R.id.fragment_setting
        activity.shown<SettingFragment>()
        // The setting screen hides the bar. Back must then return to the event tab and show the
        // bar again.
        assertEquals(View.INVISIBLE, navView.visibility)
        activity.onBackPressed()
        activity.loadedEvents(events) // reloaded; no load outlives the test
        assertEquals(R.id.fragment_event, navView.selectedItemId)
        assertEquals(View.VISIBLE, navView.visibility)
    }

    /** Waits for an event list other than [before], drawn. */
    private fun MainPageActivity.loadedEvents(before: List<Any>? = null): EventFragment {
        val fragment = shown<EventFragment>()
        // The adapter has one more row than eventList, so the count matches size + 1 only once the
        // list is drawn. The !== check compares references, so a reload with equal content still
        // counts as new.
        waitUntil("events") { fragment.eventList.isNotEmpty() && fragment.eventList !== before &&
            findViewById<RecyclerView>(R.id.event_recycler_view).adapter?.itemCount == fragment.eventList.size + 1 }
        return fragment
    }

    @Test
    fun eventListShowsTodaysEventsWithLevelColoursAndPages() {
        val activity = launchMain()
        val fragment = activity.loadedEvents()
        val first = fragment.eventList
        // eventList holds mixed types: index 0 is the total, 57, then day headers as strings such
        // as "Today", then DocumentsItem entries. The first page holds 50 of the 57 items.
        assertEquals(57, first[0])
        assertEquals("Today", first[1])
        val docs = first.filterIsInstance<DocumentsItem>()
        assertEquals(50, docs.size)
        // Each level maps to a single colour string: critical to #FF3B30 and warning to #FFA200.
        assertEquals(listOf("#FF3B30"), docs.filter { it.level == "critical" }.map { it.levelColor }.distinct())
        assertEquals(listOf("#FFA200"), docs.filter { it.level == "warning" }.map { it.levelColor }.distinct())

        val list = activity.findViewById<RecyclerView>(R.id.event_recycler_view)
        waitUntil("rows") { list.findViewHolderForAdapterPosition(2) != null }
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        // The row at position 2 must be a critical event, whose indicator background is the opaque
        // colour 0xFFFF3B30.
        assertEquals(0xFFFF3B30.toInt(), (row.findViewById<ImageView>(R.id.hint_event_image_view).background as ColorDrawable).color)
        row.performClick()
        // A click expands the row, which shows as the parent of the second indicator becoming
        // visible.
        waitUntil("expanded") { (list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.hint_event_image_view2).parent as View).visibility == View.VISIBLE }

        val scroll = activity.findViewById<NestedScrollView>(R.id.event_nested_scroll_view)
        // Scrolling to the content's full height reaches the bottom and loads the next page. 2 +
        // 57 + 1 rows means all 57 events are present under the one Today header.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight)
        waitUntil("next page") { list.adapter?.itemCount == 2 + 57 + 1 }
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight) // all 57 are loaded: no request, no loading row
        // Measuring with unbounded height binds every row, so position 59, the last row, has a
        // view holder. Its progress bar must be invisible.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1000, list.measuredHeight)
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(2 + 57)!!.itemView.findViewById<View>(R.id.progress_bar).visibility)

        // Refresh returns to the first page only: 2 + 50 + 1 rows.
        fragment.onRefresh()
        waitUntil("refreshed") { list.adapter?.itemCount == 2 + 50 + 1 }
    }

    @Test
    fun timeRangeAndLevelsChangeTheNextEventRequest() {
        val activity = launchMain()
        var events = activity.loadedEvents().eventList
        activity.findViewById<ImageButton>(R.id.event_filter_button).performClick()
        activity.shown<TimeRangeFragment>()
        // The filter is set to critical only over the last seven days. Done triggers a reload with
        // that filter.
        activity.findViewById<Switch>(R.id.time_range_critical_switch).isChecked = true
        activity.findViewById<Button>(R.id.time_range_7day_button).performClick()
        activity.findViewById<TextView>(R.id.time_range_done_text_view).performClick()
        events = activity.loadedEvents(events).eventList
        // Index 0 again holds the count.
        assertEquals(4, events[0]) // critical events of the last 7 days
        assertTrue(events.filterIsInstance<DocumentsItem>().all { it.level == "critical" })
        assertTrue(events.filterIsInstance<String>().size > 1)

        activity.findViewById<ImageButton>(R.id.event_filter_button).performClick()
        activity.shown<TimeRangeFragment>()
        // The range runs from four days ago to two days ago. Picking dates must deselect the today
        // button.
        pickDate(activity, R.id.time_range_start_date_picker, -4)
        pickDate(activity, R.id.time_range_end_date_picker, -2)
        assertTrue(!activity.findViewById<Button>(R.id.time_range_today_button).isSelected)
        activity.findViewById<TextView>(R.id.time_range_done_text_view).performClick()
        events = activity.loadedEvents(events).eventList
        assertEquals(1, events[0]) // the critical event of three days ago
    }

    private fun pickDate(activity: MainPageActivity, picker: Int, days: Int) {
        activity.findViewById<TextView>(picker).performClick()
        waitUntil("date picker") { ShadowDialog.getLatestDialog() is DatePickerDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar months are zero-based, the same as updateDate expects, so the fields pass
        // straight through. Adding a negative days value moves back across month and year ends.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, days) }
        dialog.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("dialog closed") { !dialog.isShowing }
    }
}
