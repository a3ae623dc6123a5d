/*
 * Shows a paged list of events in a RecyclerView inside a NestedScrollView, filtered by level
 * switches and a time range read from shared preferences. On resume and on pull-to-refresh the
 * paging state is reset, and getEventList starts a coroutine on the IO dispatcher with a closure
 * object that receives this fragment, the offset, the page size and both view models. getParams
 * builds the request parameters from preferences and the paging fields. drawEventList builds the
 * adapter and a scroll listener that, on reaching the bottom, advances filePage and fetches the
 * next offset until totalCount is reached. The view models must be set in onResume before refresh
 * or paging can request data.
 */
package com.telvolia.srpmodule.android.main.event

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.common.util.TimeConverter
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

import java.text.ParseException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Listens to its own filter buttons and its swipe layout; onClick and onRefresh are wired up in
 * onActivityCreated.
 */
class EventFragment: Fragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val DEBUG = false
        private const val TAG = "EventFragment"
        private const val ARG_EVENT_STATUS = "eventStatus"
        /**
         * Page size: the number of events requested per fetch and the step used to compute the
         * next offset.
         */
        private const val FILE_COUNT = 50

        @JvmStatic
        fun newInstance(): EventFragment {
            return EventFragment()
        }
    }

    /**
     * These are internal so the closure classes in this package can update the list, the swipe
     * state and the adapter.
     */
    internal var eventRecyclerView: RecyclerView? = null
    internal var eventSwipeLayout: SwipeRefreshLayout? = null
    private var eventNestedScrollView: NestedScrollView? = null
    internal var eventListAdapter: EventListAdapter? = null
    var eventList = ArrayList<Any>()
    /**
     * Offset of the first event to request: 0 for the first page, then filePage * FILE_COUNT.
     */
    private var fileIndex: Int = 0
    /**
     * Number of extra pages requested after the first; it is incremented before each load-more.
     */
    var filePage: Int = 0
    internal var fileCount: Int = FILE_COUNT
    /**
     * Total number of events for the current query; paging stops once the next offset reaches it,
     * and initialEventIndex resets it to 0.
     */
    var totalCount: Int = 0
    /**
     * Set in onResume from MainPageActivity; onRefresh and paging read them, so both fail before
     * the first resume.
     */
    internal lateinit var loginViewModel: LoginViewModel
    internal lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.nav_fragment_event, container, false)
        eventRecyclerView = view.findViewById(R.id.event_recycler_view)
        eventSwipeLayout = view.findViewById(R.id.event_swipe_layout)
        eventNestedScrollView = view.findViewById(R.id.event_nested_scroll_view)

        // The refresh spinner is tinted only while the fragment is attached to an activity.
        activity?.let { eventSwipeLayout?.setColorSchemeColors(ContextCompat.getColor(it, R.color.skyBlue)) }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists here because onCreateView has returned it; both the icon and its
        // background button open the time range filter.
        val imgBtn = view!!.findViewById<ImageButton>(R.id.event_filter_button)
        imgBtn.setOnClickListener(this)
        val btn = view!!.findViewById<Button>(R.id.event_filter_background_button)
        btn.setOnClickListener(this)
        eventSwipeLayout?.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()

        try {
            activity?.let { SRPModule.setLocale(it) }
            // The host must be MainPageActivity; any other host, or none, throws, and the whole
            // fetch is skipped with the error logged.
            mainViewModel = activity?.let { (it as MainPageActivity).mainViewModel } ?: throw Exception("Invalid MainActivity")
            loginViewModel = activity?.let { (it as MainPageActivity).loginViewModel } ?: throw Exception("Invalid MainActivity")
            // The user's server URL is transformed and handed to VolleyService before the request,
            // so the fetch uses that base path.
            val basePath = loginViewModel.checkServerDomainTransform(loginViewModel.user.url)
            VolleyService.setBasePath(basePath)
            // Every resume restarts from the first page and discards any paging position.
            initialEventIndex()
            getEventList(fileIndex, fileCount, loginViewModel, mainViewModel)
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    override fun onPause() {
        super.onPause()
    }

    @Throws(ParseException::class, JSONException::class)
    internal fun getParams(
        index: Int,
        count: Int,
        login: LoginViewModel,
        main: MainViewModel
    ): JSONObject {
        // Each level name is read from preferences as a boolean switch (default false) and paired
        // with the value main.getEventValue returns for its colour: critical with red, warning
        // with orange. eventLevelToString then combines the switches and the values.
        val levels = arrayOf("critical", "warning")
        val eventLevel = arrayOf("critical", "warning")
        val levelBOOLEAN = BooleanArray(eventLevel.size)
        var eventStatus = "red"
        for (i in eventLevel.indices) {
            levelBOOLEAN[i] = getPreferenceValue(levels[i], false)
            when (i) {
                0 -> eventStatus = "red"
                1 -> eventStatus = "orange"
            }
            eventLevel[i] = main.getEventValue(eventStatus)
        }
        val from = getPreferenceValue("eventStatus_from", "now/d")
        val to = getPreferenceValue("eventStatus_to", "now/d")
        var startTs: String
        var endTs: String
        // When both bounds are at their default "now/d", the range is today: a current date D
        // gives DT00:00:00Z to DT23:59:59Z.
        if (from == "now/d" && to == "now/d") {
            val currentDate = TimeConverter.currentDate()
            startTs = "${currentDate}T00:00:00Z"
            endTs = "${currentDate}T23:59:59Z"
        } else {
            // Otherwise both stored strings are converted with TimeConverter.strToUTCTime, even if
            // only one of them differs from "now/d".
            startTs = TimeConverter.strToUTCTime(from)
            endTs = TimeConverter.strToUTCTime(to)
        }
        val params = JSONObject()
        params.put("startTs", startTs)
        params.put("endTs", endTs)
        params.put("level", main.eventLevelToString(levelBOOLEAN, eventLevel))
        // The offset and page size come from the fileIndex and fileCount fields, not from the
        // index and count arguments.
        params.put("index", fileIndex)
        params.put("count", fileCount)
        // The token type and access token travel in the same JSON object as the query fields.
        params.put("tokenType", login.user.tokenType)
        params.put("Authorization", login.user.accessToken)
        return params
    }

    private fun getEventList(
        index: Int,
        count: Int,
        login: LoginViewModel,
        main: MainViewModel
    ) {
        // The coroutine runs on an IO thread in GlobalScope, independent of the fragment's
        // lifecycle; the closure receives this fragment so it can reach its fields.
        GlobalScope.launch(Dispatchers.IO, block = EventFragmentGetEventListClosure(this, index, count, login, main))
    }

    /**
     * Reads the total from the first element of a result list, which must be an Int; a null or
     * empty list gives 0.
     */
    fun getTotalCount(list: ArrayList<Any>?): Int {
        var totalCount = 0
        if (!list.isNullOrEmpty()) {
            totalCount = list[0] as Int
        }
        return totalCount
    }

    /**
     * Drops index 0 of list and returns the rest, leaving out any String equal to the last String
     * in preList, so a date header already shown is not repeated. Both lists must have more than
     * one element, otherwise the result is empty; with the default null preList it is always
     * empty. Example: a preList ending with header "A" and a list [5, "A", e1, "B", e2] give [e1,
     * "B", e2].
     */
    fun checkEventDateSection(list: List<Any>?, preList: List<Any>? = null): ArrayList<Any> {
        val tempList = ArrayList<Any>()
        if (!list.isNullOrEmpty() && !preList.isNullOrEmpty() && list.size > 1 && preList.size > 1) {
            try {
                // If preList holds no String, preDate is empty and every String is kept.
                val preDate: String = preList.lastOrNull { it is String }?.toString() ?: ""
                for (i in 1 until list.size) {
                    if (list[i] is String) {
                        if (preDate.isEmpty()) {
                            tempList.add(list[i])
                        } else {
                            if (preDate != list[i]) tempList.add(list[i])
                        }
                    } else {
                        tempList.add(list[i])
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.printStackTrace().toString())
            }
        }
        return tempList
    }

    /**
     * Replaces the layout manager and adapter on each call, which drops earlier adapter contents,
     * and attaches the scroll listener that drives paging.
     */
    fun drawEventList(eventList: ArrayList<Any>, totalCount: Int) {
        val itemClickListener: OnCustomItemClickListener = object : OnCustomItemClickListener {
            override fun onItemClick(view: View, position: Int, section: Int) {}
        }

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.initialPrefetchItemCount = 15
        linearLayoutManager.isItemPrefetchEnabled = true
        (eventRecyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        eventRecyclerView?.layoutManager = linearLayoutManager
        eventRecyclerView?.setHasFixedSize(true)
        // Nested scrolling is off because the outer NestedScrollView does the scrolling; its
        // listener, not the RecyclerView, detects the end.
        eventRecyclerView?.isNestedScrollingEnabled = false

        eventListAdapter = EventListAdapter(eventList, itemClickListener)
        eventRecyclerView?.adapter = eventListAdapter

        eventNestedScrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
                                        oldScrollY: Int
            ) {
                // The last child holds the content. When scrollY reaches its height minus the
                // viewport height the bottom is visible; for example, 3000 - 1200 = 1800.
                val view = v?.getChildAt(v.childCount - 1)
                if (view != null) {
                    val diff: Int = view.measuredHeight - v.measuredHeight
                    // Reached the bottom while scrolling down: request the next page
                    if (scrollY >= diff && scrollY > oldScrollY) {
                        eventListAdapter?.showLoadMore(true)
                        filePage += 1
                        // With a page size of 50 and totalCount 120, pages 1 and 2 give offsets 50
                        // and 100. Page 3 gives 150, which is not below 120, so 0 comes back and
                        // the load-more row is hidden.
                        fileIndex = loadMoreEvent(filePage, FILE_COUNT, totalCount)
                        if (fileIndex > 0) {
                            getEventList(fileIndex, fileCount, loginViewModel, mainViewModel)
                        } else {
                            eventListAdapter?.showLoadMore(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Clears the shown list, resets paging and fetches the first page again; it needs the view
     * models set by onResume, otherwise the exception is logged.
     */
    override fun onRefresh() {
        try {
            eventList.clear()
            eventListAdapter?.clear()
            initialEventIndex()
            getEventList(fileIndex, fileCount, loginViewModel, mainViewModel)
        } catch (e: Exception) {
            Log.e(TAG, "onRefresh ${e.printStackTrace()}")
        }
    }

    /**
     * Puts paging back at offset 0, with a full page size and no known total.
     */
    private fun initialEventIndex() {
        totalCount = 0
        fileIndex = 0
        filePage = 0
        fileCount = FILE_COUNT
    }

    /**
     * Both filter controls hide the navigation and open the time range screen; if the host is not
     * MainPageActivity, the cast failure is logged and navigation still happens.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.event_filter_button -> {
                try {
                    (activity as MainPageActivity).hideNavigation()
                } catch (e: Exception) {
                    Log.e(TAG, e.printStackTrace().toString())
                }
                findNavController().navigate(R.id.action_fragment_event_to_timeRangeFragment)
            }
            R.id.event_filter_background_button -> {
                try {
                    (activity as MainPageActivity).hideNavigation()
                } catch (e: Exception) {
                    Log.e(TAG, e.printStackTrace().toString())
                }
                findNavController().navigate(R.id.action_fragment_event_to_timeRangeFragment)
            }
        }
    }

    /**
     * Falls back to defaultVal when SRPModule.pref is null or holds no string for key.
     */
    private fun getPreferenceValue(key: String, defaultVal: String): String {
        var value = defaultVal
        var pref: SharedPreferences?
        if (SRPModule.pref != null) {
            pref = SRPModule.pref
            value = pref?.getString(key, defaultVal) ?: defaultVal
        }
        return value
    }

    /**
     * Boolean variant used for the level switches, with the same fallback rules.
     */
    private fun getPreferenceValue(key: String, defaultVal: Boolean): Boolean {
        var value = defaultVal
        var pref: SharedPreferences?
        if (SRPModule.pref != null) {
            pref = SRPModule.pref
            value = pref?.getBoolean(key, defaultVal) ?: defaultVal
        }
        return value
    }

    /**
     * Returns the next offset p * count if it is below totalEvent, otherwise 0, which the scroll
     * listener reads as no more pages.
     */
    private fun loadMoreEvent(p: Int, count: Int, totalEvent: Int): Int {
        val request = p * count
        return if (request < totalEvent) {
            request
        } else {
            0
        }
    }
}
