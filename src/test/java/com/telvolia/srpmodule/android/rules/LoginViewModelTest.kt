/*
 * Checks LoginViewModel against Robolectric's application in three areas. urlTextWatcher turns
 * typed text into the shared user's url. LoginCallback hears a fixed sequence when a sign-in is
 * refused and the user starts typing. checkServerDomainTransform rewrites the sign-in host from
 * the serverDomainTransform list of the SSO config.
 */
package com.telvolia.srpmodule.android.rules

import android.text.SpannableStringBuilder
import com.google.gson.Gson
import com.telvolia.srpmodule.android.common.data.srpconfig.SRPConfig
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.viewmodel.LoginCallback
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The server URL the user types, the sign-in host derived from it, and the error state typing clears. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private lateinit var login: LoginViewModel

    /**
     * resetUser runs before and after each test because the user is shared between view models;
     * without it, a url typed in one test would show up in the next.
     */
    @Before fun setUp() { login = LoginViewModel(RuntimeEnvironment.getApplication()); login.resetUser() }
    @After fun tearDown() = login.resetUser()

    @Test
    fun typedServerUrlGetsAnHttpsSchemeAndLosesItsTrailingSlash() {
        val watcher = login.urlTextWatcher
        // Feeds the text to afterTextChanged as an editable and returns the url the watcher stored
        // on the user.
        fun type(text: String): String { watcher.afterTextChanged(SpannableStringBuilder(text)); return login.user.url }
        assertEquals("https://srp.example.com", type("srp.example.com/"))
        assertEquals("http://127.0.0.1:8080", type("http://127.0.0.1:8080/"))
        assertEquals("https://srp.example.com/portal", type("https://srp.example.com/portal"))
        // the session is one user shared by every LoginViewModel
        assertEquals("https://srp.example.com/portal", LoginViewModel(RuntimeEnvironment.getApplication()).user.url)
        // Clearing the field leaves an empty url, not a lone scheme.
        assertEquals("", type(""))
    }

    @Test
    fun failedSignInErrorIsClearedOnceTheUserTypes() {
        val heard = mutableListOf<String>()
        login.listener = object : LoginCallback {
            override fun onNormal() { heard += "normal" }
            override fun onError(message: Any?) { heard += "error: $message" }
            override fun onProgress(message: String?) {}
            override fun onCheckedChange(isChecked: Boolean) {}
            override fun savedUser(url: String, srpName: String, email: String, password: String) {}
            override fun onSuccess(message: String?, user: User?) { heard += "success" }
        }
        runBlocking { login.login() } // no url, no name: refused without a request
        assertEquals(listOf("error: Signin error"), heard)
        // Two keystrokes are typed, yet the callback hears a single onNormal: only the first
        // change after the error clears it.
        login.urlTextWatcher.onTextChanged("h", 0, 0, 1)
        login.urlTextWatcher.onTextChanged("ht", 1, 0, 1)
        assertEquals(listOf("error: Signin error", "normal"), heard)
    }

    private fun configWith(transforms: String): SRPConfig {
        val json = JSONObject(File("src/main/res/raw/srp_apm_config.json").readText())
        // Replaces the SSO serverDomainTransform array of the bundled config with the given JSON
        // before Gson maps the config to SRPConfig.
        json.getJSONObject("login").getJSONObject("SSO").put("serverDomainTransform", JSONArray(transforms))
        return Gson().fromJson(json.toString(), SRPConfig::class.java)
    }

    @Test
    fun serverDomainTransformRewritesTheSignInHost() {
        val typed = "https://portal-srp.example.com"
        assertEquals(typed, login.checkServerDomainTransform(typed)) // no config yet
        login.config = configWith("[]")
        assertEquals(typed, login.checkServerDomainTransform(typed))
        // unknown types and replaces without both strings are skipped
        login.config = configWith("""[{"type":"prefix","oldString":"portal-","newString":"x-"},
            {"type":"replace","oldString":"portal-","newString":""},
            {"type":"replace","oldString":"portal-","newString":"api-"}]""")
        // Worked through the list: the prefix entry has an unknown type and the first replace has
        // an empty newString, so only the third entry applies, turning portal-srp.example.com into
        // api-srp.example.com.
        assertEquals("https://api-srp.example.com", login.checkServerDomainTransform(typed))
    }
}
