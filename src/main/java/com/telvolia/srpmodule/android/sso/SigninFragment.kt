/*
 * Sign-in screen that fills its URL, SRP name, email and password fields from shared preferences,
 * the stored user list and its arguments, and receives sign-in results as a LoginCallback.
 * onCreateView builds a LoginViewModel and binds it to the layout. onResume takes the
 * UserViewModel from the hosting LoginActivity, registers this fragment as the view model's
 * listener, and either prepares a new account or restores the last one. onPause removes the
 * listener and, when "remember" is on, writes the current URL, SRP name and email back to
 * preferences. Database reads run in GlobalScope on the IO dispatcher and return to the UI thread
 * through runOnUiThread before touching views.
 */
package com.telvolia.srpmodule.android.sso

import android.app.Instrumentation
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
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
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.databinding.NavFragmentSigninBinding
import com.telvolia.srpmodule.android.viewmodel.LoginCallback
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.LoginViewModelFactory
import com.telvolia.srpmodule.android.viewmodel.UserViewModel

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Argument keys for the selected SRP
const val ARG_SRP_NAME = "SELECTED_SRP_NAME"
const val ARG_SRP_URL = "SELECTED_SRP_URL"

/**
 * A simple [Fragment] subclass.
 * Use the [SigninFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SigninFragment : Fragment(), View.OnClickListener, LoginCallback {
    /**
     * The constant names are passed to PasswordFragment.newInstance via Mode.name, so they must
     * stay "General" and "Reset" to match the strings PasswordFragment checks.
     */
    enum class Mode {
        General, Reset
    }

    /**
     * URL from the arguments, used only as a fallback when preferences hold no current URL.
     */
    private var paramSRPUrl: String? = null
    private var paramSRPName: String? = null
    /**
     * Assigned in onResume from LoginActivity, and showAccountList and getDBUser use it, so they
     * must run after that assignment.
     */
    private lateinit var userViewModel: UserViewModel
    /**
     * Assigned in onCreateView and used by every later lifecycle step and callback.
     */
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Assigned in onActivityCreated, and onProgress and hideProgress touch it, so they must not
     * run before that.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paramSRPUrl = it.getString(SELECTED_SRP_URL)
            paramSRPName = it.getString(SELECTED_SRP_NAME)
        }

        // Back presses finish the whole activity instead of returning to an earlier screen.
        // Because the callback is tied to this fragment's lifecycle, it applies only while the
        // fragment is active.
        val backPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /** true means that the callback is enabled  */) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        activity?.apply { onBackPressedDispatcher?.addCallback(this@SigninFragment, backPressedCallback) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val binding: NavFragmentSigninBinding =
            DataBindingUtil.inflate(inflater, R.layout.nav_fragment_signin, container, false)
        // In normal use the factory gets the module's application.
        SRPModule.application?.let {
            val factory: LoginViewModelFactory = LoginViewModelFactory(it)
            loginViewModel = ViewModelProvider(this, factory)[LoginViewModel::class.java]
        }

        // 當 UI test 時
        if (SRPModule.application == null) {
            // Falls back to the instrumentation target context when no application is set. If
            // neither branch runs, loginViewModel stays uninitialized and binding it below throws.
            val instrumentation: Instrumentation = InstrumentationRegistry.getInstrumentation()
            val context: Context = instrumentation.targetContext
            val factory: LoginViewModelFactory = LoginViewModelFactory(context)
            loginViewModel = ViewModelProvider(this, factory)[LoginViewModel::class.java]
        }

        // Gives the layout's data bindings access to the view model.
        binding.viewModel = loginViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.sign_in_standard_text_view).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.sign_in_ldap_text_view).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.account_list_text_view).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.forget_password_text_view).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.show_image_view).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.hide_image_view).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // For the dashboard app name, both the category text and the SRP name text are set.
        // Otherwise only the category text changes.
        if (SRPModule.appName?.contains("com.telvolia.srp.dashboard.android") == true) {
            requireView().findViewById<TextView>(R.id.srp_category_text_view).text = "WISE-PaaS/"
            requireView().findViewById<TextView>(R.id.srp_name_text_view).text = "Dashboard"
        } else {
            requireView().findViewById<TextView>(R.id.srp_category_text_view).text = "Industrial App"
        }
        val signInMsgString = getString(R.string.sign_in_to)
        requireView().findViewById<TextView>(R.id.sign_in_msg).text = signInMsgString

        // Not cancelable, so only hideProgress closes it.
        progressDialog = ProgressDialog.newInstance().apply { setCancelable(false) }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Throws when the host is not a LoginActivity or is missing. The catch below then
            // skips the rest of onResume, so the listener is not registered.
            userViewModel = (activity as LoginActivity?)?.userViewModel ?: throw Exception("Invalid LoginActivity")
            // The user is reset and the cached config loaded before this fragment becomes the
            // listener, so no callback reaches it halfway through setup.
            loginViewModel.resetUser()
            loginViewModel.getSRPConfigFromCache()
            loginViewModel.listener = this

            showAccountList()

            // newAccount is shared state on LoginViewModel, and it is cleared at once so only one
            // resume follows the new-account path.
            if (LoginViewModel.newAccount) {
                LoginViewModel.newAccount = false
                val nsrpName = loginViewModel.srpName
                // Stored URL first, argument URL as fallback
                var nsrpUrl = SRPModule.srpPref?.getString(CURRENT_URL, "") ?: ""
                // For example, with no stored URL and an argument URL of "X", the user URL becomes
                // "X".
                if (nsrpUrl.isEmpty()) nsrpUrl = paramSRPUrl ?: ""

                loginViewModel.user.url = nsrpUrl
                loginViewModel.user.srpName = nsrpName
                if (DEBUG) Log.v(TAG, "onResume : new account => $nsrpUrl, $nsrpName")
            } else {
                // Restore path: the SRP name from preferences overrides the view model's name, and
                // the email comes from preferences.
                var nsrpName = loginViewModel.srpName
                var nsrpUrl = SRPModule.srpPref?.getString(CURRENT_URL, "") ?: ""
                nsrpName = SRPModule.srpPref?.getString(CURRENT_SRP, nsrpName) ?: nsrpName
                val nemail = SRPModule.srpPref?.getString(CURRENT_EMAIL, "") ?: ""
                val npassword = "" // a saved account's password is read from the database (getDBUser below)
                // The server config is requested only when a stored URL exists and the view model
                // has no config yet. The query name depends on the host app.
                if (nsrpUrl.isEmpty()) {
                    nsrpUrl = paramSRPUrl ?: ""
                } else {
                    // 當 loginViewModel 中的  srpConfig 為空, 從 server 取得
                    if (loginViewModel.config == null) {
                        val uri: String = if (SRPModule.appName?.contains("com.telvolia.srp.dashboard.android") == true) {
                            "/mobile/config?name=dashboard"
                        } else {
                            "/mobile/config?name=srp"
                        }
                        loginViewModel.getSRPConfigFromServer(nsrpUrl, uri)
                    }
                }
                loginViewModel.user.url = nsrpUrl
                loginViewModel.user.srpName = nsrpName
                loginViewModel.user.name = nemail
                loginViewModel.user.password = npassword
                LoginViewModel.newAccount = false // reset newAccount
                // Runs asynchronously, so a matching stored user can overwrite the fields after
                // savedUser below has run.
                getDBUser(nemail, nsrpUrl)

                // A missing REMEMBER entry counts as true, and that value is mirrored to the
                // checkbox.
                val isRemember: Boolean = SRPModule.srpPref?.getBoolean(REMEMBER, true) ?: true
                requireView().findViewById<CheckBox>(R.id.remember_me_check_box).isChecked = isRemember
            }
            // Copies the view model's user into the four edit texts on both paths.
            savedUser(
                loginViewModel.user.url,
                loginViewModel.user.srpName,
                loginViewModel.user.name,
                loginViewModel.user.password
            )
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so view model callbacks after pause no longer reach this fragment's view.
        loginViewModel.listener = null
        // When remember is off, nothing is written, because onCheckedChange already removed the
        // stored keys.
        if (SRPModule.srpPref?.getBoolean(REMEMBER, true) == false) return
        SRPModule.srpPref?.edit()?.putString(CURRENT_SRP, loginViewModel.user.srpName)?.apply()
        SRPModule.srpPref?.edit()?.putString(CURRENT_URL, loginViewModel.user.url)?.apply()
        SRPModule.srpPref?.edit()?.putString(CURRENT_EMAIL, loginViewModel.user.name)?.apply()
        // The password key is always removed and never written by this fragment.
        SRPModule.srpPref?.edit()?.remove(CURRENT_PW)?.apply()
    }

    /**
     * Called from the IO coroutine, so the visibility change is posted to the UI thread and
     * skipped once the fragment is no longer added. INVISIBLE keeps the link's layout space.
     */
    private fun displayAccountList(display: Boolean) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (!isAdded) return
                try {
                    if (display) {
                        requireView().findViewById<TextView>(R.id.account_list_text_view).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.account_list_text_view).visibility = View.INVISIBLE
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.printStackTrace().toString())
                }
            }
        })
    }

    /**
     * Shows the account list link only when getAll returns a non-empty list. An empty list or any
     * non-list result hides it.
     */
    private fun showAccountList() = GlobalScope.launch(Dispatchers.IO) {
        val any = userViewModel.getAll()
        if (any is List<*>) {
            if (any.size > 0) {
                displayAccountList(true)
            } else {
                displayAccountList(false)
            }
        } else {
            displayAccountList(false)
        }
    }

    /**
     * Only User results are applied. On the UI thread the user is loaded into the view model and
     * copied to the fields, and the Volley base path is set to the given URL.
     */
    private fun setCurrentUser(user: Any?, url: String? = null) {
        try {
            if (user is User) {
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        // The checkbox is ticked only while the fragment is added, because the
                        // user came from the saved list.
                        if (isAdded) {
                            requireView().findViewById<CheckBox>(R.id.remember_me_check_box).isChecked = true
                        }

                        loginViewModel.user.initial(user)
                        savedUser(
                            loginViewModel.user.url,
                            loginViewModel.user.srpName,
                            loginViewModel.user.name,
                            loginViewModel.user.password
                        )
                        VolleyService.setBasePath(url)
                    }
                })
            }
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    /**
     * Looks up a stored user by URL and email, with null arguments becoming empty strings. A
     * result that is not a User is only logged.
     */
    private fun getDBUser(email: String? = null, url: String? = null) = GlobalScope.launch(Dispatchers.IO) {
        try {
            val any = userViewModel.getUser(url ?: "", email ?: "")
            when (any) {
                is User -> setCurrentUser(any, url)
                else -> Log.e(TAG, "getDBUser fail")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    override fun onClick(view: View?) {
        try {
            when (view?.id) {
                R.id.sign_up_text_view -> signUpPage()
                R.id.forget_password_text_view -> resetPasswordPage(Mode.Reset)
                R.id.sign_in_standard_text_view -> {
                    // Standard and LDAP sign-in set the user type and swap which tab is
                    // highlighted.
                    loginViewModel.user.type = "standard"

                    requireView().findViewById<TextView>(R.id.sign_in_standard_text_view).setTextColor(Color.parseColor("#3395FF"))
                    requireView().findViewById<TextView>(R.id.sign_in_ldap_text_view).setTextColor(Color.parseColor("#D8D8D8"))

                    requireView().findViewById<TextView>(R.id.sign_in_standard_text_view).setBackgroundResource(R.drawable.button_border_signin_select)
                    requireView().findViewById<TextView>(R.id.sign_in_ldap_text_view).setBackgroundResource(R.drawable.button_border_signin)
                }
                // Show and hide swap the two eye icons and switch the password field between plain
                // and masked text.
                R.id.show_image_view -> {
                    requireView().findViewById<ImageView>(R.id.show_image_view).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.hide_image_view).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.password_edit_text).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                R.id.hide_image_view -> {
                    requireView().findViewById<ImageView>(R.id.show_image_view).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.hide_image_view).visibility = View.INVISIBLE
                    requireView().findViewById<EditText>(R.id.password_edit_text).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                R.id.sign_in_ldap_text_view -> {
                    loginViewModel.user.type = "ldap"

                    requireView().findViewById<TextView>(R.id.sign_in_standard_text_view).setTextColor(Color.parseColor("#D8D8D8"))
                    requireView().findViewById<TextView>(R.id.sign_in_ldap_text_view).setTextColor(Color.parseColor("#3395FF"))

                    requireView().findViewById<TextView>(R.id.sign_in_standard_text_view).setBackgroundResource(R.drawable.button_border_signin)
                    requireView().findViewById<TextView>(R.id.sign_in_ldap_text_view).setBackgroundResource(R.drawable.button_border_signin_select)
                }
                R.id.account_list_text_view -> {
                    // Navigates through the nav graph to the stored account list.
                    findNavController().navigate(R.id.action_fragment_signin_to_fragment_account_list)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    /**
     * Stores the remember choice. Unchecking also removes every current key, so the next onResume
     * falls back to the argument URL and the view model's SRP name.
     */
    override fun onCheckedChange(isChecked: Boolean) {
        SRPModule.srpPref?.edit()?.putBoolean(REMEMBER, isChecked)?.apply()

        if (!isChecked) {
            SRPModule.srpPref?.edit()?.remove(CURRENT_URL)?.apply()
            SRPModule.srpPref?.edit()?.remove(CURRENT_SRP)?.apply()
            SRPModule.srpPref?.edit()?.remove(CURRENT_EMAIL)?.apply()
            SRPModule.srpPref?.edit()?.remove(CURRENT_PW)?.apply()
        }

        if (DEBUG) Log.v(TAG, "onCheckedChange : $isChecked")
    }

    private fun hideProgress() {
        // The dialog is dismissed only when its dialog object exists.
        if (progressDialog.dialog != null) {
            progressDialog.dismiss()
        }
    }

    /**
     * Shows the progress dialog, and does nothing when no activity is attached.
     */
    override fun onProgress(message: String?) {
        activity?.let {
            val supportFragmentManager = it.supportFragmentManager ?: return
            progressDialog.show(supportFragmentManager, "Progress")
            if (DEBUG) Log.v(TAG, "onProgress : $message")
        }
    }

    /**
     * Acts only when the message is exactly "Signin Success" and the user is non-null and valid.
     * Any other message just hides the progress dialog.
     */
    override fun onSuccess(message: String?, user: User?) {
        try {
            hideProgress()

            if (message == "Signin Success" && user != null && user.isValid()) {
                // 打勾, 才儲存於 db 與 pref 中
                if (SRPModule.srpPref?.getBoolean(REMEMBER, true) != false) {
                    // The user is inserted into the stored list and made current in preferences,
                    // so the next onResume restores it.
                    userViewModel.insert(user)

                    SRPModule.srpPref?.edit()?.putString(CURRENT_URL, user.url)?.apply()
                    SRPModule.srpPref?.edit()?.putString(CURRENT_SRP, user.srpName)?.apply()
                    SRPModule.srpPref?.edit()?.putString(CURRENT_EMAIL, user.name)?.apply()
                }

                // The host activity is cast to LoginActivity and told that sign-in finished.
                activity?.let { (it as LoginActivity).onSuccess() }
                if (DEBUG) Log.v(TAG, "onSuccess : $message")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    override fun onNormal() {
        signInNormalHint()
    }

    /**
     * The error hint and the dialog dismissal are posted together to the UI thread.
     */
    override fun onError(message: Any?) {
        Log.e(TAG, "onError $message")

        try {
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    signInErrorHint()
                    hideProgress()
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    /**
     * Writes all four fields, including the password, so the view must exist when this is called.
     */
    override fun savedUser(url: String, srpName: String, email: String, password: String) {
        requireView().findViewById<EditText>(R.id.url_edit_text).setText(url)
        requireView().findViewById<EditText>(R.id.srp_name_edit_text).setText(srpName)
        requireView().findViewById<EditText>(R.id.email_edit_text).setText(email)
        requireView().findViewById<EditText>(R.id.password_edit_text).setText(password)
    }

    /**
     * Returns null when detached, and the hint methods then return without changes.
     */
    private fun getColor(id: Int): Int? = context?.let { ContextCompat.getColor(it, id) }

    /**
     * Normal state: accent message text, standard borders and accent hint colours on all four
     * fields.
     */
    private fun signInNormalHint() {
        val colorAccent = getColor(R.color.colorAccent) ?: return
        requireView().findViewById<TextView>(R.id.sign_in_msg).setTextColor(colorAccent)
        val signInMsgString = getString(R.string.sign_in_to)
        requireView().findViewById<TextView>(R.id.sign_in_msg).text = signInMsgString

        requireView().findViewById<EditText>(R.id.url_edit_text).setBackgroundResource(R.drawable.edit_text_border)
        requireView().findViewById<EditText>(R.id.srp_name_edit_text).setBackgroundResource(R.drawable.edit_text_second_border)
        requireView().findViewById<EditText>(R.id.email_edit_text).setBackgroundResource(R.drawable.edit_text_second_border)
        requireView().findViewById<EditText>(R.id.password_edit_text).setBackgroundResource(R.drawable.edit_text_second_border)

        requireView().findViewById<EditText>(R.id.url_edit_text).setHintTextColor(colorAccent)
        requireView().findViewById<EditText>(R.id.srp_name_edit_text).setHintTextColor(colorAccent)
        requireView().findViewById<EditText>(R.id.email_edit_text).setHintTextColor(colorAccent)
        requireView().findViewById<EditText>(R.id.password_edit_text).setHintTextColor(colorAccent)
    }

    /**
     * Error state: error message text, error borders and error hint colours on all four fields.
     */
    private fun signInErrorHint() {
        val colorError = getColor(R.color.colorError) ?: return
        requireView().findViewById<TextView>(R.id.sign_in_msg).setTextColor(colorError)
        requireView().findViewById<TextView>(R.id.sign_in_msg).text = getString(R.string.sign_in_error_msg)

        requireView().findViewById<EditText>(R.id.url_edit_text).setBackgroundResource(R.drawable.edit_text_error_border)
        requireView().findViewById<EditText>(R.id.srp_name_edit_text).setBackgroundResource(R.drawable.edit_text_error_second_border)
        requireView().findViewById<EditText>(R.id.email_edit_text).setBackgroundResource(R.drawable.edit_text_error_second_border)
        requireView().findViewById<EditText>(R.id.password_edit_text).setBackgroundResource(R.drawable.edit_text_error_second_border)

        requireView().findViewById<EditText>(R.id.url_edit_text).setHintTextColor(colorError)
        requireView().findViewById<EditText>(R.id.srp_name_edit_text).setHintTextColor(colorError)
        requireView().findViewById<EditText>(R.id.email_edit_text).setHintTextColor(colorError)
        requireView().findViewById<EditText>(R.id.password_edit_text).setHintTextColor(colorError)
    }

    private fun resetPasswordPage(m: Mode) {
        // Points Volley at the current user's URL so PasswordFragment's request reaches that
        // server.
        VolleyService.setBasePath(loginViewModel.user.url)
        // primary navigation fragment while shown, so that its popBackStack pops it and not the nav host's stack
        val page = PasswordFragment.newInstance(m.name)
        // Added over the content view rather than replacing this fragment, and put on the back
        // stack so PasswordFragment can pop itself and return here.
        activity?.supportFragmentManager?.beginTransaction()?.add(android.R.id.content, page)
            ?.setPrimaryNavigationFragment(page)?.addToBackStack(null)?.commit()
    }

    private fun signUpPage() {
    }

    companion object {
        private const val TAG = "SigninFragment"
        private const val DEBUG = false

        private const val SELECTED_SRP_URL = "SELECTED_SRP_URL"
        private const val SELECTED_SRP_NAME = "SELECTED_SRP_NAME"

        /**
         * Preference keys for the last account and the remember flag, shared by onResume, onPause,
         * onCheckedChange and onSuccess.
         */
        private const val CURRENT_URL = "currentUrl"
        private const val CURRENT_SRP = "currentSRP"
        private const val CURRENT_EMAIL = "currentEmail"
        private const val CURRENT_PW = "currentPW"
        private const val REMEMBER = "remember"

        @JvmStatic
        fun newInstance(srp: String, name: String): SigninFragment {
            return SigninFragment().apply {
                arguments = Bundle().apply {
                    putString(SELECTED_SRP_URL, srp)
                    putString(SELECTED_SRP_NAME, name)
                }
            }
        }
    }
}
