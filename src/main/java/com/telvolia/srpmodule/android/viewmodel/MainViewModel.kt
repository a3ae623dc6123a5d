/*
 * Backs the main screen with state and logic that sit between the UI, the cached configuration and
 * the network layer. getSRPConfigFromCache loads cached JSON into ConfigManager and keeps its
 * sections here; the check*, getEvent* and defaultHeaderParams methods read those copies and fall
 * back to defaults while they are null, so loading should come first. Current org, frame, name and
 * language are kept in fields, filled from frames, menus, roles or preferences. Event and menu
 * data are flattened into header-plus-row lists for display. Each suspend getter launches a
 * closure object on the IO dispatcher inside a scope tied to parentJob, which onCleared cancels.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.event.Event
import com.telvolia.srpmodule.android.common.data.grouplist.GroupList
import com.telvolia.srpmodule.android.common.data.grouplist.GroupListItem
import com.telvolia.srpmodule.android.common.data.srpconfig.SRPConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig.DashboardConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.EventConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig.SettingConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig.SSOConfig
import com.telvolia.srpmodule.android.common.data.srpframe.MenuList
import com.telvolia.srpmodule.android.common.data.srpframe.MenuSecondList
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.data.srpframe.SRPMenuList
import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.common.util.TimeConverter
import com.telvolia.srpmodule.android.manager.APIManager
import com.telvolia.srpmodule.android.manager.ConfigManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

class MainViewModel(val application: Context) : ViewModel() {
    /**
     * Parent of every coroutine started through scope; cancelling it in onCleared stops all
     * pending work launched by the suspend getters.
     */
    private var parentJob = Job()
    /**
     * Built from the coroutineContext getter below, so its context is parentJob plus the main
     * dispatcher; each getter still switches to IO explicitly.
     */
    private val scope = CoroutineScope(coroutineContext)
    internal val repository: MainRepository = MainRepository.getInstance(application)
    internal var srpApi = APIManager
    /**
     * postValue delivers asynchronously, so value reads null until the main looper runs once; the
     * picker callbacks later set it to true with value.
     */
    var resetCustomRange: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }

    var startDate = ""
    var startTime = ""
    var endDate = ""
    var endTime = ""

    /**
     * Relative range expressions stored as given by quickRangeCalculation; customRangeCalculation
     * replaces both with epoch-millisecond strings.
     */
    var from = "now/d"
    var to = "to/d"
    /**
     * Indexed by groupSelectedPosition in selectedGroupListItem.
     */
    var groupListItem: ArrayList<GroupListItem> = ArrayList()
    var curLanguage = ""
    var curSRPName = ""
    var curOrgId = 0
    var curSRPFrameId = 0
    private var dashboardConfig: DashboardConfig? = null
    internal var eventConfig: EventConfig? = null
    private var settingConfig: SettingConfig? = null
    private var srpConfig: SRPConfig? = null
    private var ssoConfig: SSOConfig? = null
    var roles: ArrayList<UserRole>? = null

    var groupSelectedPosition = 0
    /**
     * Notified with an error message when the cached config cannot be loaded.
     */
    var listener: LoginCallback? = null

    /**
     * A getter, so each read builds a fresh context from the current parentJob.
     */
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    fun getSRPConfigFromCache() {
        try {
            // The file read is the "srp_json" entry inside a cache subdirectory also named
            // "srp_json".
            val cacheDir = application.cacheDir.toString() + "/srp_json"
            Log.d(TAG, "cacheDir ${application.cacheDir}")
            val content = ConfigManager.getInstance().readConfig("$cacheDir/srp_json")
            // A missing file becomes an empty string, and JSONObject then throws, so the catch
            // below reports the error to listener.
            val text = content ?: ""
            val json = JSONObject(text)
            SRPModule.srpJson = json
            // setConfig has to run before the ConfigManager sections are read, because the reads
            // below copy whatever ConfigManager holds at that moment.
            ConfigManager.getInstance().setConfig(json)
            srpConfig = ConfigManager.srpConfig
            ssoConfig = ConfigManager.ssoConfig
            eventConfig = ConfigManager.eventConfig
            dashboardConfig = ConfigManager.dashboardConfig
            settingConfig = ConfigManager.settingConfig
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
            listener?.onError("getSRPConfig error")
        }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared")
        parentJob.cancel()
    }

    /**
     * Returns a flat list: the total count first, then a date header before each new day, then the
     * documents. Headers are added only when a document's date is earlier than the last header, so
     * the documents are assumed to be sorted newest first. Example: documents from today, today
     * and yesterday give [count, "Today", doc1, doc2, yesterday's date, doc3].
     */
    internal fun parseEventList(event: Event, eventConfig: EventConfig?): ArrayList<Any> {
        val item = ArrayList<Any>()
        val docList = event.documents
        item.add(event.totalCount)
        // An empty or null document list still returns a list holding just the total count.
        if (docList.isNullOrEmpty()) {
            Log.e(TAG, "parseEventList event is null")
        } else {
            try {
                val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                val todayStr = dateFormat.format(Date())
                val todayDate = TimeConverter.strToDate(todayStr)
                // The first document's date seeds the first header; in the loop that document
                // compares equal, so no second header is added for it.
                var dateBefore = TimeConverter.strToDate(TimeConverter.utcDateToDate(docList[0].eventTime))

                // An unparsable first date gives a "Today" header, and because dateBefore stays
                // null no later headers are added and currentTime is never set.
                if (dateBefore == null) {
                    item.add("Today")
                } else if (dateBefore == todayDate) {
                    item.add("Today")
                } else item.add(dateFormat.format(dateBefore).toString())

                for (doc in docList) {
                    val dateAfterStr = TimeConverter.utcDateToDate(doc.eventTime)
                    val dateAfter: Date? = TimeConverter.strToDate(dateAfterStr)

                    if (dateAfter != null && dateBefore != null) {
                        if (dateAfter < dateBefore!!) {
                            item.add(dateFormat.format(dateAfter).toString())
                            dateBefore = dateAfter
                        }
                        // currentTime is set only when both dates parse.
                        doc.currentTime = TimeConverter.utcDateToTime(doc.eventTime)
                    }

                    if (eventConfig != null) {
                        // Maps a configured level color of "red" or "orange" to a fixed color
                        // string on each document whose level matches, ignoring case; other colors
                        // leave levelColor unchanged.
                        for (level in eventConfig.event.filter.level) {
                            if (doc.level.lowercase(Locale.getDefault()) == level.value.lowercase(Locale.getDefault())) {
                                when (level.color.lowercase(Locale.getDefault())) {
                                    "red" -> doc.levelColor = "#FF3B30"
                                    "orange" -> doc.levelColor = "#FFA200"
                                }
                            }
                        }
                    }
                    item.add(doc)
                }

            } catch (e: Exception) {
                // On an exception the list built so far is returned as it stands.
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
            }
        }
        return item
    }

    /**
     * Suspends the caller until the closure resumes the continuation it receives; the network work
     * runs on the IO dispatcher inside scope.
     */
    suspend fun getEventList(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetEventListClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    /**
     * Only an SRPFrame instance updates the fields; any other value, or null, leaves them
     * unchanged.
     */
    fun saveSRPFrameOrgAndName(srpFrame: Any?) {
        if (srpFrame is SRPFrame) srpFrame.apply {
            curOrgId = orgId
            curSRPFrameId = id
            curSRPName = srpName
            curLanguage = language
        }
    }

    /**
     * Language comes from pref, using the argument as its default, while the org id comes from the
     * separate srpPref. The frame id is overwritten only by a stored value above zero, and the
     * name only by a non-empty one.
     */
    fun saveOrgFrameNameLanguage(language: String) {
        try {
            curLanguage = SRPModule.pref?.getString("language", language) ?: "en"
            curOrgId = SRPModule.srpPref?.getInt("orgId", 1) ?: 1

            SRPModule.pref?.getInt("id", -1)?.takeIf { it > 0 }?.let {
                curSRPFrameId = it
            }

            SRPModule.pref?.getString("srpName", "")?.takeIf { it.isNotEmpty() }?.let {
                curSRPName = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Menu-list mode has no frame, so the frame id and name are cleared and only the org and
     * language are taken, with defaults 1 and "en".
     */
    fun saveMenuOrg(language: String?, orgId: Int?, srpFrame: Any?) {
        if (srpFrame is SRPMenuList) {
            curOrgId = orgId ?: 1
            curSRPFrameId = 0
            curSRPName = ""
            curLanguage = language ?: "en"
        }
    }

    // Falls back to the first role's org when the stored org id is not in the list.
    fun checkOrgIdExist(orgList: Array<Any>? = null) {
        // If the stored id is found, curOrgId is left as it is. Example: stored 5 and roles with
        // org ids 3 and 7 give curOrgId 3, which is also saved. A null list changes nothing, and
        // an empty list sets 1.
        var exist = false
        val orgId = SRPModule.srpPref?.getInt("orgId", 1) ?: 1
        if (orgList != null) {
            for (data in orgList) {
                if (data is UserRole) {
                    // orgId is preferred over id, with 1 used when both are null.
                    val id = data.orgId ?: data.id ?: 1
                    if (id is Int) {
                        if (orgId == id) {
                            exist = true
                            break
                        }
                    }
                }
            }

            if (!exist) {
                if (orgList.isNotEmpty()) {
                    val data = orgList[0]
                    if (data is UserRole) {
                        val id = data.orgId ?: data.id?.toInt() ?: 1
                        curOrgId = id
                    }
                } else curOrgId = 1
                // Writes the replacement back so later reads of "orgId" match curOrgId.
                SRPModule.srpPref?.edit()?.putInt("orgId", curOrgId)?.apply()
            }
        }
    }

    suspend fun getBasicCookie(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetBasicCookieClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    suspend fun getDashboardVersion(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetDashboardVersionClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    suspend fun getGroupList(params: JSONObject): GroupList? {
        return suspendCoroutine { continuation: Continuation<GroupList> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetGroupListClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    /**
     * Returns an empty string when the argument is not an SRPFrame or has no dashboard URL.
     */
    fun parseSRPFrameBaseUrl(srpFrame: Any?): String {
        var baseUrl = ""
        try {
            if (srpFrame is SRPFrame) {
                baseUrl = srpFrame.configJs.dashboard?.url ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        return baseUrl
    }

    /**
     * Builds one flat list per top-level menu: the menu, then each child followed directly by its
     * own children. Levels deeper than grandchildren are not included.
     */
    fun parseSRPFrameMenuList(srpFrame: Any?): ArrayList<Any> {
        val item = ArrayList<Any>()
        try {
            if (srpFrame is SRPFrame) {
                val list = srpFrame.configJs.menu.list
                for (i in list.indices) {
                    val menu = list[i]
                    val subItem = ArrayList<Any>()
                    subItem.add(menu)
                    if (!menu.list.isNullOrEmpty()) {
                        for (menuSub in menu.list) {
                            subItem.add(menuSub)
                            if (!menuSub.list.isNullOrEmpty()) {
                                for (m in menuSub.list) {
                                    subItem.add(m)
                                }
                            }
                        }
                    }
                    item.add(subItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        return item
    }

    /**
     * Groups "dash-folder" entries with the "dash-db" entries whose folderUid matches their uid,
     * one list per folder, in input order. Dashboards with no folder go into a synthetic "general"
     * folder group appended last, and a folder with no dashboards still yields a one-item group.
     */
    fun parseMenuList(menuList: Any?): ArrayList<Any> {
        val item = ArrayList<Any>()
        try {
            if (menuList is Array<*>) {
                // Only the first MenuSecondList created in the whole call gets true as its last
                // argument, whichever group it lands in.
                var count = 0
                val itemGD = ArrayList<Any>()
                val gD = MenuList(null, null, "general", "dash-folder")
                itemGD.add(gD)

                for (i in menuList.indices) {
                    val subItem = ArrayList<Any>()
                    // Any element that is not a MenuList throws here; the catch then returns the
                    // groups built so far, without the general group.
                    val menu: MenuList = menuList[i] as MenuList
                    if (menu.type == "dash-folder") {
                        subItem.add(menu)
                        // Scans the whole input again for each folder, so the work grows with the
                        // square of the list size.
                        for (j in menuList.indices) {
                            val menuSecond = menuList[j] as MenuList
                            if (menuSecond.type == "dash-db") {
                                if (menuSecond.folderUid == menu.uid) {
                                    val secondTmp = MenuSecondList(menuSecond.id,
                                        menuSecond.uid,
                                        menuSecond.title,
                                        menuSecond.type,
                                        menuSecond.url,
                                        null,
                                        null,
                                        count++ == 0)
                                    subItem.add(secondTmp)
                                }
                            }
                        }
                        item.add(subItem)
                    } else if (menu.type == "dash-db") {
                        // Dashboards that carry a folderUid are skipped here, since the folder
                        // pass above places them.
                        if (menu.folderUid == null) {
                            val secondTmp = MenuSecondList(menu.id,
                                menu.uid,
                                menu.title,
                                menu.type,
                                menu.url,
                                null,
                                null,
                                count++ == 0)
                            itemGD.add(secondTmp)
                        }
                    }
                }
                item.add(itemGD)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        return item
    }

    suspend fun getSRPFrameList(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetSRPFrameListClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    suspend fun getOrgList(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetOrgListClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    suspend fun getMenuList(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetMenuListClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    suspend fun getUserInfo(params: JSONObject): Any? {
        return suspendCoroutine { continuation: Continuation<Any?> ->
            scope.launch(Dispatchers.IO) {
                MainViewModelGetUserInfoClosure(continuation, this@MainViewModel, params)(this)
            }
        }
    }

    /**
     * Stores the expressions as given, without parsing.
     */
    fun quickRangeCalculation(from: String, to: String) {
        this.from = from
        this.to = to
    }

    /**
     * Both strings must match the pattern, or parse throws; nothing here catches that. The results
     * are epoch milliseconds in string form, and from is updated before end is parsed.
     */
    fun customRangeCalculation(start: String, end: String) {
        // The format of the custom time range from user.
        val dateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", TimeConverter.getLocaleTime())
        val startDate = dateFormat.parse(start)
        this.from = startDate?.time.toString()
        val endDate = dateFormat.parse(end)
        this.to = endDate?.time.toString()
    }

    /**
     * Pre-fills the dialog from the TextView's current text and, when a date is chosen, writes the
     * formatted date back to the view and raises resetCustomRange. A view that is not a TextView
     * fails the cast and is only logged.
     */
    private fun showDatePicker(view: View) {
        try {
            val myCalendar = Calendar.getInstance()
            val localTime = TimeConverter.getLocaleTime()
            val sdf = SimpleDateFormat("MMM dd, yyyy", localTime)
            // Text that does not parse leaves the calendar at the current time.
            sdf.parse((view as TextView).text.toString())?.let { myCalendar.time = it }
            val date = DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                view.text = sdf.format(myCalendar.time)
                // Set with value because the dialog callback runs on the main thread.
                resetCustomRange.value = true
            }
            val themeId = AlertDialog.THEME_HOLO_DARK
            DatePickerDialog(view.getRootView().context,
                themeId,
                date,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Works like showDatePicker, but for the hour and minute in 12-hour form with an AM or PM
     * marker.
     */
    private fun showTimePicker(view: View) {
        try {
            val myCalendar = Calendar.getInstance()
            val localTime = TimeConverter.getLocaleTime()
            val sdf = SimpleDateFormat("hh:mm a", localTime)
            sdf.parse((view as TextView).text.toString())?.let { myCalendar.time = it }

            val time = TimePickerDialog.OnTimeSetListener { _: TimePicker?, hourOfDay: Int, minute: Int ->
                myCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                myCalendar[Calendar.MINUTE] = minute
                view.text = sdf.format(myCalendar.time)
                resetCustomRange.value = true
            }

            val themeId = AlertDialog.THEME_HOLO_DARK

            // The last argument false selects a 12-hour display in the dialog.
            TimePickerDialog(view.getRootView().context,
                themeId,
                time,
                myCalendar[Calendar.HOUR_OF_DAY],
                myCalendar[Calendar.MINUTE],
                false).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Routes both start and end views to the same picker, which writes straight back into the view
     * that was clicked.
     */
    fun onClicked(view: View) {
        when (view.id) {
            R.id.time_range_start_date_picker, R.id.time_range_end_date_picker -> showDatePicker(view)

            R.id.time_range_start_time_picker, R.id.time_range_end_time_picker -> showTimePicker(view)
        }
    }

    fun onChecked(view: View?, isChecked: Boolean) {
        when (view?.id) {
            R.id.time_range_unread_switch -> {

            }

            R.id.time_range_critical_switch -> {

            }

            R.id.time_range_warning_switch -> {

            }
        }

    }

    /**
     * Only indices 0 and 1 of levels are read: a checked 0 sets the text to the first string, and
     * a checked 1 appends the second with a comma. Example: [true, true] with ["A", "B"] gives
     * "A,B", and [false, true] gives "B".
     */
    fun eventLevelToString(levels: BooleanArray, eventString: Array<String>): String {
        var levelText = ""
        try {
            for (i in levels.indices) {
                val checked = levels[i]
                if (checked) {
                    when (i) {
                        0 -> levelText = eventString[0]
                        1 -> if (levelText.isEmpty()) {
                            levelText += eventString[1]
                        } else levelText = "$levelText,${eventString[1]}"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        return levelText
    }

    /**
     * Compares the lowercased configured color with the argument as passed, so callers must pass
     * lowercase; returns an empty string when nothing matches or no event config is loaded.
     */
    fun getEventTitle(color: String): String {
        eventConfig?.let {
            for (level in it.event.filter.level) {
                if (level.color.lowercase(Locale.getDefault()) == color) return level.title
            }
        }
        return ""
    }

    fun getEventValue(color: String): String {
        eventConfig?.let {
            for (level in it.event.filter.level) {
                if (level.color.lowercase(Locale.getDefault()) == color) return level.value
            }
        }
        return ""
    }

    /**
     * Builds request headers from the sign-in header entries of the SSO config, skipping any with
     * an empty field or value; a repeated field keeps the last value.
     */
    fun defaultHeaderParams(): JSONObject {
        val json = JSONObject()
        val headerList = ssoConfig?.signIn?.api?.header
        Log.d(TAG, "headerList $headerList")
        for (i in 0 until (headerList?.size ?: 0)) {
            val field = headerList?.get(i)?.field.orEmpty()
            val value = headerList?.get(i)?.value.orEmpty()
            if (field.isNotEmpty() && value.isNotEmpty()) {
                json.put(field, value)
            }
        }
        return json
    }

    /**
     * Returns null for an empty list; otherwise groupSelectedPosition must be a valid index.
     */
    fun selectedGroupListItem(): GroupListItem? {
        return when (groupListItem.size) {
            0 -> null
            else -> groupListItem[groupSelectedPosition]
        }

    }

    /**
     * True only when a non-blank group API URL is configured; false when no dashboard config is
     * loaded.
     */
    fun checkGroupSetting(): Boolean {
        dashboardConfig?.dashboard?.dashboardDomain?.groupApi?.url.let {
            return !it.isNullOrBlank()
        }
    }

    /**
     * The checks below read flags from the srpFrame section of the dashboard menu and give false
     * when any level is missing.
     */
    fun checkOrgSetting(): Boolean {
        return dashboardConfig?.dashboard?.dashboardMenu?.srpFrame?.org ?: false
    }

    fun checkFrameSetting(): Boolean {
        return dashboardConfig?.dashboard?.dashboardMenu?.srpFrame?.frame ?: false
    }

    fun checkMenuSetting(): Boolean {
        if (dashboardConfig == null) Log.d(TAG, "dashboardConfig null")
        return dashboardConfig?.dashboard?.dashboardMenu?.srpFrame?.menu ?: false
    }

    fun checkLanguageList(): ArrayList<String> {
        // Falls back to three built-in language codes when no config language list is present.
        return srpConfig?.language ?: arrayListOf("en", "zh_cn", "zh_tw")
    }


    /**
     * Uses a fixed default URL when the setting config has no privacy policy URL.
     */
    fun checkPrivatePolicyUrl(): String {
        return settingConfig?.setting?.about?.privatePolicy?.url
            ?: "http://www.vendor.example/legal/privacy"
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "MainViewModel"
    }
}
