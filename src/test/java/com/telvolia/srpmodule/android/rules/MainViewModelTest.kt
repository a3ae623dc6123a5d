/*
 * Checks the MainViewModel helpers on hand-built server answers: parseEventList,
 * eventLevelToString with getEventValue, parseMenuList, parseSRPFrameMenuList, and checkOrgIdExist
 * against SRPModule.srpPref. setUp pins the zone to UTC and the locale to English, rebuilds the
 * SRPModule singleton and makes a new view model. Day headers and local times therefore come out
 * the same on every machine.
 */
package com.telvolia.srpmodule.android.rules

import com.google.gson.Gson
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.event.DocumentsItem
import com.telvolia.srpmodule.android.common.data.event.Event
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.EventConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.Filter
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.Level
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.Title
import com.telvolia.srpmodule.android.common.data.srpframe.MenuList
import com.telvolia.srpmodule.android.common.data.srpframe.MenuSecondList
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.data.srpframe.SRPMenuList
import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.viewmodel.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.Event as EventTab

/** How MainViewModel turns server answers into the event list, dashboard menus and the org choice. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()
    private lateinit var vm: MainViewModel

    /**
     * getEventValue matches the first field of a level without regard to case and returns the
     * third, so red gives critical and orange gives warning; the same config is what lets events
     * get colours.
     */
    private val levels = EventConfig(EventTab(null, Filter(listOf(
        Level("Red", "Critical", "critical"), Level("orange", "Warning", "warning")), null), Title("Event", "", ""), "list"), "event")

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.ENGLISH)
        // Clears the module's application and state first, so getInstance builds a new singleton
        // around this test's application; that singleton supplies the srpPref used in the org
        // test.
        SRPModule.application = null
        SRPModule.resetModule()
        SRPModule.getInstance(RuntimeEnvironment.getApplication())
        vm = MainViewModel(RuntimeEnvironment.getApplication())
    }

    @After fun restore() { TimeZone.setDefault(zone); Locale.setDefault(locale) }

    private fun doc(level: String, time: String) = DocumentsItem(level, null, time, "e", "c", null, null, null)

    @Test
    fun eventListGetsCountDayHeadersColoursAndLocalTimes() {
        val today = LocalDate.now(ZoneOffset.UTC)
        val day = DateTimeFormatter.ofPattern("yyyy/MM/dd")
        // Worked example: two events fall today at 10:15 and 00:00, one yesterday at 23:59 and one
        // three days back. The result starts with totalCount, which is 40 rather than the four
        // documents, then a Today header. A yyyy/MM/dd header appears only where the day changes,
        // and each header is followed by its events in the given order.
        val docs = listOf(doc("CRITICAL", "${today}T10:15:00Z"), doc("warning", "${today}T00:00:00Z"),
            doc("info", "${today.minusDays(1)}T23:59:00Z"), doc("critical", "${today.minusDays(3)}T08:00:00Z"))
        val list = vm.parseEventList(Event(40, docs), levels)
        assertEquals(listOf<Any>(40, "Today", docs[0], docs[1], today.minusDays(1).format(day), docs[2],
            today.minusDays(3).format(day), docs[3]), list)
        // Colours follow the level without regard to case, so CRITICAL and critical share one, and
        // info, which is not in the config, gets none. currentTime is HH:mm in the default zone,
        // here UTC.
        assertEquals(listOf("#FF3B30", "#FFA200", null, "#FF3B30"), docs.map { it.levelColor })
        assertEquals(listOf("10:15", "00:00", "23:59", "08:00"), docs.map { it.currentTime })

        // a page that starts on an older day is headed by that day; no config, no colours
        val old = doc("critical", "${today.minusDays(2)}T12:00:00Z")
        assertEquals(listOf<Any>(5, today.minusDays(2).format(day), old), vm.parseEventList(Event(5, listOf(old)), null))
        assertEquals(null, old.levelColor)
        // no documents: only the total count
        assertEquals(listOf<Any>(7), vm.parseEventList(Event(7, null), levels))
        assertEquals(listOf<Any>(0), vm.parseEventList(Event(0, emptyList()), levels))
    }

    @Test
    fun levelFilterBecomesTheQueryLevel() {
        vm.eventConfig = levels
        val names = arrayOf(vm.getEventValue("red"), vm.getEventValue("orange"))
        // The flags pick entries of names by position, and the chosen values are joined with a
        // bare comma. No flag set gives an empty string, and an unknown colour name gives an empty
        // value.
        assertEquals("critical,warning", vm.eventLevelToString(booleanArrayOf(true, true), names))
        assertEquals("warning", vm.eventLevelToString(booleanArrayOf(false, true), names))
        assertEquals("critical", vm.eventLevelToString(booleanArrayOf(true, false), names))
        assertEquals("", vm.eventLevelToString(booleanArrayOf(false, false), names))
        assertEquals("", vm.getEventValue("blue"))
    }

    @Test
    fun dashboardSearchBecomesFolderSectionsThenGeneral() {
        // Builds a menu item whose url is /d/ plus its uid; folderUid ties a dashboard to its
        // folder.
        fun m(id: String, uid: String, title: String, type: String, folder: String? = null) =
            MenuList(id, uid, title, type, "/d/$uid", folderUid = folder)
        val energy = m("1", "f-energy", "Energy", "dash-folder")
        val factory = m("2", "f-factory", "Factory", "dash-folder")
        val power = m("3", "d-power", "Power", "dash-db", "f-energy")
        val line = m("4", "d-line1", "Line 1", "dash-db", "f-factory")
        val home = m("5", "d-home", "Home", "dash-db")
        fun second(d: MenuList, selected: Boolean) = MenuSecondList(d.id, d.uid, d.title, d.type, d.url, null, null, selected)
        // One section per folder, headed by the folder and followed by its dashboards as
        // MenuSecondList. Then comes a general section with a placeholder header, holding Home,
        // which has no folder. Power, the first dashboard, is the only one marked selected.
        assertEquals(listOf(listOf(energy, second(power, true)), listOf(factory, second(line, false)),
            listOf(MenuList(null, null, "general", "dash-folder"), second(home, false))),
            vm.parseMenuList(arrayOf(energy, factory, power, line, home)))
        // An empty search still yields the general header on its own, while a null answer yields
        // no sections.
        assertEquals(listOf(listOf(MenuList(null, null, "general", "dash-folder"))), vm.parseMenuList(arrayOf<MenuList>()))
        assertEquals(emptyList<Any>(), vm.parseMenuList(null))
    }

    @Test
    fun srpFrameMenuFlattensEachTopEntryIntoASection() {
        val frame = Gson().fromJson("""{"id":11,"orgId":1,"userId":1,"srpName":"Energy","language":"en","logoImg":"",
            "configJs":{"dashboard":{"url":"http://h/"},"menu":{"list":[
             {"id":"m1","title":"Overview","list":[]},
             {"id":"m2","title":"Factory","list":[{"id":"m21","title":"Line 1","list":[{"id":"m211","title":"Station A"}]},
                                                  {"id":"m22","title":"Line 2"}]},
             {"id":"m3","title":"KPIs"}]}}}""", SRPFrame::class.java)
        val sections = vm.parseSRPFrameMenuList(frame).map { s -> (s as List<*>).map { (it as SRPMenuList).title } }
        assertEquals(listOf(listOf("Overview"), listOf("Factory", "Line 1", "Station A", "Line 2"), listOf("KPIs")), sections)
        assertEquals("http://h/", vm.parseSRPFrameBaseUrl(frame))
        assertEquals(emptyList<Any>(), vm.parseSRPFrameMenuList(null))
        assertEquals("", vm.parseSRPFrameBaseUrl(null))
    }

    @Test
    fun storedOrgIsKeptWhileTheUserHasItElseTheFirstRoleIsStored() {
        val pref = SRPModule.srpPref!!
        fun role(org: Int?, id: String? = null) = UserRole(id, "org", org, "Viewer")
        // commit writes at once, so the stored org is in place before checkOrgIdExist reads it.
        pref.edit().putInt("orgId", 2).commit()
        vm.checkOrgIdExist(arrayOf(role(1), role(2)))
        assertEquals(2, pref.getInt("orgId", -1))
        // Org 2 is among the roles, so it stays stored, and curOrgId keeps its starting value 0
        // instead of taking it.
        assertEquals(0, vm.curOrgId)

        vm.checkOrgIdExist(arrayOf(role(3), role(4)))
        // The stored org 2 is no longer among the roles, so the first role's org, 3, becomes both
        // the current and the stored org.
        assertEquals(3, vm.curOrgId)
        assertEquals(3, pref.getInt("orgId", -1))

        vm.checkOrgIdExist(arrayOf(role(null, "7"))) // a role known by its id only
        assertEquals(7, pref.getInt("orgId", -1))

        vm.checkOrgIdExist(arrayOf()) // no roles: org 1
        assertEquals(1, vm.curOrgId)
        assertEquals(1, pref.getInt("orgId", -1))

        vm.checkOrgIdExist(null) // no answer: nothing changes
        assertEquals(1, pref.getInt("orgId", -1))
    }
}
