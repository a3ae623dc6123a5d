/*
 * Shows the users saved in the database as a searchable list and lets the person pick one, start a
 * new sign-in, or open account management. onCreate resolves two text colors, onCreateView and
 * onViewCreated wire the search bar and five clickable views to this fragment, and every onResume
 * runs initialSetup, which gets both view models, registers this fragment as the login listener
 * and loads users on an IO coroutine before drawing them on the UI thread. Picking an item sets
 * currentUser, and Done copies its fields into srpPref before going to the domain URL screen.
 * onPause removes the listener, and the LoginCallback methods show or hide the progress dialog and
 * navigate.
 */
package com.telvolia.srpmodule.android.sso

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.ui.ProgressDialog
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.manager.ConfigManager
import com.telvolia.srpmodule.android.viewmodel.LoginCallback
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.LoginViewModelFactory
import com.telvolia.srpmodule.android.viewmodel.UserViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description  fragment listing all of the saved user information.
 */
class AccountListFragment : Fragment(), LoginCallback, View.OnClickListener,
    SearchView.OnQueryTextListener {

    private lateinit var accountSearch: SearchView
    /**
     * Internal so that other classes in this package can reach it through the fragment; it is
     * taken from the hosting LoginActivity each time initialSetup runs.
     */
    internal lateinit var userViewModel: UserViewModel
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Both colors stay null when SRPModule.application is null, and the item listener then leaves
     * the Done text color unchanged.
     */
    internal var white : Int? = null
    internal var darkGrey : Int? = null
    internal lateinit var accountListRecyclerView: RecyclerView
    /**
     * Read by onQueryTextChange only after an isInitialized check, because a query can arrive
     * before any list has been drawn.
     */
    internal lateinit var accountListAdapter: AccountListAdapter
    /**
     * Set by the item click listener; while it is null, Done only navigates and does not change
     * srpPref.
     */
    internal var currentUser: User? = null

    //dialog
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = SRPModule.application
        if(app != null){
            app.applicationContext?.let { context ->
                white = ContextCompat.getColor(context, R.color.white)
                darkGrey = ContextCompat.getColor(context, R.color.darkGrey)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.nav_fragment_account_list, container, false)
        accountListRecyclerView = view.findViewById(R.id.account_list_recyclerView)

        //search view bar
        accountSearch = view.findViewById(R.id.account_list_search_view)
        accountSearch.setOnQueryTextListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All five views send their taps to onClick, which tells them apart by view id.
        requireView().findViewById<TextView>(R.id.account_list_done_text_view).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.account_list_cancel_text_view).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.account_list_back_background_button)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.account_list_sign_in_text_view)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.account_list_manage_account_text_view)
            .setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // hideProgress reads this field, so a login callback that arrives before onActivityCreated
        // would hit an uninitialized lateinit.
        progressDialog = ProgressDialog.newInstance()
        // A back press or an outside touch will not dismiss the dialog; only hideProgress closes
        // it.
        progressDialog.isCancelable = false
    }

    /**
     * initial share view model and login view model.
     */
    private fun initialSetup() {
        // Any failure here, including a host that is not a LoginActivity, is caught and logged,
        // and the list is then not loaded.
        try {
            userViewModel =
                (activity as LoginActivity?)?.userViewModel ?: throw Exception("Invalid LoginActivity")

            val app = SRPModule.application
            if(app != null){
                val loginViewModelFactory = LoginViewModelFactory(app)
                // Scoping to this fragment means that repeated onResume calls reuse the same
                // LoginViewModel instead of creating a new one.
                loginViewModel = ViewModelProvider(this, loginViewModelFactory).get(LoginViewModel::class.java)
            }

            if(SRPModule.application == null){
                // Without an application, the instrumentation target context is used to build the
                // factory.
                val context = InstrumentationRegistry.getInstrumentation().targetContext
                val loginViewModelFactory = LoginViewModelFactory(context)
                loginViewModel = ViewModelProvider(this, loginViewModelFactory).get(LoginViewModel::class.java)
            }
            // Registered on every resume and cleared in onPause, so callbacks reach this fragment
            // only while it is resumed.
            loginViewModel.listener = this
            getDBUsers()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Running setup on every resume reloads the list after returning from screens such as the
        // account manager.
        initialSetup()
    }

    override fun onPause() {
        super.onPause()
        // The guard is needed because initialSetup may throw before loginViewModel is assigned.
        if (::loginViewModel.isInitialized) loginViewModel.listener = null
    }

    /**
     * search view bar's setting
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query is passed as an empty string.
        if (::accountListAdapter.isInitialized) accountListAdapter.filter(newText?: "")
        // Returning false leaves SearchView to apply its default handling.
        return false
    }

    /**
     * search view bar's setting
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.account_list_done_text_view -> {
                // Without a selected user, no preferences change, but navigation still happens.
                currentUser?.let { user ->
                    loginViewModel.user.initial(user)
                    SRPModule.srpPref?.edit()?.putString("currentUrl", user.url)?.apply()
                    SRPModule.srpPref?.edit()?.putString("currentSRP", user.srpName)?.apply()
                    SRPModule.srpPref?.edit()?.putString("currentEmail", user.name)?.apply()
                    // Removing the stored password leaves only the URL, SRP name and email of the
                    // chosen user in srpPref.
                    SRPModule.srpPref?.edit()?.remove("currentPW")?.apply()
                }
                goDomainURL()
            }
            R.id.account_list_cancel_text_view,
            R.id.account_list_back_background_button ->
                findNavController().popBackStack()

            R.id.account_list_sign_in_text_view -> {
                // A new sign-in clears all four current* keys, resets the view model user and sets
                // newAccount before going to the same domain URL screen as Done.
                SRPModule.srpPref?.edit()?.remove("currentUrl")?.apply()
                SRPModule.srpPref?.edit()?.remove("currentPW")?.apply()
                SRPModule.srpPref?.edit()?.remove("currentEmail")?.apply()
                SRPModule.srpPref?.edit()?.remove("currentSRP")?.apply()
                loginViewModel.resetUser()
                LoginViewModel.newAccount = true
                goDomainURL()
            }

            R.id.account_list_manage_account_text_view -> {
                goToManager()
            }
        }
    }

    override fun savedUser(url: String, srpName: String, email: String, password: String) {

    }

    /**
     * query all of user data from data base.
     */
    private fun getDBUsers(){
        // getAll runs on the IO dispatcher; a result that is not a List is ignored, and null
        // elements are dropped before drawing.
        GlobalScope.launch(Dispatchers.IO) {
            when (val users = userViewModel.getAll()) {
                is List<*> -> {
                    drawAccountList(users.filterNotNull())
                }
            }
        }
    }

    override fun onCheckedChange(isChecked: Boolean) {
    }

    /**
     * draw user item on screen.
     * @param users user array. (Query from database)
     */
    private fun drawAccountList(users: List<Any>){
        // Rendering moves to the UI thread; if the fragment is detached, activity is null and
        // nothing is drawn.
        activity?.runOnUiThread(
            AccountListFragmentDrawAccountListClosure(this, users)
        )
    }

    /**
     * go to DomainURL.
     */
    private fun goDomainURL(){
        try {
            findNavController().navigate(R.id.fragment_domain_url)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * go to login page.
     * @param user the user that current choose.
     */
    private fun goToLogin(user: User? = null){
        try {
            SRPModule.srpPref?.getString("currentSRP", "dashboard").toString()
            findNavController().navigate(R.id.fragment_signin)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * go to account manger page.
     */
    private fun goToManager(){
        try {
            findNavController().navigate(R.id.action_fragment_account_list_to_fragment_account_manager)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Hide loading dialog
     */
    private fun hideProgress() {
        // Dismiss is called only when the dialog has actually been created by a show call.
        if(progressDialog.dialog != null){
            progressDialog.dismiss()
        }
    }

    override fun onNormal() {

    }

    override fun onProgress(message: String?) {
        // Showing needs the activity's fragment manager, so this does nothing while the fragment
        // is detached.
        activity?.let {
            it.supportFragmentManager?.let { fm ->
                progressDialog.show(fm, "Progress")
            }
        }
    }

    override fun onSuccess(message: String?, user: User?) {
        hideProgress()
        // A successful login closes the dialog and moves on to the sign-in screen.
        goToLogin()
    }

    override fun onError(message: Any?) {
        try {
            SRPModule.application?.let{
                // The cached config path is the cache directory followed by "/srp_json".
                val jsonURL = it.cacheDir.toString() + "/" + "srp_json"
                ConfigManager.getInstance().deleteConfig(jsonURL, "srp_json")
            }
        } catch (e: Exception){
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        } finally {
            // The finally block hides the dialog and returns to the domain URL screen even when
            // deleting the config throws.
            hideProgress()
            goDomainURL()
        }
    }

    companion object {
        /**
         * set fragment instance.
         *
         * @return AccountListFragment
         */
        @JvmStatic
        fun newInstance(): AccountListFragment {
            return AccountListFragment()
        }

        private const val TAG = "AccountListFragment"
        private const val DEBUG = false
    }

}
