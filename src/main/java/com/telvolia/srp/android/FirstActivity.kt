/*
 * Shows a layout, then on every resume prepares the shared SRPModule state and starts a login
 * activity, looked up by class name, as a fresh task.
 */
package com.telvolia.srp.android

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.telvolia.srpmodule.android.SRPModule

class FirstActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "FirstActivity"
        private const val DEBUG = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)
    }

    override fun onResume() {
        super.onResume()
        try {
            SRPModule.getInstance(application)
            // The target is resolved by reflection, so a missing class ends in the catch below
            // instead of failing compilation.
            Intent(this,Class.forName("com.telvolia.srpmodule.android.sso.LoginActivity")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                // Resolves to the activity's own method from the outer scope, not to the Intent.
                overridePendingTransition(
                    0, 0
                )
                startActivity(this)
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
