/*
 * Lets the user pick an SRP frame, or the dashboard menu entry, for one organization, then stores
 * that choice for the dashboard. onCreate reads the organization from the arguments and prepares
 * the highlight colors, and onActivityCreated wires the click and back-key handlers. onResume
 * takes the shared view models from MainPageActivity and reloads the pending choice from
 * preferences. It then calls initialSRPFrame, which fetches the frame list through getSRPFrameList
 * and marks the stored frame via the static SRPFrameListAdapter.selectedPosition before handing
 * the list off to be drawn. Done in onClick writes the pending choice to preferences and pops back
 * to the dashboard; onResume must run first because the view models are lateinit.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel
import com.android.volley.VolleyError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.HttpURLConnection

/**
 * Handles its own clicks; onClick dispatches on the view id.
 */
class DashboardSRPFragment : Fragment(), View.OnClickListener {

    /**
     * Organization whose frames are listed; compared with mainViewModel.curOrgId and srpOrgId, and
     * replaced by 1 wherever it is null.
     */
    internal var paramOrgID: Int? = null
    private var paramOrgName: String? = null
    internal lateinit var srpListRecyclerView: RecyclerView
    internal lateinit var srpListAdapter: SRPFrameListAdapter
    /**
     * These four fields hold the pending choice; they are filled in onResume, may be overwritten
     * by a list match or the menu click, and are written to preferences on Done.
     */
    var srpFrameId: Int? = null
    var srpName: String? = null
    var srpLanguage: String? = null
    var srpOrgId: Int? = null
    /**
     * Highlight and plain text colors; both stay null if SRPModule.application or its context is
     * null, and every use skips the color change in that case.
     */
    private var selected: Int? = null
    internal var normal: Int? = null

