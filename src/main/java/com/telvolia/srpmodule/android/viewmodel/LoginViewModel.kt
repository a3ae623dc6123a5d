/*
 * Drives a login screen. Text watchers copy the typed server URL, SRP name, email and password
 * into one User held in the companion object. Button clicks start IO coroutines that either fetch
 * the server config or sign in. The fetched config JSON is written to the cache directory, read
 * back and installed through ConfigManager, and sign-in later reads it to rewrite the base path.
 * Results go to the LoginCallback listener, and an isError flag shared by all instances lets the
 * next edit or field click send onNormal once.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.srpconfig.SRPConfig
import com.telvolia.srpmodule.android.common.data.user.LoginInfo
import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.manager.APIManager
import com.telvolia.srpmodule.android.manager.ConfigManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Takes a plain Context, which is kept for cache paths and handed to MainRepository.getInstance in
 * init.
 */
class LoginViewModel(application: Context) : ViewModel() {

    /**
     * Parent of each coroutine launched here; onCleared cancels it, which stops pending config,
     * sign-in and logout work.
     */
    private var parentJob: CompletableJob = Job()
    /**
     * Built from the getter below, so the scope runs on parentJob plus the main dispatcher; each
     * launch in this class overrides the dispatcher with IO.
     */
    private val coroutineScope = CoroutineScope(coroutineContext)
    private val repository: MainRepository
    val application: Context
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    /**
     * Empty when no config is loaded or the config has no SSO domain title.
     */
    val domainTitle: String
        get() = config?.login?.SSO?.serverDomainTitle ?: ""

    /**
     * Falls back to "Dashboard" until a config with an srp title is loaded; login uses it to fill
     * an empty srpName.
     */
    val srpName: String
        get() = config?.srp?.title ?: "Dashboard"

    /**
     * Backed by the companion's loginUser, so every instance reads and writes the same User.
     */
    val user: User
        get() = loginUser

    /**
     * Null until a sign-in response carries a non-empty role list inside its nested token form.
     */
    val roles: ArrayList<UserRole>?
        get() = loginUserRole

    var srpApi: APIManager.Companion = APIManager.Companion
    /**
     * Set by getSRPConfigFromCache or by a successful server fetch; checkServerDomainTransform and
     * the title getters read it.
     */
    var config: SRPConfig? = null
    /**
     * Callbacks made from launched coroutines arrive on an IO dispatcher thread, not the main
     * thread.
     */
    var listener: LoginCallback? = null

    init {
        this.application = application
        repository = MainRepository.getInstance(this.application)
    }

    /**
     * Clears the shared User, so other instances see the reset as well.
     */
    fun resetUser() {
        loginUser.reset()
    }

