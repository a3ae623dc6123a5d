/*
 * Hosts the login navigation layout and owns the UserViewModel that DomainURLFragment reads during
 * its own onResume. The view model is created on resume, and onSuccess replaces the whole task
 * with MainPageActivity once login finishes.
 */
package com.telvolia.srpmodule.android.sso

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.UserViewModel

class LoginActivity : AppCompatActivity() {

    /**
     * Stays null until initialSetup runs; DomainURLFragment throws and logs if it reads a null
     * value.
     */
    var userViewModel: UserViewModel? = null

    private fun initialSetup() {

        try {

            // Creates the view model only once, even though onResume runs on every return to the
            // activity.
            if (userViewModel == null) {
                userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
            }

        } catch (e: Exception) {

            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "LoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView, so it applies when the layout is inflated.
        SRPModule.setLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nav_activity_login)
    }

    override fun onResume() {
        super.onResume()
        initialSetup()
    }

    fun onSuccess() {
        try {
            val intent = Intent(this, MainPageActivity::class.java).apply {
                // Together these flags clear the existing task, so Back from the main page does
                // not return to login.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)

        } catch (e: ClassNotFoundException) {

            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }
}
