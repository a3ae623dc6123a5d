/*
 * Hosts the bottom-navigation screen, keeps the login and main view models wired to this activity,
 * and reacts to their callbacks. onCreate binds the navigation controller and records every
 * destination change in companion-level label and item-id fields. onResume builds the view models,
 * refreshes cached configuration, shows only the tabs that TabManager reports, and selects a
 * starting tab once per process. onBackPressed uses the recorded previous item to leave the
 * settings tab, and otherwise asks before closing. Errors reported through LoginCallback become a
 * toast, and an authentication failure sends the user back to LoginActivity.
 */
package com.telvolia.srpmodule.android.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.test.platform.app.InstrumentationRegistry
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.ui.EditTextDialog
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.manager.TabManager
import com.telvolia.srpmodule.android.sso.LoginActivity
import com.telvolia.srpmodule.android.viewmodel.LoginCallback
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.LoginViewModelFactory
import com.telvolia.srpmodule.android.viewmodel.MainViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModelFactory
import com.telvolia.srpmodule.android.viewmodel.UserViewModel
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainPageActivity : AppCompatActivity(), LoginCallback {

    companion object {
        private const val DEBUG = false
        private const val TAG = "MainPageActivity"

        /**
         * These fields live in the companion object, so they are shared by every instance of this
         * activity and keep their values after it is recreated; onBackPressed reads previousItemId
         * to return from settings.
         */
        var previousItemId = 0
        var currentItemId = 0
        /**
         * Because this flag is static, the starting tab is picked only on the first onResume in
         * the process, not on each new instance.
         */
        private var isFirst = true

        var previousLabel = ""
        var currentLabel = ""
    }

    private lateinit var navController: NavController
    private val tabManager = TabManager

    var mainViewModel: MainViewModel? = null
    var loginViewModel: LoginViewModel? = null
    var userViewModel: UserViewModel? = null


    /**
     * Activity Life Cycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so any locale it sets is already in place
        // when the layout inflates.
        SRPModule.setLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nav_activity_main_page)
        navController = Navigation.findNavController(this, R.id.nav_main_host_fragment)

        val navView: BottomNavigationView = findViewById(R.id.bottom_nav_main)
        navView.setupWithNavController(navController)

        // Every destination change passes through here, and the label decides whether the bar is
        // shown and how the current and previous history shifts.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            Log.d(TAG, "controller  ${controller.currentDestination} ")
            Log.d(TAG, "destination ${destination.id} ${destination.label}")
            Log.d(TAG, "arguments  $arguments")

            when (destination.label) {
                "Action_Event", "Action_Dashboard" -> {
                    showNavigation()

                    // Reselecting the same tab leaves the history alone. For example, going from
                    // Event to Dashboard sets previousLabel to Action_Event and currentLabel to
                    // Action_Dashboard.
                    if (currentLabel != destination.label) {
                        previousLabel = currentLabel
                        previousItemId = currentItemId

                        currentLabel = destination.label.toString()
                        currentItemId = destination.id
                    }
                }
                "Action_Setting" -> {
                    hideNavigation()

                    if (currentLabel != destination.label) {
                        // With no previous label yet, previousItemId keeps the value onResume set
                        // from the first selected item. Otherwise the settings tab records the tab
                        // it was opened from, for example Dashboard after an Event to Dashboard to
                        // Setting sequence.
                        if (previousLabel.isNotEmpty()) {
                            previousLabel = currentLabel
                            previousItemId = currentItemId
                        }

                        currentLabel = destination.label.toString()
                        currentItemId = destination.id
                    }
                }
                else -> {
                    // Only the labels are cleared here; the item ids keep their last values.
                    currentLabel = ""
                    previousLabel = ""
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // No drawer is passed, so up navigation only pops the controller's back stack.
        return NavigationUI.navigateUp(navController, null as DrawerLayout?)
    }

    override fun onResume() {
        super.onResume()
        if (DEBUG) Log.d(TAG, "onResume")

        // Must run before the cached configuration calls, since the view models stay null until
        // initialSetup creates them.
        initialSetup()
        mainViewModel?.getSRPConfigFromCache()
        loginViewModel?.getSRPConfigFromCache()
        loginViewModel?.listener = this

        try {
            val navView: BottomNavigationView = findViewById(R.id.bottom_nav_main)
            val menu = navView.menu

            // When there is no tab size, all three tabs are hidden and onResume returns early, so
            // the starting tab is not selected on this pass.
            tabManager.getTabSize() ?: run {
                menu.findItem(R.id.fragment_event).isVisible = false
                menu.findItem(R.id.fragment_dashboard).isVisible = false
                menu.findItem(R.id.fragment_setting).isVisible = false

                return
            }

            // Each tab is visible only when TabManager returns a non-null entry for it.
            menu.findItem(R.id.fragment_event).isVisible = tabManager.getEvent() != null
            menu.findItem(R.id.fragment_dashboard).isVisible = tabManager.getDashboard() != null
            menu.findItem(R.id.fragment_setting).isVisible = tabManager.getSetting() != null

            if (isFirst) {
                isFirst = false
                // getItem takes a position in the menu, counting hidden items, and the index falls
                // back to 0 when TabManager has none.
                val firstItem = menu.getItem(tabManager.getIndex() ?: 0)
                val navView: BottomNavigationView = findViewById(R.id.bottom_nav_main)
                navView.selectedItemId = firstItem.itemId

                // Seeding both ids with the starting tab gives onBackPressed a target even before
                // the user changes tabs.
                currentItemId = firstItem.itemId
                previousItemId = firstItem.itemId
            }
        } catch (e : Exception){
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        if (DEBUG) Log.d(TAG, "onPause")
    }

    /**
     * From settings, selecting the previous item moves back to the tab that opened it. Any other
     * destination shows the exit confirmation.
     */
    override fun onBackPressed() {
        if (currentLabel == "Action_Setting") {
            val navView: BottomNavigationView = findViewById(R.id.bottom_nav_main)
            navView.selectedItemId = previousItemId
        } else exit()
    }

    fun showNavigation() {
        try {
            val navView: BottomNavigationView = findViewById(R.id.bottom_nav_main)
            navView.visibility = View.VISIBLE
        } catch (e : Exception){
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    fun hideNavigation() {
        try {
            val navView: BottomNavigationView = findViewById(R.id.bottom_nav_main)
            // INVISIBLE keeps the bar's layout space, so the content does not move while the
            // settings tab is shown.
            navView.visibility = View.INVISIBLE
        } catch (e : Exception){
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Each view model is created at most once per activity instance, through ViewModelProvider
     * scoped to this activity. The listener is assigned again on every call so callbacks reach the
     * current activity.
     */
    private fun initialSetup() {
        try {
            // Initial MainViewModel
            if (mainViewModel == null) {
                application?.let {
                    mainViewModel =
                        ViewModelProvider(this, MainViewModelFactory(it))[MainViewModel::class.java]
                }
                // This branch runs only when the activity has no Application, and then takes its
                // context from the instrumentation registry.
                if (application == null) { //todo: how to initial android Test mainViewModel
                    val context = InstrumentationRegistry.getInstrumentation().targetContext
                    SRPModule.getInstance(context)
                    mainViewModel =
                        ViewModelProvider(this, MainViewModelFactory(context))[MainViewModel::class.java]
                }
            }
            mainViewModel?.listener = this

            // Initial LoginViewModel
            if (loginViewModel == null) {
                application?.let {
                    loginViewModel =
                        ViewModelProvider(this, LoginViewModelFactory(it))[LoginViewModel::class.java]
                }
                if (application == null) { //todo: how to initial android Test loginViewModel
                    val context = InstrumentationRegistry.getInstrumentation().targetContext
                    loginViewModel =
                        ViewModelProvider(this, LoginViewModelFactory(context))[LoginViewModel::class.java]
                }
            }
            loginViewModel?.listener = this

            // Initial UserViewModel
            if (userViewModel == null) {
                // Uses the default factory, so UserViewModel gets no application argument here.
                userViewModel =
                    ViewModelProvider(this)[UserViewModel::class.java]
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    private fun getMessage(stringId: Int): String {
        return getString(stringId)
    }

    private fun goLogin() {
        // Posted to the UI thread so it can be called from callbacks that do not run on the main
        // thread. CLEAR_TASK with NEW_TASK clears the task, so back from the login screen does not
        // return here.
        runOnUiThread {
            startActivity(
                Intent(
                    this,
                    LoginActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
    }

    private fun exit() {
        try {
            val title =
                getString(R.string.exit)
            val message =
                getString(R.string.logout_message)
            val dialog = EditTextDialog.newInstance(title, message, false)
            // The dialog cannot be cancelled from outside, so only its buttons close it; OK also
            // finishes the activity.
            dialog.isCancelable = false
            dialog.onOK = {
                dialog.dismiss()
                finish()
            }
            dialog.onCancel = {
                dialog.dismiss()
            }
            dialog.show(supportFragmentManager, "Exit")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * LoginCallback
     */
    override fun onCheckedChange(isChecked: Boolean) {

    }

    override fun onNormal() {

    }

    override fun onProgress(message: String?) {

    }

    override fun onSuccess(message: String?, user: User?) {
        if (user != null) goLogin() // only LoginViewModel.logout reports a user
    }

    /**
     * Maps the reported error to a message and shows it as a short toast. If the value matches
     * none of the checks below, err stays empty and nothing is shown.
     */
    override fun onError(message: Any?) {
        Log.e(TAG, "onError $message")
        try {
            var err = ""
            if (message == null) {
                err = "Null Error"
            } else if (message is AuthFailureError) {
                err = getMessage(R.string.auth_failure_error)
                goLogin()
            } else if (message is ServerError) {
                // Redirect codes map to an empty string, so the isNotEmpty check below skips the
                // toast for them.
                err = when (message.networkResponse.statusCode) {
                    // Redirects show no message
                    301, 302, 303 ->
                        ""
                    else -> getMessage(R.string.server_error)
                }
            } else if (message is String) {
                err = message
            } else if (message is TimeoutError || message is NoConnectionError) {
                err = getMessage(R.string.no_connection_error)
            } else if (message is NetworkError) {
                err = getMessage(R.string.network_error)
            } else if (message is ParseError) {
                err = getMessage(R.string.parse_error)
            } else if (message is Exception) {
                err = message.localizedMessage ?: "Exception Error"
            }

            if (err.isNotEmpty())
                runOnUiThread {
                    Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
                }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * Left empty, so saved credentials reported by a view model are ignored by this activity.
     */
    override fun savedUser(url: String, srpName: String,  email: String, password: String) {

    }
}