    /**
     * Assigned in onResume; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loginViewModel: LoginViewModel
    internal lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a fragment built without
            // newInstance gets organization 0, not null.
            this.paramOrgID = it.getInt(ARG_ORG_ID)
            this.paramOrgName = it.getString(ARG_ORG_NAME)
        }

        SRPModule.application?.applicationContext?.also {
            selected = ContextCompat.getColor(it, R.color.skyBlue)
            normal = ContextCompat.getColor(it, R.color.white)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.nav_fragment_dashboard_srp, container, false)
        srpListRecyclerView = view.findViewById(R.id.select_srp_recycler_view)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireView is valid here because onCreateView has already returned the inflated view.
        requireView().findViewById<ImageButton>(R.id.select_srp_back_button).apply {
            setOnClickListener(this@DashboardSRPFragment)
        }

        requireView().findViewById<Button>(R.id.select_srp_back_background_button).apply {
            setOnClickListener(this@DashboardSRPFragment)
        }

        requireView().findViewById<TextView>(R.id.select_srp_done_text_view).apply {
            setOnClickListener(this@DashboardSRPFragment)
        }

        requireView().findViewById<TextView>(R.id.select_srp_dashboard_menu_text_view).apply {
            setOnClickListener(this@DashboardSRPFragment)
        }

        // The root view must be focusable and focused, or it never receives the back key.
        view?.also {
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // Only ACTION_DOWN pops, so one back press pops once; returning false lets other key
            // events pass through.
            it.setOnKeyListener { _, keyCode, keyEvent ->
                if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    this.backToOrgFragment()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            (activity as? MainPageActivity)?.mainViewModel?.also {
                this.mainViewModel = it
            } ?: throw Exception("Invalid MainActivity")
            (activity as? MainPageActivity)?.loginViewModel?.also {
                this.loginViewModel = it
            } ?: throw Exception("Invalid MainActivity")

            // Stored preference values win; the view model values are only defaults. orgId is read
            // from srpPref while name and language come from pref, matching where Done writes
            // them.
            this.srpOrgId = SRPModule.srpPref?.getInt("orgId", mainViewModel.curOrgId)
            this.srpName = SRPModule.pref?.getString("srpName", mainViewModel.curSRPName)
            this.srpLanguage = SRPModule.pref?.getString("language", mainViewModel.curLanguage)
            // The frame id is not read back from preferences; it always starts from the view
            // model.
            this.srpFrameId = mainViewModel.curSRPFrameId
            val isMenu = mainViewModel.checkMenuSetting()
            // Guards against touching the view after the fragment has been detached.
            if (this.isAdded) {
                if (isMenu) {
                    requireView().findViewById<TextView>(R.id.select_srp_dashboard_menu_text_view).apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.select_srp_dashboard_frame_divide_image1).apply {
                        visibility = View.VISIBLE
                    }
                    // The menu check mark and highlight show only when this organization is the
                    // current one, e.g. paramOrgID 3 with curOrgId 3 shows them, while 5 with 3
                    // hides them.
                    if (this.paramOrgID == mainViewModel.curOrgId) {
                        requireView().findViewById<ImageButton>(R.id.select_srp_dashboard_menu_select_button).apply {
                            visibility = View.VISIBLE
                        }
                        selected?.let {
                            requireView().findViewById<TextView>(R.id.select_srp_dashboard_menu_text_view).apply {
                                setTextColor(it)
                            }
                        }
                    } else {
                        requireView().findViewById<ImageButton>(R.id.select_srp_dashboard_menu_select_button).apply {
                            visibility = View.INVISIBLE
                        }
                        normal?.let {
                            requireView().findViewById<TextView>(R.id.select_srp_dashboard_menu_text_view).apply {
                                setTextColor(it)
                            }
                        }
                    }
                }
                // Runs whether or not the menu row was shown; organization 1 is used when no
                // argument was given.
                this.initialSRPFrame(isMenu, this.paramOrgID ?: 1, mainViewModel.curLanguage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops the back-key handler installed in onActivityCreated while the fragment is paused.
        view?.setOnKeyListener(null)
    }

    private fun backToOrgFragment() {
        findNavController().popBackStack()
    }

    private fun initialSRPFrame(isMenu: Boolean, orgId: Int, lang: String) {
        // Runs on the main thread, so the view updates after the suspending fetch happen on the UI
        // thread; if the view is gone, requireView throws and the outer catch logs it.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = getSRPFrameList(orgId, lang)
                // The view model returns either an array of items or a VolleyError; any other
                // result, including null, is ignored.
                if (response is Array<*>) {
                    // The stored frame is re-highlighted only outside menu mode and only when the
                    // listed organization is the stored one; otherwise no row is selected.
                    if (!isMenu && this@DashboardSRPFragment.paramOrgID == this@DashboardSRPFragment.srpOrgId) {
                        getSRPFrameDefaultLanguage(response, srpFrameId, srpName, srpLanguage)
                    } else {
                        SRPFrameListAdapter.selectedPosition = -1
                    }
                    if (response.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.select_no_item_linear_layout).apply {
                            visibility = View.INVISIBLE
                        }
                        normal?.let {
                            // With items present, the Done label is given the plain color.
                            requireView().findViewById<TextView>(R.id.select_srp_done_text_view).apply {
                                setTextColor(it)
                            }
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.select_no_item_linear_layout).apply {
                            visibility = View.VISIBLE
                        }
                        // With an empty list, the no-items panel shows and any selection is
                        // cleared before drawing.
                        SRPFrameListAdapter.selectedPosition = -1
                    }
                    drawSRPFrameList(response)
                } else if (response is VolleyError) {
                    try {
                        val code = response.networkResponse?.statusCode
                        // A 301, 302 or 303 status starts a fresh load in a new coroutine,
                        // re-reading the menu setting first; a null status code goes to the error
                        // branch.
                        if (code != null && code == HttpURLConnection.HTTP_MOVED_PERM
                            || code != null && code == HttpURLConnection.HTTP_MOVED_TEMP
                            || code != null && code == HttpURLConnection.HTTP_SEE_OTHER) {
                            // Redirect response: load the frame list again
                            Log.e(TAG, "getSRPFrameList warning 30x ${response.networkResponse?.headers}")
                            val isNewMenu = mainViewModel.checkMenuSetting()
                            initialSRPFrame(isNewMenu, paramOrgID ?: 1, mainViewModel.curLanguage)
                        } else {
                            // Any other error shows the no-items panel and clears the selection,
                            // without drawing a list.
                            Log.e(TAG, "getSRPFrameList volleyError ${response.networkResponse?.headers}")
                            requireView().findViewById<LinearLayout>(R.id.select_no_item_linear_layout).apply {
                                visibility = View.VISIBLE
                            }
                            SRPFrameListAdapter.selectedPosition = -1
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
    }

    /**
     * The token type and access token travel inside the same JSON object as the query fields; the
     * result is passed back untyped for initialSRPFrame to inspect.
     */
    suspend fun getSRPFrameList(orgId: Int, lang: String): Any? {
        val params = JSONObject().apply {
            put("orgId", orgId)
            put("language", lang)
            put("tokenType", loginViewModel.user.tokenType)
            put("Authorization", loginViewModel.user.accessToken)
        }

        return this@DashboardSRPFragment.mainViewModel.getSRPFrameList(params)
    }

