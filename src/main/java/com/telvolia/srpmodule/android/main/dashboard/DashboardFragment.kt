/*
 * Shows the signed-in user's dashboards as a list of expandable sections and loads the chosen one
 * in a WebView. On resume it clears the frame choice, points VolleyService at the user's url and
 * starts a background setup job on an IO coroutine. The suspend request methods store their
 * results in MainViewModel and set baseDashboardUrl, and any UI work they trigger is moved to the
 * main thread with runOnUiThread or view.post. drawDashboardList turns a list of menus, each with
 * its header first, into one DashboardExpandableAdapter per section; clicks and
 * getSelectedDashboard turn an entry into a url with getDashboardUrl and load it. The last loaded
 * entry is kept in the static selectedMenu, and updateSelectedPosition mirrors it as a section and
 * an adapter position in DashboardExpandableAdapter's statics.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.data.srpframe.SRPMenuList
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.common.util.sectionadapter.SectionedRecyclerViewAdapter
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Handles its own setting button through View.OnClickListener, and takes its view models from the
 * hosting MainPageActivity rather than creating them.
 */
class DashboardFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Compile-time switch for the url debug log in loadWebView.
         */
        private const val DEBUG = false
        private const val TAG = "DashboardFragment"
        /**
         * The page's script reaches JSInterface under this name, so the two names must match.
         */
        private const val JS_INTERFACE_NAME = "Android"
        /**
         * Lowest accepted dashboard version as major, minor and patch, compared part by part in
         * getDashboardVersion.
         */
        private val MIN_DASHBOARD_VERSION = listOf(1, 3, 1)

        // the menu entry (header or item of a section) whose dashboard was loaded last
        var selectedMenu: Any? = null
    }

    // base of the dashboards' urls: the SRP frame's dashboard url, else the dashboard server
    var baseDashboardUrl: String? = null

    /**
     * First set in onResume; reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loginViewModel: LoginViewModel
    internal lateinit var mainViewModel: MainViewModel

    /**
     * Found in onCreateView and null until then, which is why every use is null-safe.
     */
    private var dashboardRecyclerView: RecyclerView? = null
    private var dashboardWebView: WebView? = null
    /**
     * Built by drawDashboardList; null until the first list has been drawn.
     */
    private var dashboardAdapter: SectionedRecyclerViewAdapter? = null
    /**
     * One entry per drawn section, indexed by the section number that the click listener receives.
     */
    private val sectionAdapters = ArrayList<DashboardExpandableAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.nav_fragment_dashboard, container, false)
        dashboardRecyclerView = view.findViewById(R.id.dashboard_recycler_view)
        dashboardWebView = view.findViewById(R.id.dashboard_web_view)

        // JavaScript and DOM storage are turned on, and the bridge is added before any url is
        // loaded, so the first page can already use it.
        dashboardWebView?.let {
            it.settings.javaScriptEnabled = true
            it.settings.domStorageEnabled = true
            it.webViewClient = DashboardWebViewClient(this)
            it.addJavascriptInterface(JSInterface(), JS_INTERFACE_NAME)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Wired here because the fragment's view exists by this point; onClick then routes the
        // press by view id.
        requireView().findViewById<ImageButton>(R.id.dashboard_setting_button).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        try {
            // A missing activity throws here and a host of another type fails the cast; both go to
            // the catch below and skip the rest of the setup.
            mainViewModel = activity?.let { (it as MainPageActivity).mainViewModel } ?: throw Exception("Invalid MainActivity")
            loginViewModel = activity?.let { (it as MainPageActivity).loginViewModel } ?: throw Exception("Invalid MainActivity")

            // org, frame and language chosen in the dashboard setting (frame 0 / no name: the dashboard menu)
            mainViewModel.curSRPFrameId = 0
            mainViewModel.curSRPName = ""
            mainViewModel.saveOrgFrameNameLanguage(SRPModule.defaultLanguage)
            val language = mainViewModel.curLanguage

            // Set on the main thread before the job is launched, so the job cannot start ahead of
            // the new base path.
            VolleyService.setBasePath(loginViewModel.user.url)
            // GlobalScope is not tied to the fragment, so the job keeps running after pause or
            // detach; getGroupList checks isAdded before it shows its dialog.
            GlobalScope.launch(Dispatchers.IO) {
                initialGroupSetting(language, loginViewModel, mainViewModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.dashboard_setting_button -> {
                try {
                    (activity as MainPageActivity).hideNavigation()
                    // A missing NavController or an action the current destination doesn't have
                    // throws, and the catch turns the click into a no-op.
                    findNavController().navigate(DashboardFragmentDirections.actionFragmentDashboardToFragmentDashboardSetting())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, Unit.toString())
                }
            }
        }
    }

    /**
     * Requests
     */
    private fun getParams(login: LoginViewModel): JSONObject {
        // Token fields sent with every request below; defaultSRPFrameParams adds the org and the
        // language to them.
        val params = JSONObject()
        params.put("tokenType", login.user.tokenType)
        params.put("Authorization", login.user.accessToken)
        return params
    }

    fun defaultSRPFrameParams(language: String, login: LoginViewModel, main: MainViewModel): JSONObject {
        val params = getParams(login)
        params.put("orgId", main.curOrgId)
        params.put("language", language)
        return params
    }

    // Basic token: sign in to the dashboard server and hand its session cookie to the WebView
    suspend fun getBasicCookie(user: User, main: MainViewModel) {
        try {
            // Unlike getParams, this body also carries the user's name and password.
            val params = JSONObject()
            params.put("user", user.name)
            params.put("password", user.password)
            params.put("tokenType", user.tokenType)
            params.put("Authorization", user.accessToken)

            val result = main.getBasicCookie(params)
            // Only a non-empty String other than the failure text counts as a cookie; any other
            // result is logged and the WebView gets no session cookie.
            if (result is String && result.isNotEmpty() && result != "getBasicCookie error") {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // Stored under the user's url and flushed, so it reaches persistent storage before
                // the WebView asks for it.
                cookieManager.setCookie(user.url, result)
                cookieManager.flush()
            } else {
                Log.e(TAG, "getBasicCookie $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Group API: let the user pick a group; its dashboard url is then loaded
    suspend fun getGroupList(login: LoginViewModel, main: MainViewModel) {
        try {
            main.getGroupList(getParams(login))
            val names = ArrayList(main.groupListItem.map { it.name })
            if (names.isEmpty()) return
            // A remembered position that no longer fits, e.g. 4 after the list shrank to 2 groups,
            // falls back to the first group.
            if (main.groupSelectedPosition !in names.indices) main.groupSelectedPosition = 0

            // The dialog is built on the main thread, and isAdded guards against the fragment
            // having left while the request ran, because childFragmentManager needs an attached
            // fragment.
            activity?.runOnUiThread {
                try {
                    if (isAdded) {
                        val dialog = GroupListDialog.newInstance("Group", names, main.groupSelectedPosition)
                        dialog.onOK = { position ->
                            main.groupSelectedPosition = position
                            dialog.dismiss()
                            val item = main.selectedGroupListItem()
                            view?.findViewById<TextView>(R.id.dashboard_group_name_text_view)?.text = item?.name ?: ""
                            if (!item?.dashboard_url.isNullOrBlank()) {
                                // The group's menu is loaded on a new IO job, with the group's
                                // dashboard_url passed as the url.
                                GlobalScope.launch(Dispatchers.IO) {
                                    initialMenuOrSRPFrame(main.curLanguage, login, main, item?.dashboard_url)
                                }
                            }
                        }
                        dialog.onCancel = GroupListDismissAction(dialog)
                        dialog.show(childFragmentManager, "GroupList")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, Unit.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    suspend fun initialMenuOrSRPFrame(lang: String, login: LoginViewModel, main: MainViewModel, url: String? = null) {
        // All the work is delegated to InitialMenuOrSRPFrameCoroutine, which is built with this
        // fragment and the given url (null when there is none).
        InitialMenuOrSRPFrameCoroutine(this, url, login, main, lang).run()
    }

    fun setCookie(url: String?, tokenType: String?, accessToken: String?) {
        try {
            // Without a url nothing is set or flushed.
            if (url.isNullOrEmpty()) return
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // a Basic token's session cookie comes from getBasicCookie
            if (tokenType != "Basic" && !accessToken.isNullOrEmpty()) {
                // Any other token type is set as the cookie EIToken=<token> for the url; an empty
                // token sets nothing.
                cookieManager.setCookie(url, "EIToken=$accessToken")
            }
            // Flushed on every path that gets here, even when no cookie was added.
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // false when the server's dashboard is older than 1.3.1 (an unknown version is let through)
    suspend fun getDashboardVersion(login: LoginViewModel, main: MainViewModel): Boolean {
        try {
            val result = main.getDashboardVersion(getParams(login))
            // Each run of digits becomes one part: "1.3.0" gives [1, 3, 0] and "v1.10" gives [1,
            // 10].
            val version = Regex("\\d+").findAll(result?.toString() ?: "").map { it.value.toInt() }.toList()
            if (version.isEmpty()) {
                Log.e(TAG, "getDashboardVersion $result")
                // No digits at all, e.g. an error text, lets the dashboard through.
                return true
            }
            for (i in MIN_DASHBOARD_VERSION.indices) {
                // Missing parts count as 0, so "1.3" is compared as 1.3.0.
                val number = version.getOrElse(i) { 0 }
                // The first part that differs decides: [1, 3, 0] fails at the third part (0 < 1)
                // and [1, 10] passes at the second (10 > 3); when all three parts are equal the
                // loop ends and the result is true, and parts after the third are never checked.
                if (number != MIN_DASHBOARD_VERSION[i]) return number > MIN_DASHBOARD_VERSION[i]
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        // Also reached when the request throws, so a failed check never blocks the dashboard.
        return true
    }

    fun showToast(message: String) {
        activity?.runOnUiThread {
            // Skipped once the fragment has no context.
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }
    }

    suspend fun getOrgList(login: LoginViewModel, main: MainViewModel) {
        try {
            val result = main.getOrgList(getParams(login))
            if (result is Array<*>) {
                // Null entries are dropped before the org list is checked.
                main.checkOrgIdExist(result.filterNotNull().toTypedArray())
            } else {
                // A non-array result leaves the current org as it is.
                Log.e(TAG, "getOrgList $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // The SRP frame chosen in the setting must still exist in the org, else the dashboard menu (or first frame) is used
    suspend fun checkSRPFrameExist(language: String, login: LoginViewModel, main: MainViewModel) {
        try {
            // A frame id of 0 or below means the dashboard menu, so there is nothing to check.
            if (main.curSRPFrameId <= 0) return
            val result = main.getSRPFrameList(defaultSRPFrameParams(language, login, main))
            if (result is Array<*>) {
                // Matched by id; entries that are not SRPFrame are ignored.
                val frame = result.firstOrNull { it is SRPFrame && it.id == main.curSRPFrameId }
                if (frame != null) {
                    main.saveSRPFrameOrgAndName(frame)
                } else {
                    // A frame that no longer exists falls back to the dashboard menu.
                    main.curSRPFrameId = 0
                    main.curSRPName = ""
                }
            } else {
                // A failed request keeps the current frame choice.
                Log.e(TAG, "checkSRPFrameExist $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Dashboard menu of the server, or the SRP frame chosen in the setting
    suspend fun getMenuList(language: String, params: JSONObject, login: LoginViewModel, main: MainViewModel): ArrayList<Any> {
        try {
            // When a frame is chosen, the frame path is taken with the same params.
            if (main.curSRPFrameId > 0) return getSRPFrameList(language, params, login, main)

            val result = main.getMenuList(params)
            if (result is Array<*>) {
                // Only the first menu entry is passed on; an empty array passes null.
                main.saveMenuOrg(language, main.curOrgId, result.firstOrNull())
                // Menu urls are resolved against the server's base path.
                baseDashboardUrl = VolleyService.basePath
                return main.parseMenuList(result)
            } else {
                Log.e(TAG, "getMenuList $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        return ArrayList()
    }

    // Menu of the chosen SRP frame, else of the first one
    suspend fun getSRPFrameList(language: String, params: JSONObject, login: LoginViewModel, main: MainViewModel): ArrayList<Any> {
        try {
            val result = main.getSRPFrameList(params)
            if (result is Array<*> && result.isNotEmpty()) {
                // When the chosen id is not in the list, the first frame is used, and it is saved
                // in place of the old choice.
                val frame = result.firstOrNull { it is SRPFrame && it.id == main.curSRPFrameId } ?: result[0]
                main.saveSRPFrameOrgAndName(frame)
                // A frame without its own base url falls back to the server's base path.
                baseDashboardUrl = main.parseSRPFrameBaseUrl(frame).ifEmpty { VolleyService.basePath }
                return main.parseSRPFrameMenuList(frame)
            } else {
                // Covers both a failed request and an empty frame list.
                Log.e(TAG, "getSRPFrameList $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        return ArrayList()
    }

    /**
     * Dashboard list: one section per menu, its first element the header
     */
    fun drawDashboardList(list: ArrayList<Any>) {
        try {
            val listener = object : OnCustomItemClickListener {
                // section indexes list, and the code reads position as an adapter position.
                override fun onItemClick(view: View?, position: Int, section: Int) {
                    try {
                        when (view?.id) {
                            R.id.dashboard_layer2_title_text_view -> {
                                // The adapter position minus the header's position gives the index
                                // into the menu, whose element 0 is the header: with section 0
                                // showing 2 items, section 1's header sits at 3 and its first item
                                // at 4, so 4 - 3 = 1 picks menu[1].
                                loadDashboard((list[section] as? ArrayList<*>)?.getOrNull(position - getSectionOffset(section)))
                            }
                            R.id.dashboard_layer1_title_text_view, R.id.dashboard_layer1_relative_layout -> {
                                // a header that is a dashboard itself is loaded (after the adapter's own click handling)
                                val header = (list[section] as? ArrayList<*>)?.firstOrNull()
                                if (getDashboardUrl(header).isNotEmpty()) {
                                    view.post {
                                        loadDashboard(header)
                                        // Recomputed because loadDashboard has just changed
                                        // selectedMenu; the second notify then redraws the list
                                        // with the new selection.
                                        updateSelectedPosition(list)
                                        dashboardAdapter?.notifyDataSetChanged()
                                    }
                                } else if (view.id == R.id.dashboard_layer1_title_text_view) {
                                    // a header without dashboard opens or closes its section
                                    sectionAdapters[section].expanded = !sectionAdapters[section].expanded
                                    // Opening or closing a section moves the rows of the sections
                                    // after it, so the selected position is recomputed.
                                    updateSelectedPosition(list)
                                }
                            }
                        }
                        // Runs after every handled click, before any posted work runs.
                        dashboardAdapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(TAG, Unit.toString())
                    }
                }
            }

            // Emptied so that section numbers start at 0 again and match the indices of list.
            sectionAdapters.clear()
            val adapter = SectionedRecyclerViewAdapter()
            for (i in list.indices) {
                // Entries that are not lists get no section.
                val menu = list[i] as? ArrayList<*> ?: continue
                val header = menu.firstOrNull() as? SRPMenuList
                // The header is left out, so items holds only the entries below it; a header that
                // is not an SRPMenuList gets an empty title.
                val items = ArrayList(menu.drop(1))
                val section = DashboardExpandableAdapter(i, header?.title ?: "", items, listener, context)
                sectionAdapters.add(section)
                adapter.addSection(section)
            }
            // A static count shared by every DashboardExpandableAdapter.
            DashboardExpandableAdapter.sectionSize = sectionAdapters.size

            dashboardRecyclerView?.let {
                val linearLayoutManager = LinearLayoutManager(activity)
                (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                it.layoutManager = linearLayoutManager
                it.adapter = adapter
            }
            // Kept for the later notifyDataSetChanged calls, and stored only after the list has
            // been set up.
            dashboardAdapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Loads the remembered dashboard, else the default (selected) one, else the first one
    fun getSelectedDashboard(list: ArrayList<Any>, selectedMenu: Any?) {
        try {
            // Headers and items are searched alike, section by section.
            val entries = list.flatMap { (it as? ArrayList<*>) ?: emptyList<Any?>() }
            // Priority goes to the entry loaded last (matched by equality), then to one the server
            // marks selected, then to the first entry with a url; so if the remembered entry is
            // gone, a selected entry beats an earlier unselected one.
            val item = entries.firstOrNull { selectedMenu != null && it == selectedMenu && getDashboardUrl(it).isNotEmpty() }
                ?: entries.firstOrNull { (it as? SRPMenuList)?.selected == true && getDashboardUrl(it).isNotEmpty() }
                ?: entries.firstOrNull { getDashboardUrl(it).isNotEmpty() }

            if (item != null) {
                loadDashboard(item)
            } else {
                // When nothing can be loaded, the remembered entry is forgotten.
                DashboardFragment.selectedMenu = null
            }
            // Runs either way, so with nothing selected both stored positions become -1.
            updateSelectedPosition(list)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Opens the section of the selected dashboard and scrolls to it
    fun expandSelectedDashboard(list: ArrayList<Any>, section: Int, position: Int) {
        try {
            // Sections out of range are ignored.
            if (section !in sectionAdapters.indices || section !in list.indices) return
            sectionAdapters[section].expanded = true
            dashboardAdapter?.notifyDataSetChanged()
            // A negative position, such as the -1 stored when nothing is selected, skips the
            // scroll.
            if (position >= 0) dashboardRecyclerView?.scrollToPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Clears the selection of the list (the page loads a dashboard of its own)
    fun resetDashboardList() {
        // -1 in both means that no row is marked as selected.
        DashboardExpandableAdapter.selectedSection = -1
        DashboardExpandableAdapter.selectedPosition = -1
        selectedMenu = null
        dashboardAdapter?.notifyDataSetChanged()
    }

    private fun loadDashboard(item: Any?) {
        val url = getDashboardUrl(item)
        // Entries without a dashboard, such as folders, leave the current page and the selection
        // unchanged.
        if (url.isEmpty()) return
        // Kept in the companion, so it outlives this fragment instance and getSelectedDashboard
        // can pick it again.
        selectedMenu = item
        view?.findViewById<TextView>(R.id.dashboard_title_text_view)?.text = (item as? SRPMenuList)?.title ?: ""
        loadWebView(url)
    }

    // Full url of a menu entry's dashboard; empty when the entry has none (e.g. a folder)
    private fun getDashboardUrl(item: Any?): String {
        if (item !is SRPMenuList) return ""
        // The base is baseDashboardUrl, else VolleyService's base path, else empty, with any
        // trailing slash removed so that each join below adds exactly one.
        val base = (baseDashboardUrl?.takeIf { it.isNotEmpty() } ?: VolleyService.basePath ?: "").removeSuffix("/")
        val dashboard = item.dashboard ?: ""
        val url = item.url ?: ""
        return when {
            dashboard.isNotEmpty() -> "$base/mobile$dashboard"
            url.isEmpty() || item.type == "dash-folder" -> ""
            // Absolute urls are used as they are.
            url.startsWith("http://") || url.startsWith("https://") -> url
            item.type == "url" -> "$base/${url.removePrefix("/")}"
            else -> "$base/mobile$url"
        }
    }

    // Adapter position of a section's header, with the sections before it as they are expanded now
    private fun getSectionOffset(section: Int): Int {
        var offset = 0
        // Each earlier section adds its header plus its current content count: sections with 3 and
        // 0 items put section 2's header at 4 + 1 = 5.
        for (i in 0 until section) offset += 1 + sectionAdapters[i].contentItemsTotal
        return offset
    }

    private fun updateSelectedPosition(list: ArrayList<Any>) {
        var section = -1
        var position = -1
        if (selectedMenu != null) {
            for (i in list.indices) {
                // indexOf compares by equality, and index 0 is the header itself.
                val index = (list[i] as? ArrayList<*>)?.indexOf(selectedMenu) ?: -1
                if (index >= 0) {
                    section = i
                    // The header's position plus the index: entry 2 of a section whose header sits
                    // at 5 is at 7.
                    position = getSectionOffset(i) + index
                    break
                }
            }
        }
        DashboardExpandableAdapter.selectedSection = section
        DashboardExpandableAdapter.selectedPosition = position
    }

    /**
     * WebView
     */
    fun loadWebView(url: String) {
        try {
            if (DEBUG) Log.d(TAG, "loadWebView $url")
            // Before onCreateView has run the WebView is null and nothing loads.
            dashboardWebView?.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    fun loadWebView(url: String, params: JSONObject) {
        try {
            // Each key of params becomes a query parameter, added after any parameters the url
            // already has.
            val builder = Uri.parse(url).buildUpon()
            for (key in params.keys()) {
                builder.appendQueryParameter(key, params.opt(key)?.toString() ?: "")
            }
            loadWebView(builder.build().toString())
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    fun openChromeTab(url: String) {
        try {
            // Returns without doing anything when the fragment is detached.
            val context = context ?: return
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Called by the dashboard page's JavaScript (window.Android)
    inner class JSInterface {
        /**
         * Handed to the runnables so they can reach the fragment.
         */
        val fragment: DashboardFragment = this@DashboardFragment

        /**
         * WebView calls these on a background thread, so each one posts its work to the main
         * thread; nothing runs once the fragment has lost its activity.
         */
        @JavascriptInterface
        fun changeDashboard(jsonString: String) {
            fragment.activity?.runOnUiThread(ChangeDashboardRunnable(this, jsonString))
        }

        @JavascriptInterface
        fun changeDashboardControllerStatus(jsonString: String) {
            fragment.activity?.runOnUiThread(ChangeDashboardControllerStatusRunnable(this, jsonString))
        }
    }
}
