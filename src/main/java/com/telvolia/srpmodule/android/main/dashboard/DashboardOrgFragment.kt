/*
 * Lets the user pick an organisation from their role list. Outside frame setting mode the pick is
 * saved as the preferred org; in frame setting mode it is handed to the SRP frame screen.
 * onCreateView inflates the layout and finds the recycler, and onActivityCreated wires the back
 * and Done controls and the back key. onResume then pulls both view models from MainPageActivity,
 * preselects the current org and builds the list. The selection is shared through static fields on
 * OrgListAdapter, DashboardExpandableAdapter and DashboardFragment rather than held here.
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

class DashboardOrgFragment : Fragment(), View.OnClickListener {

    private lateinit var mainViewModel: MainViewModel
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var orgListRecyclerView: RecyclerView

    /**
     * Carries the org id from a list click to the Done handler; it starts at 1 and is overwritten
     * by mainViewModel.curOrgId on each onResume.
     */
    private var srpOrgId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.nav_fragment_dashboard_org, container, false)

        orgListRecyclerView = view.findViewById(R.id.select_org_recycler_view)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both back controls and the Done text go through onClick; these lookups need the view
        // created in onCreateView.
        requireView().findViewById<ImageButton>(R.id.select_org_back_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.select_org_back_background_button).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_org_done_text_view).setOnClickListener(this)

        // this fragment needs to be focused to receive back key events
        view?.isFocusableInTouchMode = true
        view?.requestFocus()

        // Only ACTION_DOWN of the back key is consumed, so one press pops once; the matching
        // ACTION_UP and all other keys fall through.
        view?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                backToSettingFragment()
                true
            } else {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The view models are fetched here rather than at creation, so the lateinit fields
            // used by getSRPFrameDefaultOrg and drawOrgList exist only after this runs. A host
            // that is not MainPageActivity throws ClassCastException, and a null activity throws
            // the explicit exception; both are caught below.
            mainViewModel = (activity as MainPageActivity?)?.mainViewModel ?: throw Exception("Invalid MainActivity")
            loginViewModel = (activity as MainPageActivity?)?.loginViewModel ?: throw Exception("Invalid MainActivity")

            srpOrgId = mainViewModel.curOrgId

            // check frame setting
            val frameSetting = mainViewModel.checkFrameSetting()

            // "DONE" button is shown only outside frame setting mode
            if (!frameSetting) {
                requireView().findViewById<TextView>(R.id.select_org_done_text_view).visibility = View.VISIBLE
            }

            // org list comes from loginViewModel, falling back to mainViewModel
            val roles = loginViewModel.roles ?: mainViewModel.roles
            // With no roles the adapter is never attached, leaving the list empty and
            // OrgListAdapter.selectedPosition as it was.
            if (roles.isNullOrEmpty()) return
            getSRPFrameDefaultOrg(roles)
            drawOrgList(roles, frameSetting)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onPause() {
        super.onPause()

        // cancel the interception of view
        view?.setOnKeyListener(null)
    }

    private fun backToSettingFragment() {
        findNavController().popBackStack()
    }

    /**
     * Marks the row whose orgId, or id when orgId is null, matches curOrgId by toString(), so
     * values of different types can still match. If several rows match, the last index wins; if
     * none match, selectedPosition keeps its previous value.
     */
    private fun getSRPFrameDefaultOrg(roles: ArrayList<UserRole>) {
        for (i in roles.indices) {
            val role = roles[i]
            val org = role.orgId ?: role.id
            if (mainViewModel.curOrgId.toString() == org.toString()) {
                OrgListAdapter.selectedPosition = i
            }
        }
    }

    private fun drawOrgList(roles: ArrayList<UserRole>, frameSetting: Boolean) {
        val clickListener = object : OnCustomItemClickListener {
            override fun onItemClick(v: View?, position: Int, section: Int) {
                try {
                    // Falls back from orgId to id converted with toInt() and then to 1, so a role
                    // with neither value yields org 1.
                    srpOrgId = roles[position].orgId ?: roles[position].id?.toInt() ?: 1
                    val orgName = roles[position].name

                    // Outside frame setting mode a click only records srpOrgId; the Done button
                    // saves it.
                    if (frameSetting) {
                        // pass the selected org id and name to the next step in frame setting mode
                        val bundle = Bundle()
                        bundle.putInt("SELECTED_ORG_ID", srpOrgId)
                        bundle.putString("SELECTED_ORG_NAME", orgName)
                        findNavController().navigate(R.id.action_fragment_dashboard_org_to_fragment_dashboard_srp, bundle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, Unit.toString())
                }
            }
        }

        (orgListRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(context)
        layoutManager.initialPrefetchItemCount = 10
        layoutManager.isItemPrefetchEnabled = true
        orgListRecyclerView.layoutManager = layoutManager
        orgListRecyclerView.setHasFixedSize(true)
        // A new adapter is built on every onResume, so returning to this screen redraws the list
        // from the current roles.
        val mAdapter = OrgListAdapter(roles, frameSetting, clickListener)
        orgListRecyclerView.adapter = mAdapter
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.select_org_back_button, R.id.select_org_back_background_button -> {
                backToSettingFragment()
            }
            R.id.select_org_done_text_view -> {
                // Done does nothing until a row is selected. The index lives in the static
                // OrgListAdapter.selectedPosition, not in this fragment.
                if (OrgListAdapter.selectedPosition != -1) {
                    // reset selected position if change org.
                    DashboardExpandableAdapter.selectedSection = -1
                    DashboardExpandableAdapter.selectedPosition = -1
                    DashboardFragment.selectedMenu = null

                    // save select org preference
                    SRPModule.srpPref?.edit()
                        ?.putInt("orgId", srpOrgId)
                        ?.apply()

                    // The orgId saved above is srpOrgId: the last clicked org, or curOrgId if no
                    // row was clicked since onResume. Popping to fragment_dashboard with inclusive
                    // false removes the screens above it but keeps the dashboard.
                    findNavController().popBackStack(R.id.fragment_dashboard, false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "DashboardOrgFragment"
        private const val DEBUG = false

        @JvmStatic
        fun newInstance() = DashboardOrgFragment()
    }

}
