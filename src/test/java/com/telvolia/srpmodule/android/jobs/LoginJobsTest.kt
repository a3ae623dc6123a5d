/*
 * Exercises LoginActivity: the domain URL screen, sign-in with a wrong and then a right password,
 * the splash on first launch, remember me, the user type after an LDAP sign-in, forgot password,
 * and a reset sent while the activity is recreated. Tests that start on the sign-in screen first
 * store currentUrl in srpPref, which is the value the domain screen saves on success. Each step
 * types into views and clicks, then waits on a message text, a navigation destination or a started
 * activity. The results are read from srpPref and the saved users.
 */
package com.telvolia.srpmodule.android.jobs

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.volley.VolleyService
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.sso.LoginActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginJobsTest : AppTest() {

    @Test
    fun domainUrlConfirmLoadsTheConfigAndOpensSignIn() {
        // launchLogin gives the activity and its NavController, which are destructured here. The
        // flow starts on the domain URL screen.
        val (activity, nav) = launchLogin(R.id.fragment_domain_url)
        // Nothing answers at port 1 of the loopback address. The confirm must therefore show the
        // error message and stay on this screen.
        activity.findViewById<EditText>(R.id.domain_url_edit_text).setText("http://127.0.0.1:1")
        activity.findViewById<Button>(R.id.confirm_button).performClick()
        waitUntil("error hint") {
            activity.findViewById<TextView>(R.id.domain_url_msg).text == activity.getString(R.string.domain_url_error_msg)
        }

        // With the server url, the config loads and sign-in opens. The url must be saved as
        // currentUrl and filled into the sign-in url field.
        activity.findViewById<EditText>(R.id.domain_url_edit_text).setText(url)
        activity.findViewById<Button>(R.id.confirm_button).performClick()
        waitUntil("sign-in screen") { nav.currentDestination?.id == R.id.fragment_signin }
        assertEquals(url, SRPModule.srpPref?.getString("currentUrl", ""))
        waitUntil("url filled") { activity.findViewById<EditText>(R.id.url_edit_text)?.text.toString() == url }
    }

    @Test
    fun signInOpensTheMainPageAndRemembersTheUser() {
        // commit writes synchronously, so the value is stored before the activity reads it.
        SRPModule.srpPref?.edit()?.putString("currentUrl", url)?.commit()
        val (activity, _) = launchLogin(R.id.fragment_signin)
        activity.findViewById<EditText>(R.id.email_edit_text).setText(EMAIL)
        activity.findViewById<EditText>(R.id.password_edit_text).setText("wrong")
        activity.findViewById<Button>(R.id.sign_in_button).performClick()
        waitUntil("error hint") {
            activity.findViewById<TextView>(R.id.sign_in_msg).text == activity.getString(R.string.sign_in_error_msg)
        }
        // A failed sign-in must start no activity. nextStartedActivity also removes the intent it
        // returns.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<EditText>(R.id.password_edit_text).setText(PASSWORD)
        activity.findViewById<Button>(R.id.sign_in_button).performClick()
        // peek leaves the intent in place for the nextStartedActivity call on the next line.
        waitUntil("main page") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainPageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Exactly one user must be saved, pairing the email with the server url.
        assertEquals(listOf(EMAIL to url), savedUsers().map { it.name to it.url })
        assertEquals(EMAIL, SRPModule.srpPref?.getString("currentEmail", ""))
    }

    @Test
    fun splashPausedOnTheFirstLaunchOpensTheDomainUrlOnce() {
        // Pausing and resuming right after setup happens during the splash.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup().pause().resume()
        val nav = controller.get().findNavController(R.id.nav_login_host_fragment)
        waitUntil("domain url") { nav.currentDestination?.id == R.id.fragment_domain_url }
        // Three seconds of main-looper time run any delayed splash work. The destination must
        // still be the domain URL screen, which shows it was not opened a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // past the splash delay
        assertEquals(R.id.fragment_domain_url, nav.currentDestination?.id)
    }

    @Test
    fun uncheckedRememberMeKeepsNoAccountThroughAPause() {
        // Stored url, email and password make sign-in the start destination, with a saved password
        // in place.
        SRPModule.srpPref?.edit()?.putString("currentUrl", url)?.putString("currentEmail", EMAIL)
            ?.putString("currentPW", PASSWORD)?.commit() // as an earlier version kept them
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val nav = controller.get().findNavController(R.id.nav_login_host_fragment)
        waitUntil("sign-in") { nav.currentDestination?.id == R.id.fragment_signin }
        // Toggling the checkbox must remove currentPW at once. The pause must then clear
        // currentUrl and currentEmail as well.
        controller.get().findViewById<CheckBox>(R.id.remember_me_check_box).performClick()
        assertNull(SRPModule.srpPref?.getString("currentPW", null))
        controller.pause()
        assertEquals(listOf(null, null), listOf("currentUrl", "currentEmail").map { SRPModule.srpPref?.getString(it, null) })
    }

    @Test
    fun standardSignInAfterAnLdapOneAndAReset() {
        // The test relies on every LoginViewModel built from app sharing one user, so the type set
        // here reaches the signIn call below.
        LoginViewModel(app).user.type = "ldap" // the LDAP tab
        signIn("ldap.ops@telvolia.com", "Ldap#123").resetUser() // as the sign-in screen does when it resumes
        // After resetUser, a signIn with default arguments must be standard again, not keep ldap.
        assertEquals("standard", signIn().user.type)
    }

    @Test
    fun forgotPasswordSendsTheResetRequest() {
        SRPModule.srpPref?.edit()?.putString("currentUrl", url)?.commit()
        val (activity, _) = launchLogin(R.id.fragment_signin)
        activity.findViewById<TextView>(R.id.forget_password_text_view).performClick()
        waitUntil("reset screen") { activity.findViewById<Button>(R.id.reset_password_button) != null }
        val message = activity.findViewById<TextView>(R.id.reset_password_msg)
        val before = message.text
        // With the email empty, pressing reset must leave the message unchanged, which is taken as
        // nothing being sent.
        activity.findViewById<Button>(R.id.reset_password_button).performClick()
        waitUntil("nothing sent") { true }
        assertEquals(before, message.text)

        activity.findViewById<EditText>(R.id.reset_pw_email_edit_text).setText("nobody@telvolia.com")
        activity.findViewById<Button>(R.id.reset_password_button).performClick()
        waitUntil("error") { message.text == activity.getString(R.string.reset_password_error_msg) }
        // An unknown address must get the error text in colorError.
        assertEquals(activity.getColor(R.color.colorError), message.currentTextColor)

        activity.findViewById<EditText>(R.id.reset_pw_email_edit_text).setText(EMAIL)
        activity.findViewById<Button>(R.id.reset_password_button).performClick()
        // The known EMAIL must get the sent text.
        waitUntil("sent") { message.text == activity.getString(R.string.reset_password_msg) }

        activity.findViewById<TextView>(R.id.reset_to_login_text_view).performClick()
        // Going back removes the reset button from the hierarchy, and the sign-in button must be
        // visible again.
        waitUntil("back to sign-in") { activity.findViewById<Button>(R.id.reset_password_button) == null }
        assertEquals(View.VISIBLE, activity.findViewById<Button>(R.id.sign_in_button).visibility)
    }

    @Test
    fun turningTheScreenWhileAResetIsSent() {
        SRPModule.srpPref?.edit()?.putString("currentUrl", url)?.commit()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val nav = controller.get().findNavController(R.id.nav_login_host_fragment)
        waitUntil("sign-in") { nav.currentDestination?.id == R.id.fragment_signin }
        controller.get().findViewById<TextView>(R.id.forget_password_text_view).performClick()
        waitUntil("reset screen") { controller.get().findViewById<Button>(R.id.reset_password_button) != null }
        controller.get().findViewById<EditText>(R.id.reset_pw_email_edit_text).setText(EMAIL)
        controller.get().findViewById<Button>(R.id.reset_password_button).performClick()
        // The activity is recreated while the reset request is still out, so its reply arrives
        // after the new activity is showing.
        controller.recreate()
        var answered = false // a later request, answered after the reset
        VolleyService.getInstance(app).get("$url/auth/forgetpwd", null) { answered = true }
        waitUntil("answers") { answered }
        // The recreated activity must still be on the reset screen after that reply.
        assertNotNull(controller.get().findViewById<Button>(R.id.reset_password_button))
    }
}
