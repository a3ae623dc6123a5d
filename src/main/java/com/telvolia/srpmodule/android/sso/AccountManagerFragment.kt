/*
 * Lists stored users in a searchable recycler view and lets the user select them and delete them
 * after confirming. Each onResume binds the host LoginActivity's user view model and a
 * fragment-scoped LoginViewModel. It then loads every user on an IO coroutine and posts the list
 * to a closure run on the UI thread. Deletion goes from the confirmation dialog to a closure
 * launched on the IO dispatcher. The users and selectUsers lists are shared with the closures in
 * this package.
 */
package com.telvolia.srpmodule.android.sso

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.telvolia.srpmodule.android.common.util.ui.EditTextDialog
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.LoginViewModelFactory
import com.telvolia.srpmodule.android.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AccountManagerFragment : Fragment(), View.OnClickListener, SearchView.OnQueryTextListener {
    internal lateinit var accountManagerRecyclerView: RecyclerView
    private lateinit var accountSearch: SearchView

    /**
     * Stays null until the first load finishes, and each load replaces it with a new list. The
     * delete-done closure treats a size of zero as "no users left".
     */
    internal var users: ArrayList<Any>? = null
    /**
     * Users marked for deletion. onCreate makes it non-null, and the delete button opens the
     * dialog only when it has entries.
     */
    internal var selectUsers: ArrayList<Any>? = null
    /**
     * onQueryTextChange checks that this is initialized before using it, but select-all assumes it
     * is already set.
     */
    internal lateinit var accountManagerAdapter: AccountManagerAdapter
    internal lateinit var loginViewModel: LoginViewModel
    internal lateinit var userViewModel: UserViewModel

    /**
     * These stay null when SRPModule.application is null, and then displayDelete leaves the text
     * color unchanged.
     */
    private var white: Int? = null
    private var darkGrey: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps an existing selection if onCreate runs again on the same instance.
        if(selectUsers == null) {
            selectUsers = ArrayList<Any>()
        }

        // Colors
        SRPModule.application?.applicationContext?.let { Context ->
            white = ContextCompat.getColor(Context, R.color.white)
            darkGrey = ContextCompat.getColor(Context, R.color.darkGrey)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.nav_fragment_account_manager,  container, false)

        accountManagerRecyclerView = view.findViewById(R.id.account_manager_recyclerView)

        accountSearch = view.findViewById(R.id.account_manager_search_view)
        accountSearch.setOnQueryTextListener(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getView() is non-null here because onCreateView returned the inflated view. All three
        // text views send taps to onClick.
        getView()!!.findViewById<TextView>(R.id.account_manager_select_all_text_view).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.account_manager_cancel_text_view).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.account_manager_delete_text_view).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The host must be a LoginActivity with a non-null userViewModel. Otherwise the cast throws or
     * the explicit exception below is thrown, both are caught and logged, and no users load.
     */
    private fun initialSetup() {

        try {
            activity?.let { _activity ->
                var loginActivity = (_activity as LoginActivity)
                loginActivity.userViewModel?.let { _userViewModel ->
                    userViewModel = _userViewModel

                    SRPModule.application?.let { _application ->
                        val loginViewModelFactory = LoginViewModelFactory(_application)
                        // Because the provider is scoped to this fragment, later resumes get the
                        // same LoginViewModel instead of a new one.
                        loginViewModel = ViewModelProvider(this, loginViewModelFactory).get(
                            LoginViewModel::class.java)
                    }
                    if(SRPModule.application == null) { // Then Junit Testing
                        val instrumentation = InstrumentationRegistry.getInstrumentation()
                        val application = instrumentation.getTargetContext()
                        val loginViewModelFactory = LoginViewModelFactory(application)
                        loginViewModel = ViewModelProvider(this, loginViewModelFactory).get(
                            LoginViewModel::class.java)
                    }

                    getDBUsers()
                    // Returning skips the throw below, which is reached only when the activity is
                    // null or has no user view model.
                    return
                }
            }

            throw Exception("Invalid LoginActivity")
        }
        catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    // Reload the users each time the fragment resumes
    override fun onResume() {

        super.onResume()

        // Runs the whole setup and database reload again on every resume.
        initialSetup()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.account_manager_cancel_text_view -> {
                goToList()
            }
            R.id.account_manager_delete_text_view -> {
                // A null or empty selection does nothing, so the dialog never opens with nothing
                // to delete.
                if(selectUsers?.isNotEmpty() == true) {
                    deleteDialog()
                }
            }
            R.id.account_manager_select_all_text_view -> {
                // Clearing before refilling means repeated taps do not duplicate entries. For
                // example, three adapter items give a selection size of 3, and displayDelete(3)
                // turns the delete text white. Any item that is not a User makes the cast throw.
                accountManagerAdapter.selectAll()
                selectUsers?.clear()
                accountManagerAdapter.items.let {
                    if (it.size > 0) {
                        for (item in it) {
                            selectUsers?.add(item as User)
                        }
                    }
                }
                displayDelete(selectUsers?.size)
            }
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query filters as an empty string. Returning false leaves the SearchView's default
        // handling in place.
        if (::accountManagerAdapter.isInitialized) accountManagerAdapter.filter(newText ?: "")
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    private fun getDBUsers() {
        // IO thread
        GlobalScope.launch(Dispatchers.IO) {
            // A null result or a non-list result is ignored, which leaves users as it was. Null
            // elements are dropped, so [a, null, b] becomes [a, b] before drawing.
            userViewModel.getAll()?.let { dbResult ->
                when (dbResult) {
                    is List<*> -> {
                        try {
                            users = ArrayList<Any>()
                            for (item in dbResult) {
                                if (item != null) {
                                    users?.add(item)
                                }
                            }
                            users?.let { drawAccountList(it) }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(TAG, Unit.toString())
                        }
                    }
                }
            }
        }
    }

    // Main thread
    private fun drawAccountList(dbUsers: List<Any>) {
        // If the fragment is detached and activity is null, nothing is drawn.
        activity?.runOnUiThread(AccountManagerFragmentDrawAccountListClosure(this, dbUsers))
    }

    private fun goToList() {
        // Cancel leaves through back navigation rather than the nav controller.
        activity?.onBackPressed()
    }

    internal fun goToDashboardURL() {
        try {
            // Navigation failures are caught and logged instead of crashing.
            findNavController().navigate(
                R.id.fragment_domain_url
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Only a size of exactly 0 turns the text grey. A null size counts as non-empty and gives
     * white. view!! needs the fragment's view to still exist.
     */
    internal fun displayDelete(size: Int?) {

        if (size == 0) {
            darkGrey?.let {
                view!!.findViewById<TextView>(R.id.account_manager_delete_text_view).setTextColor(it)
            }
        }
        else {
            white?.let {
                view!!.findViewById<TextView>(R.id.account_manager_delete_text_view).setTextColor(it)
            }
        }
    }

    /**
     * The closure receives this fragment and does the deletion off the main thread.
     */
    private fun deleteSelectedUser() {
        // IO thread
        GlobalScope.launch(Dispatchers.IO, block = AccountManagerFragmentDeleteSelectedUserClosure(this))
    }

    private fun deleteDialog() {

        val editTextDialog = EditTextDialog.newInstance(
            getString(R.string.delete),
            getString(R.string.delete_message),
            false
        )

        // Interface CallBacks
        editTextDialog.onOK = (fun() {

            // Deletion starts before the dialog closes. Because the dialog is not cancelable, only
            // OK or Cancel dismisses it.
            deleteSelectedUser()

            // Close EditTextDialog Popup-Window
            editTextDialog.dismiss()
        })

        editTextDialog.onCancel = (fun() {
            // Close EditTextDialog Popup Window
            editTextDialog.dismiss()
        })

        editTextDialog.setCancelable(false)
        // With no activity the dialog is never shown.
        activity?.getSupportFragmentManager()?.let {
            editTextDialog.show(it, "Delete")
        }
    }

    companion object {

        // newInstance constructor for creating AccountManagerFragment
        @JvmStatic
        fun newInstance(): AccountManagerFragment {

            return AccountManagerFragment()
        }

        private const val TAG = "AccountManagerFragment"
        private val DEBUG = false
    }
}