    /**
     * Each access builds a new watcher. After a failure, the first edit clears isError and calls
     * onNormal once, until the next failure sets the flag again.
     */
    val urlTextWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (isError) {
                    isError = false
                    listener?.onNormal()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                val url = editable.toString()
                // An emptied field stores the empty string without adding a scheme.
                if (url.isEmpty()) {
                    user.url = url
                } else {
                    user.url = if (url.contains("https://") || url.contains("http://")) {
                        url
                    } else {
                        "https://$url"
                    }
                    user.url = removeLastSlash(user.url)
                }
            }
        }

    val srpNameTextWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (isError) {
                    isError = false
                    listener?.onNormal()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                user.srpName = editable.toString()
            }
        }

    val emailTextWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (isError) {
                    isError = false
                    listener?.onNormal()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // The email field fills user.name, which login sends as both user and userName.
                user.name = editable.toString()
            }
        }

    val passwordTextWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (isError) {
                    isError = false
                    listener?.onNormal()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                user.password = editable.toString()
            }
        }

    /**
     * Reads the file that getSRPConfigFromServer wrote and installs it in SRPModule and
     * ConfigManager. A null read becomes an empty string that JSONObject cannot parse, so missing
     * data ends in the catch and is reported through onError.
     */
    fun getSRPConfigFromCache() {
        try {
            Log.d(TAG, "cacheDir ${application.cacheDir}")
            val cacheDir = application.cacheDir.toString() + "/srp_json"
            val data = ConfigManager.getInstance().readConfig("$cacheDir/srp_json")
            val srpJson = JSONObject(data ?: "")
            SRPModule.srpJson = srpJson
            ConfigManager.getInstance().setConfig(srpJson)
            config = ConfigManager.srpConfig
            Log.d(TAG, "getSRPConfigFromCache $config")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
            listener?.onError("getSRPConfig Error")
        }
    }

    fun getSRPConfigFromServer(
        url: String? = user.url,
        configType: String?
    ) {
        CustomIdlingResource.increment()
        val jo_token = JSONObject()
        jo_token.put("tokenType", "Basic")
        VolleyService.setBasePath(null)

        coroutineScope.launch(Dispatchers.IO) {
            try {
                val get_srp_config = url + configType
                val data: Any = repository.getSRPConfigFromServer(get_srp_config, jo_token)
                // Only a JSONObject counts as success; any other return value is passed unchanged
                // to onError.
                if (data is JSONObject) {
                    val cacheDir = application.cacheDir.toString() + "/srp_json"
                    // The response is written to the cache before being read back, so
                    // getSRPConfigFromCache can load the same file.
                    ConfigManager.getInstance().createConfig(cacheDir, "srp_json", data.toString())
                    val data1 = ConfigManager.getInstance().readConfig("$cacheDir/srp_json")
                    val srpJson = JSONObject(data1 ?: "")
                    SRPModule.srpJson = srpJson
                    ConfigManager.getInstance().setConfig(srpJson)
                    config = ConfigManager.srpConfig
                    listener?.onSuccess("Config Success", user)
                    CustomIdlingResource.decrement()
                } else {
                    Log.e(TAG, "getSRPConfigFromServer error")
                    listener?.onError(data)
                    CustomIdlingResource.decrement()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
                listener?.onError(e)
                CustomIdlingResource.decrement()
            }
        }
    }

    private fun removeLastSlash(url: String): String {
        var url = url
        if (url.endsWith("/")) {
            val index = url.lastIndexOf("/")
            url = url.substring(0, index)
        }
        return url
    }

    /**
     * Shows progress, then hands off to the fetch, which launches its own IO coroutine.
     */
    private fun confirm(url: String? = user.url, configType: String?) {
        listener?.onProgress()
        getSRPConfigFromServer(url, configType)
    }

    /**
     * Returns right after launching the request, and results arrive through the listener. An
     * invalid User sets isError, reports an error and decrements the idling resource at once.
     */
    suspend fun login() {
        CustomIdlingResource.increment()
        if (user.isValid()) {
            listener?.onProgress()

            //check ServerDomainTransform
            VolleyService.setBasePath(checkServerDomainTransform(user.url))
            // The email goes into both the user and userName keys.
            val signin_user = JSONObject()
            signin_user.put("user", user.name)
            signin_user.put("userName", user.name)
            signin_user.put("password", user.password)
            signin_user.put("type", user.type)
            signin_user.put("tokenType", "Basic")

            coroutineScope.launch(Dispatchers.IO) {
                try {
                    val data: Any =
                        repository.userLogin(srpApi.getSignIn() ?: "", signin_user)
                    // Token fields come from the nested token when present, otherwise from the top
                    // level of the response. Roles are read only from the nested form, and an
                    // empty list leaves the previous roles in place.
                    if (data is LoginInfo) {
                        if (data.token != null) {
                            user.expiresIn = data.token.expiresIn
                            user.tokenType = data.token.tokenType
                            user.accessToken = data.token.accessToken
                            user.refreshToken = data.token.refreshToken
                            user.dashboardUrl = data.token.dashboardUrl ?: ""
                            val roles = data.userRole
                            if (!roles.isNullOrEmpty()) {
                                loginUserRole = ArrayList(roles)
                            }
                        } else {
                            user.expiresIn = data.expiresIn
                            user.tokenType = data.tokenType
                            user.accessToken = data.accessToken
                            user.refreshToken = data.refreshToken
                            user.dashboardUrl = data.dashboardUrl ?: ""
                        }
                        // An empty SRP name is filled with a fixed prefix plus srpName, which is
                        // "Dashboard" when no config is loaded.
                        if (user.srpName.isEmpty()) {
                            user.srpName = "WISE-PaaS/$srpName"
                        }
                        listener?.onSuccess("Signin Success", user)
                    } else {
                        isError = true
                        listener?.onError(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, Unit.toString())
                    isError = true
                    listener?.onError("Signin error")
                } finally {
                    CustomIdlingResource.decrement()
                }
            }
        } else {
            isError = true
            listener?.onError("Signin error")
            CustomIdlingResource.decrement()
        }
    }

    /**
     * Success needs a JSON reply whose msg is "ok". A thrown exception becomes the data value and
     * is reported with its text through the error branch.
     */
    fun logout() {
        coroutineScope.launch(Dispatchers.IO) {
            val data: Any = try {
                repository.userLogout(srpApi.getLogout() ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
                e
            }
            if (data is JSONObject) {
                if (data.opt("msg") == "ok") {
                    listener?.onSuccess(srpApi.getLogout() ?: "", user)
                } else {
                    listener?.onError("Logout error $data")
                }
            } else {
                listener?.onError("Logout error $data")
            }
        }
    }

    fun checkServerDomainTransform(url: String): String {
        val domainTransform = config?.login?.SSO?.serverDomainTransform
        if (domainTransform.isNullOrEmpty()) return url else {
            for (i in domainTransform.indices) {
                when (domainTransform[i].type) {
                    "replace" -> {
                        val oldString = domainTransform[i].oldString
                        val newString = domainTransform[i].newString
                        if (!oldString.isNullOrBlank() && !newString.isNullOrBlank()) {
                            return url.replace(oldString, newString)
                        }
                    }
                }
            }
            return url
        }
    }

    fun onClicked(v: View) {
        when (v.id) {
            R.id.confirm_button -> {
                // The requested config name depends on whether the host app name contains a
                // particular package name.
                val configType = if (SRPModule.appName?.contains("com.telvolia.srp.dashboard.android") == true) {
                    "/mobile/config?name=dashboard"
                } else {
                    "/mobile/config?name=srp"
                }
                // Running confirm here means its onProgress call is made from an IO thread.
                coroutineScope.launch(Dispatchers.IO) { confirm(user.url, configType) }
            }
            R.id.sign_in_button -> {
                coroutineScope.launch(Dispatchers.IO) { login() }
            }
            // Clicking either field after a failure clears the error state, just as typing does.
            R.id.email_edit_text, R.id.password_edit_text -> if (isError) {
                isError = false
                listener?.onNormal()
            }
        }
    }

    fun onCheckedChange(view: View, isChecked: Boolean) {
        listener?.onCheckedChange(isChecked)
    }

    /**
     * Cancelling parentJob stops running coroutines, but the shared User, roles and isError in the
     * companion carry over to the next instance.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared")
        parentJob.cancel()
    }

    companion object {
        private const val TAG = "LoginViewModel"
        private const val DEBUG = false
        /**
         * Companion state is shared by all instances and outlives onCleared.
         */
        private var isError = false
        /**
         * The single User that the watchers, login, logout callbacks and resetUser all work on.
         */
        private val loginUser = User("", "", "", "standard", "", 0, "", "", "", "")
        private var loginUserRole: ArrayList<UserRole>? = null

        var newAccount = false
    }
}
