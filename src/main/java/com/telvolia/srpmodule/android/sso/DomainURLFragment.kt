/*
 * Runs the domain-URL step of login and reacts to results the LoginViewModel reports through the
 * LoginCallback methods: progress shows a dialog, errors switch the input to error styling, and
 * success saves the URL and navigates to sign-in. The view model is created in onCreateView, the
 * progress dialog in onActivityCreated, and userViewModel is taken from the host LoginActivity in
 * onResume, so callbacks depend on those steps having run. On each resume, a stored "currentUrl"
 * with LoginViewModel.newAccount false skips straight to sign-in. Otherwise saved users are read
 * on an IO coroutine to decide whether the account-list link is shown.
 */
package com.telvolia.srpmodule.android.sso

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.test.platform.app.InstrumentationRegistry
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.ui.ProgressDialog
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.databinding.NavFragmentDomainUrlBinding
import com.telvolia.srpmodule.android.viewmodel.LoginCallback
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.LoginViewModelFactory
import com.telvolia.srpmodule.android.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * Registered as the view model's listener and as the click handler for the account-list link.
 */
class DomainURLFragment : Fragment(), LoginCallback, View.OnClickListener {

    private lateinit var loginViewModel: LoginViewModel

    /**
     * Only hideProgress closes it, since it is made non-cancelable.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Borrowed from LoginActivity, which creates it, rather than scoped to this fragment.
     */
    private lateinit var userViewModel: UserViewModel

    companion object {
        private const val DEBUG = false
        private const val TAG = "DomainURLFragment"

        @JvmStatic
        fun newInstance(): DomainURLFragment = DomainURLFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back finishes the whole host activity instead of popping the navigation stack; the
        // callback is tied to this fragment's lifecycle.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val binding = DataBindingUtil.inflate<NavFragmentDomainUrlBinding>(inflater, R.layout.nav_fragment_domain_url, container, false)

        // Scoped to this fragment, so it survives configuration changes; setting listener routes
        // its results to the callback methods below.
        SRPModule.application?.also { application ->
            loginViewModel = ViewModelProvider(this, LoginViewModelFactory(application)).get(LoginViewModel::class.java)
            loginViewModel.listener = this
        }
        // With no registered application, the instrumentation target context supplies the
        // factory's context.
        if (SRPModule.application == null) {
            loginViewModel = ViewModelProvider(this, LoginViewModelFactory(InstrumentationRegistry.getInstrumentation().targetContext)).get(LoginViewModel::class.java)
            loginViewModel.listener = this
        }

        // Lets the layout's data-binding expressions reach the view model.
        binding.viewModel = loginViewModel

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Dashboard builds set both labels; any other app changes only the category label and
        // keeps the layout's default name text.
        if (SRPModule.appName?.contains("com.telvolia.srp.dashboard.android") == true) {
            view!!.findViewById<TextView>(R.id.domain_url_category_text_view).text = "WISE-PaaS/"
            view!!.findViewById<TextView>(R.id.domain_url_srp_name_text_view).text = "Dashboard"
        } else {
            view!!.findViewById<TextView>(R.id.domain_url_category_text_view).text = "Industrial App"
        }

        view!!.findViewById<TextView>(R.id.domain_url_account_list_text_view).setOnClickListener(this)

        // Created once per view; onProgress shows it and hideProgress dismisses it.
        progressDialog = ProgressDialog.newInstance()
        progressDialog.setCancelable(false)
    }

