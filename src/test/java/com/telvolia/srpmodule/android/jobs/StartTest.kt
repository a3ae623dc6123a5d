/*
 * Starts FirstActivity and checks that its content is a single text view reading SRP and that it
 * starts LoginActivity. LoginActivity is then built from that same intent, and the test waits for
 * the domain URL screen. The final line prints the resource entry name of the destination reached.
 */
package com.telvolia.srpmodule.android.jobs

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import com.telvolia.srp.android.FirstActivity
import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.sso.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Also the README's start command: it reports the screen the app reaches. */
class StartTest : AppTest() {
    @Test
    fun firstActivityHandsOverToTheDomainUrlScreen() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        assertEquals("SRP", (first.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        // nextStartedActivity gives the intent FirstActivity started. LoginActivity is built from
        // it, so any extras that intent carries reach the new activity.
        val intent = shadowOf(first).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val nav = login.findNavController(R.id.nav_login_host_fragment)
        waitUntil("domain url screen") { nav.currentDestination?.id == R.id.fragment_domain_url }
        assertNotNull(login.findViewById<EditText>(R.id.domain_url_edit_text))
        println("App started (SRP stand-in at $url): FirstActivity -> LoginActivity, screen " +
            login.resources.getResourceEntryName(nav.currentDestination!!.id))
    }
}
