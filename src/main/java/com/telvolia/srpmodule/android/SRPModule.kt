/*
 * Keeps process-wide state in a companion object: two SharedPreferences files, the Application,
 * its package name and a language code. Both getInstance overloads fill any still-unset fields,
 * recompute defaultLanguage, and return one lazily created instance. setLocale applies a language
 * code to a context's resources, and setConfigManager loads a raw config chosen by package name
 * through ConfigManager.
 */
package com.telvolia.srpmodule.android

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log

import com.telvolia.srpmodule.android.manager.ConfigManager

import java.util.Locale

import org.json.JSONObject

class SRPModule {

    companion object {
        private const val TAG = "SRPModule"
        private const val DEBUG = false
        /**
         * Recomputed on every getInstance call and used as the default argument of setLocale.
         */
        var defaultLanguage: String = "en"
        var pref: SharedPreferences? = null
        var srpPref: SharedPreferences? = null
        var application: Application? = null
        var appName: String? = null
        var srpJson: JSONObject? = null

        /**
         * Volatile so the double-checked lock in getInstance sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance: SRPModule? = null

        fun getInstance(application: Application): SRPModule {
            this.initialModule(application)
            // Example: a device locale of zh_TW lowercases to "zh_tw" and is kept, while "fr_fr"
            // or "zh_hk" becomes "en".
            val language: String = this.getSupportLanguage(Locale.getDefault().toString().lowercase(Locale.getDefault()))
            // A stored "language" value wins over the device one; the "en" fallback is reached
            // only if srpPref is null or getString yields null.
            defaultLanguage = srpPref?.getString("language", language) ?: "en"
            return instance ?: synchronized(this) {
                instance ?: SRPModule().also { instance = it }
            }
        }

        fun getInstance(context: Context): SRPModule {
            this.initialModule(context)
            val language: String = this.getSupportLanguage(Locale.getDefault().toString().lowercase(Locale.getDefault()))
            defaultLanguage = srpPref?.getString("language", language) ?: "en"
            return instance ?: synchronized(this) {
                instance ?: SRPModule().also { instance = it }
            }
        }

        /**
         * Each field is set only while still null, so the first caller's values persist;
         * resetModule clears just the two preference handles.
         */
        private fun initialModule(application: Application) {
            if (this.application == null)
                this.application = application
            if (this.srpPref == null)
                this.srpPref = application.applicationContext.getSharedPreferences("com.telvolia.srp", Context.MODE_PRIVATE)
            if (this.pref == null)
                this.pref = application.applicationContext.getSharedPreferences("com.telvolia.srp.setting", Context.MODE_PRIVATE)
            if (this.appName == null) {
                this.appName = application.packageName
                Log.d(TAG, "application appName "+ this.appName)
            }
        }

        /**
         * Unlike the Application overload, this never sets application, so setConfigManager does
         * nothing when only this path has run.
         */
        private fun initialModule(context: Context) {
            if (this.srpPref == null)
                this.srpPref = context.getSharedPreferences("com.telvolia.srp", Context.MODE_PRIVATE)
            if (this.pref == null)
                this.pref = context.getSharedPreferences("com.telvolia.srp.setting", Context.MODE_PRIVATE)
            if (this.appName == null) {
                this.appName = context.packageName
                Log.d(TAG, "context appName " + this.appName )
            }
        }

        private fun getSupportLanguage(language: String): String {
            return when (language) {
                "zh_tw" -> "zh_tw"
                "zh_cn" -> "zh_cn"
                else -> "en"
            }
        }

        /**
         * application, appName and instance are kept, and the next getInstance reopens both
         * preference files.
         */
        fun resetModule() {
            this.srpPref = null
            this.pref = null
        }

        /**
         * Maps "en", "zh_cn" and "zh_tw" to locales and anything else or null to English, then
         * sets it as the JVM default and pushes it into the context's resources; failures are
         * logged, not thrown.
         */
        fun setLocale(context: Context, lang: String? = defaultLanguage) {
            try {
                var locale: Locale = Locale.ENGLISH
                if (lang != null) {
                    locale = when (lang) {
                        "en" -> Locale.ENGLISH
                        "zh_cn" -> Locale.SIMPLIFIED_CHINESE
                        "zh_tw" -> Locale.TRADITIONAL_CHINESE
                        else -> Locale.ENGLISH
                    }
                }
                Locale.setDefault(locale)
                val configuration: Configuration = context.resources.configuration
                configuration.setLocale(locale)
                context.createConfigurationContext(configuration)
                context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.toString())
            }
        }

        /**
         * Picks dashboard_config when the package name contains the dashboard package and
         * srp_apm_config otherwise; nothing happens while application is null.
         */
        fun setConfigManager(srpNme: String) {
            try {
                val context: Context? = this.application?.applicationContext
                context?.let {
                    when {
                        this.appName?.contains("com.telvolia.srp.dashboard.android") == true -> { // For DashboardApp
                            ConfigManager.getInstance().setConfig(context, R.raw.dashboard_config)
                        }
                        else -> { // For APMApp
                            ConfigManager.getInstance().setConfig(context, R.raw.srp_apm_config)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.toString())
            }
        }
    }
}
