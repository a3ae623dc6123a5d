/*
 * Tests the main page's setting tab: account details with and without the user-info API, about and
 * the privacy policy, choosing a language, and logout. openSetting switches tabs through the
 * bottom navigation. chooseLanguage rewrites the language list in the cached server config and
 * builds a new MainPageActivity, so the language screen is built from the given codes. Results are
 * read from view texts, srpPref and the default Locale.
 */
package com.telvolia.srpmodule.android.jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.main.setting.SettingAccountFragment
import com.telvolia.srpmodule.android.main.setting.SettingFragment
import com.telvolia.srpmodule.android.main.setting.SettingLanguageFragment
import com.telvolia.srpmodule.android.main.setting.SettingPrivacyFragment
import com.telvolia.srpmodule.android.manager.ConfigManager
import com.telvolia.srpmodule.android.sso.LoginActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale

class SettingJobsTest : AppTest() {

    private fun MainPageActivity.openSetting(): SettingFragment {
        findViewById<BottomNavigationView>(R.id.bottom_nav_main).selectedItemId = R.id.fragment_setting
        return shown()
    }

    private fun MainPageActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun accountAboutAndLanguage() {
        val activity = launchMain()
        activity.openSetting()
        activity.findViewById<TextView>(R.id.setting_account_text_view).performClick()
        activity.shown<SettingAccountFragment>()
        // The phone number appears only after the user-info reply, so it marks that the reply has
        // arrived before name and email are checked.
        waitUntil("user info") { activity.text(R.id.account_phone_text_view) == "+886-912-000-001" }
        assertEquals("Ada", activity.text(R.id.account_name_text_view))
        assertEquals(EMAIL, activity.text(R.id.account_email_text_view))
        activity.findViewById<ImageButton>(R.id.account_back_button).performClick()
        activity.shown<SettingFragment>()

        // With a refused token, the account screen falls back to the login's data: the name admin,
        // the same email and no phone.
        LoginViewModel(app).user.accessToken = "expired" // the user-info API refuses it
        activity.findViewById<TextView>(R.id.setting_account_text_view).performClick()
        activity.shown<SettingAccountFragment>()
        waitUntil("name from the login") { activity.text(R.id.account_name_text_view) == "admin" }
        assertEquals(EMAIL, activity.text(R.id.account_email_text_view))
        assertEquals("", activity.text(R.id.account_phone_text_view))
        activity.findViewById<ImageButton>(R.id.account_back_button).performClick()

        activity.shown<SettingFragment>().view!!.findViewById<TextView>(R.id.setting_about_text_view).performClick()
        waitUntil("about") { activity.findViewById<View>(R.id.setting_privacy_policy_button) != null }
        activity.findViewById<View>(R.id.setting_privacy_policy_button).performClick()
        activity.shown<SettingPrivacyFragment>()
        // The privacy WebView must load the URL given in the setting config's about section.
        assertEquals(ConfigManager.settingConfig!!.setting.about.privatePolicy.url,
            shadowOf(activity.findViewById<WebView>(R.id.privacy_webview)).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        // Two back presses return first to about, then to the setting screen.
        activity.onBackPressedDispatcher.onBackPressed()

        activity.shown<SettingFragment>().view!!.findViewById<TextView>(R.id.setting_language_text_view).performClick()
        activity.shown<SettingLanguageFragment>()
        val languages = activity.findViewById<RecyclerView>(R.id.language_recycler_view)
        // Three language rows are expected, and the third, child 2, is chosen.
        waitUntil("languages") { languages.childCount == 3 }
        languages.getChildAt(2).performClick()
        activity.findViewById<TextView>(R.id.language_done_text_view).performClick()
        assertEquals("zh_tw", SRPModule.srpPref?.getString("language", ""))
        // Done must save zh_tw and set the default Locale to Traditional Chinese.
        assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault())
    }

    /** Opens the language screen of a main page whose server config lists [codes]; presses done after choosing [row], if any. */
    private fun chooseLanguage(codes: List<String>, rows: Int, row: Int? = null): String? {
        // readText throws if the cached config is absent, so a sign-in must have written it first.
        // Its language array is replaced before the activity starts.
        val cache = File(app.cacheDir, "srp_json/srp_json")
        cache.writeText(JSONObject(cache.readText()).put("language", JSONArray(codes)).toString())
        val activity = Robolectric.buildActivity(MainPageActivity::class.java).setup().get()
        activity.openSetting().view!!.findViewById<TextView>(R.id.setting_language_text_view).performClick()
        activity.shown<SettingLanguageFragment>()
        val languages = activity.findViewById<RecyclerView>(R.id.language_recycler_view)
        // rows is the number of language rows the given codes are expected to produce.
        waitUntil("languages") { languages.childCount == rows }
        // When row is null, done is pressed on whatever selection is shown.
        row?.let { languages.getChildAt(it).performClick() }
        activity.findViewById<TextView>(R.id.language_done_text_view).performClick()
        return SRPModule.srpPref?.getString("language", "")
    }

    @Test
    fun languageRowsFollowTheServersCodes() {
        signIn()
        // fr alone matches no built-in language, so the three built-in rows are listed. Choosing
        // row 2 saves zh_tw.
        assertEquals("zh_tw", chooseLanguage(listOf("fr"), 3, 2)) // none known: the three built-in ones
        // These three codes give two rows. With no click, done must keep the zh_tw saved by the
        // first call.
        assertEquals("zh_tw", chooseLanguage(listOf("zh_tw", "fr", "EN"), 2)) // done keeps the language shown as chosen
    }

    @Test
    fun logoutReturnsToLogin() {
        val activity = launchMain()
        activity.openSetting()
        activity.findViewById<TextView>(R.id.setting_logout_text_view).performClick()
        // Logout asks for confirmation first, and the positive button confirms it.
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("login") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The main page must be finishing while LoginActivity starts.
        assertEquals(true, activity.isFinishing)
    }
}