    /**
     * Linear scan in which the first item whose name and language both equal the stored ones wins;
     * a null name or language compares as an empty string. If nothing matches, selectedPosition
     * and the fields keep their previous values.
     */
    private fun getSRPFrameDefaultLanguage(list: Array<*>, frameId: Int?, name: String?, lang: String?) {
        list.size.also { total ->
            run {
                for (i in 0 until total) {
                    val item = list[i]
                    if (item is SRPFrame) {
                        if (name ?: "" == item.srpName && (lang ?: "" == item.language)) {
                            // Adopting the item's own values makes Done save exactly what the list
                            // holds.
                            SRPFrameListAdapter.selectedPosition = i
                            this@DashboardSRPFragment.srpOrgId = item.orgId
                            this@DashboardSRPFragment.srpFrameId = item.id
                            this@DashboardSRPFragment.srpName = item.srpName
                            this@DashboardSRPFragment.srpLanguage = item.language
                            // Leaves the run block, which stops the loop at the first match.
                            return@run
                        }
                    }
                }
            }
        }
    }

    private fun drawSRPFrameList(list: Array<*>) {
        // The unchecked cast lets the closure take the list as Array<Any>; if the activity is
        // null, nothing is posted.
        activity?.runOnUiThread(DashboardSRPFragmentDrawSRPFrameListClosure(this, list as Array<Any>))
    }

    /**
     * Only Int and String values are written; null or other types are skipped, so a null
     * srpFrameId leaves the previous "id" in place.
     */
    private fun saveSharePreference(key: String, value: Any?) {
        try {
            when (value) {
                is Int -> {
                    SRPModule.pref?.edit()?.putInt(key, value)?.apply()
                }
                is String -> {
                    SRPModule.pref?.edit()?.putString(key, value)?.apply()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        try {
            when(v.id) {
                R.id.select_srp_back_button, R.id.select_srp_back_background_button -> {
                    backToOrgFragment()
                }
                // Picking the menu entry clears the list selection, shows the check mark, and sets
                // the pending choice to this organization with frame 0, an empty name and the
                // module's default language.
                R.id.select_srp_dashboard_menu_text_view -> {
                    SRPFrameListAdapter.selectedPosition = -1
                    srpListRecyclerView.adapter?.notifyDataSetChanged()
                    requireView().findViewById<ImageButton>(R.id.select_srp_dashboard_menu_select_button).apply {
                        visibility = View.VISIBLE
                    }
                    selected?.let {
                        requireView().findViewById<TextView>(R.id.select_srp_dashboard_menu_text_view).apply {
                            setTextColor(it)
                        }
                    }
                    this.srpOrgId = this.paramOrgID
                    this.srpFrameId = 0
                    this.srpName = ""
                    this.srpLanguage = SRPModule.defaultLanguage
                }
                R.id.select_srp_done_text_view -> {
                    // Done does nothing unless a list row is selected or the menu check mark is
                    // visible.
                    if (SRPFrameListAdapter.selectedPosition == -1 && requireView().findViewById<ImageButton>(R.id.select_srp_dashboard_menu_select_button).visibility != View.VISIBLE) {
                        return
                    }
                    // Resets the dashboard's shared selection statics so the dashboard rebuilds
                    // its selection from the saved values.
                    DashboardExpandableAdapter.selectedSection = -1
                    DashboardExpandableAdapter.selectedPosition = -1

                    DashboardFragment.selectedMenu = null
                    // orgId goes to srpPref with 1 as the fallback, while the other three go to
                    // pref; onResume reads them from the same stores.
                    SRPModule.srpPref?.edit()?.putInt("orgId", this.srpOrgId ?: 1)?.apply()
                    this.saveSharePreference("id", this.srpFrameId)
                    this.saveSharePreference("srpName", this.srpName)
                    this.saveSharePreference("language", this.srpLanguage)
                    // Pops every screen above fragment_dashboard and keeps the dashboard itself,
                    // since the inclusive flag is false.
                    findNavController().popBackStack(R.id.fragment_dashboard, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "DashboardSRPFragment"
        const val ARG_ORG_ID = "SELECTED_ORG_ID"
        const val ARG_ORG_NAME = "SELECTED_ORG_NAME"
        /**
         * Builds the fragment with the arguments that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(orgId: Int, orgName: String?) = DashboardSRPFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_ORG_ID, orgId)
                putString(ARG_ORG_NAME, orgName)
            }
        }
    }
}