    override fun onResume() {
        super.onResume()

        try {
            userViewModel =
                    (activity as LoginActivity).userViewModel
                            ?: throw (Exception("Invalid LoginActivity"))

            // A null preference store or a missing key both become an empty string, which leads to
            // the user lookup.
            val url = SRPModule.srpPref?.getString("currentUrl", "") ?: ""

            // For example, a saved URL with newAccount false navigates to sign-in with no user, so
            // SELECTED_SRP_URL is null.
            if (url.isNotEmpty() && !LoginViewModel.newAccount) {
               goSignin()
            } else {
                getDBUsers()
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
        // Clicks with no view are ignored.
        val id = v?.id ?: return
        when(id) {
            R.id.domain_url_account_list_text_view -> {
                goAccountList()
            }
        }
    }

    /**
     * Posts to the UI thread because getDBUsers calls it from an IO coroutine; INVISIBLE keeps the
     * link's layout space.
     */
    private fun displayAccountList(isShow: Boolean) {
        activity?.runOnUiThread {
            try {
                if (isShow) {
                    view!!.findViewById<TextView>(R.id.domain_url_account_list_text_view).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.domain_url_account_list_text_view).visibility = View.INVISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
            }
        }
    }

    private fun getDBUsers() {

        // Reads the database off the main thread and reports back only through displayAccountList.
        GlobalScope.launch(Dispatchers.IO) {
            val results = userViewModel.getAll()

            // Only a non-empty list shows the link; an empty list or a non-list result hides it.
            if (results is List<*>) {
                if (results.isNotEmpty()) {
                    displayAccountList(true)
                } else {
                    displayAccountList(false)
                }
            } else {
                displayAccountList(false)
            }
        }
    }

    private fun goSignin(user: User? = null) {
        // Navigation runs only while the fragment is attached, since findNavController needs the
        // fragment's view hierarchy.
        if (isAdded) {
            val bundle = Bundle()

            bundle.putString("SELECTED_SRP_URL", user?.url)

            findNavController().navigate(R.id.action_fragment_domain_url_to_fragment_signin, bundle)
        }
    }

    private fun goAccountList() {
        if (isAdded) {

            findNavController().navigate(R.id.action_fragment_domain_url_to_fragment_account_list)
        }
    }

    /**
     * Yields null when detached, so the hint methods below then change nothing.
     */
    private fun getColor(id: Int): Int? = context?.let { ContextCompat.getColor(it, id) }

    /**
     * Restores the accent colour, default message and normal border after an earlier error.
     */
    private fun domainUrlNormalHint(){
        getColor(R.color.colorAccent)?.also { color ->
            view!!.findViewById<TextView>(R.id.domain_url_msg).setTextColor(color)
            view!!.findViewById<TextView>(R.id.domain_url_msg).text = getString(R.string.domain_url)
            view!!.findViewById<EditText>(R.id.domain_url_edit_text).setBackgroundResource(R.drawable.edit_text_border)
            view!!.findViewById<EditText>(R.id.domain_url_edit_text).setHintTextColor(color)
        }
    }

    private fun domainUrlErrorHint(){
        getColor(R.color.colorError)?.also { color ->
            view!!.findViewById<TextView>(R.id.domain_url_msg).setTextColor(color)
            view!!.findViewById<TextView>(R.id.domain_url_msg).text = getString(R.string.domain_url_error_msg)
            view!!.findViewById<EditText>(R.id.domain_url_edit_text).setBackgroundResource(R.drawable.edit_text_error_border)
            view!!.findViewById<EditText>(R.id.domain_url_edit_text).setHintTextColor(color)
        }
    }

    /**
     * The dialog is null until it has been shown, so dismiss is only called on one that exists.
     */
    private fun hideProgress(){
        if (progressDialog.dialog != null) {
            progressDialog.dismiss()
        }
    }

    /**
     * Domain url callback method
     */

    override fun onNormal() {
        domainUrlNormalHint()
    }

    /**
     * The message is not displayed; nothing is shown without an activity.
     */
    override fun onProgress(message: String?) {
        activity?.supportFragmentManager?.also { fragmentManager ->
            progressDialog.show(fragmentManager, "Progress")
        }
    }

    override fun onCheckedChange(isChecked: Boolean) {}

    override fun savedUser(url: String, srpName: String, email: String, password: String) {

    }

    /**
     * A null user or an empty URL only closes the dialog and stays on this screen.
     */
    override fun onSuccess(message: String?, user: User?) {
        activity?.runOnUiThread { // called from the view model's IO coroutine

        hideProgress()

        user?.url?.takeIf { url -> url.isNotEmpty() }?.also { url ->
            // Save current connect url
            SRPModule.srpPref?.edit()?.putString("currentUrl", url)?.apply()

            goSignin(user)
        }
        }
    }

    /**
     * Switches the field to error styling and closes the dialog on the UI thread; the message
     * itself is not used.
     */
    override fun onError(message: Any?) {
        try {
            activity?.runOnUiThread {
                domainUrlErrorHint()
                hideProgress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

}
