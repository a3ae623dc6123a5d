/*
 * Loads an app configuration from a raw resource or a JSONObject into shared companion fields, and
 * reads, writes and deletes config files on disk. Gson first maps the whole document to SRPConfig,
 * giving the SSO and tab list; then the mainPage.tab array is walked again and each tab's config
 * is mapped to a dashboard, setting or event type by its type string. Errors are printed and
 * logged, not thrown, so callers must check fields for null.
 */
package com.telvolia.srpmodule.android.manager

import android.content.Context
import android.util.Log
import com.telvolia.srpmodule.android.common.data.srpconfig.SRPConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.Tab
import com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig.DashboardConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.EventConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig.SettingConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig.SSOConfig
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.util.Scanner

open class ConfigManager {
    companion object {
        private const val TAG = "ConfigManager"
        private const val DEBUG = false

        /**
         * These fields live in the companion, so every instance sees the last load. A failed load
         * keeps whatever it assigned before the error. A tab type missing from a new load keeps
         * its earlier value.
         */
        var srpConfig : SRPConfig? = null
        var ssoConfig : SSOConfig? = null
        var dashboardConfig: DashboardConfig? = null
        var settingConfig : SettingConfig? = null
        var eventConfig: EventConfig? = null
        var tabConfig: List<Tab>? = null

        @Volatile private var instance: ConfigManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building one.
         */
        fun getInstance(): ConfigManager {
            return instance ?: synchronized(this) {
                instance ?: ConfigManager().also { instance = it }
            }
        }
    }

    /**
     * The \\A delimiter matches only at input start, so the whole stream comes back as one token,
     * and an empty stream yields an empty string; use closes the Scanner and with it the stream.
     */
    private fun readStream(inputStream: InputStream) = Scanner(inputStream).useDelimiter("\\A").use { if (it.hasNext()) it.next() else "" }
    private fun readRawResource(context: Context, res: Int) = readStream(context.resources.openRawResource(res))



    private fun <T> getConfig(context: Context, resId: Int, classOfT: Class<T>) = Gson().fromJson(readRawResource(context, resId), classOfT)
    private fun <T> getConfig(json: JSONObject, classOfT: Class<T>): T = Gson().fromJson(json.toString(), classOfT)
    private fun setMainTabConfig(context: Context, resId: Int) {
        try {
            val root = JSONObject(readRawResource(context, resId))
            // A missing key throws JSONException and a wrong kind throws ClassCastException;
            // either ends the loop, so tabs after the faulty one are not mapped.
            val mainPage = root["mainPage"] as JSONObject
            val tabAry = mainPage["tab"] as JSONArray
            val length = tabAry.length()
            for (i in 0 until length) {
                val tab = tabAry[i] as JSONObject
                val config = tab["config"] as JSONObject
                val type = tab["type"]


                // Types other than these three are skipped, and if two tabs share a type the later
                // one overwrites the earlier.
                if (type == "dashboard") {
                    dashboardConfig = getConfig(config, DashboardConfig::class.java)
                } else if (type == "setting") {
                    settingConfig = getConfig(config, SettingConfig::class.java)
                } else if (type == "event") {
                    eventConfig = getConfig(config, EventConfig::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }
    fun deleteConfig(path: String, fileName: String)
    {
        try{
            val file = File(path + "/" + fileName)
            if (file.exists())
                file.delete()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    fun createConfig(path: String, fileName: String, content: String)
    {
        try{
            // mkdir creates only the last directory level, so if a parent is missing nothing is
            // created and the FileWriter below throws.
            val savePath = File(path)
            if (!savePath.exists())
                    savePath.mkdir()
            // FileWriter truncates an existing file, so content replaces it wholly.
            FileWriter(savePath.getAbsolutePath() + "/" + fileName).use { writer ->
                writer.write(content)
                writer.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    fun readConfig(fileNameWithPath: String):String?
    {
        try {
            val file = File(fileNameWithPath)
            if (!file.exists())
                // Returns null both for an absent file and on a read error, so callers cannot tell
                // the two apart.
                return null

            val fc = FileInputStream(file).use { stream ->
                ByteArray(stream.available()).also { stream.read(it) }
            }
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val s = String(fc)
            return s
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    fun setConfig(context: Context, resId: Int) {
        try {
            // The resource is read twice: Gson maps it whole here, then setMainTabConfig parses it
            // again to map each tab's config by type.
            srpConfig = getConfig(context, resId, SRPConfig::class.java)
            ssoConfig = srpConfig?.login?.SSO
            tabConfig = srpConfig?.mainPage?.tab
            setMainTabConfig(context, resId)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }
    fun setConfig(json: JSONObject) {
        try {
            srpConfig = getConfig(json, SRPConfig::class.java)
            ssoConfig = srpConfig?.login?.SSO
            tabConfig = srpConfig?.mainPage?.tab
            // The tab loop runs inline here, so a failure in it still leaves srpConfig, ssoConfig
            // and tabConfig set from this call.
            val mainPage = json["mainPage"] as JSONObject
            val tabAry = mainPage["tab"] as JSONArray
            val length = tabAry.length()
            for (i in 0 until length) {
                val tab = tabAry[i] as JSONObject
                val config = tab["config"] as JSONObject
                val type = tab["type"]

                if (type == "event") {
                    eventConfig = getConfig(config, EventConfig::class.java)
                } else if (type == "dashboard") {
                    dashboardConfig = getConfig(config, DashboardConfig::class.java)
                } else if (type == "setting") {
                    settingConfig = getConfig(config, SettingConfig::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }
}
