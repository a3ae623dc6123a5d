package com.telvolia.srpmodule.android

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.database.UserRoom
import com.telvolia.srpmodule.android.sso.LoginActivity
import com.telvolia.srpmodule.android.viewmodel.UserViewModel
import org.robolectric.Robolectric
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.manager.ConfigManager
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import stubs.SrpServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Robolectric tests against the stand-in SRP server (stubs/SrpServer.java), reached by the URL a user types. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        const val EMAIL = "admin@telvolia.com"
        const val PASSWORD = "Admin#123"
        lateinit var server: SrpServer

        @BeforeClass @JvmStatic
        fun startServer() {
            System.setProperty("srp.stub.quiet", "true")
            // Port 0 lets the system choose a free port, which url reads back through
            // server.port().
            server = SrpServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    val url: String get() = "http://127.0.0.1:${server.port()}"
    val app: Application get() = RuntimeEnvironment.getApplication()

    // The app keeps its state in statics: start each test as a fresh install would
    @Before
    fun freshApp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")) // the stand-in's days are UTC days
        Locale.setDefault(Locale.US) // the language setting changes it
        SRPModule.application = null
        SRPModule.appName = null
        SRPModule.resetModule()
        ConfigManager.srpConfig = null
        ConfigManager.tabConfig = null
        LoginViewModel.newAccount = false
        // Set through reflection so the next use builds the database anew for this test's
        // application.
        setStatic(UserRoom::class.java, "INSTANCE", null)
        setStatic(MainPageActivity::class.java, "isFirst", true)
        // This runs after the resets above and before the clears below, because the clears use
        // pref and srpPref and skip them while they are null.
        SRPModule.getInstance(app)
        SRPModule.pref?.edit()?.clear()?.commit() // preferences outlive Robolectric's application
        SRPModule.srpPref?.edit()?.clear()?.commit()
        LoginViewModel(app).resetUser()
    }

    fun setStatic(type: Class<*>, name: String, value: Any?) =
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    /** Runs the main looper (and its delayed tasks) until [cond] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 15000, cond: () -> Boolean) {
        // The condition is checked at least once, even when the timeout has already passed.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // This advances the looper clock by 50 ms, so delayed tasks due in that window run
            // too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // The real sleep gives background threads, such as network replies, time to post their
            // results.
            Thread.sleep(20)
        }
    }

    /** Room refuses the main thread, which is the test's thread. */
    fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    fun savedUsers(): List<User> = offMain { UserViewModel(app).getAll() as List<User> }

    /** Launches LoginActivity and waits for [screen]. */
    fun launchLogin(screen: Int): Pair<LoginActivity, NavController> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.nav_login_host_fragment)
        waitUntil("login screen") { nav.currentDestination?.id == screen }
        return activity to nav
    }

    /** Signs in and opens the main page, as a successful sign-in does. */
    fun launchMain(): MainPageActivity {
        signIn()
        return Robolectric.buildActivity(MainPageActivity::class.java).setup().get()
    }

    /** The fragment shown by the main page's NavHostFragment. */
    inline fun <reified T : Fragment> MainPageActivity.shown(): T {
        // lastOrNull keeps the wait going while the host has no child fragment yet.
        waitUntil(T::class.java.simpleName) { host().childFragmentManager.fragments.lastOrNull() is T }
        return host().childFragmentManager.fragments.last() as T
    }

    fun MainPageActivity.host() = supportFragmentManager.findFragmentById(R.id.nav_main_host_fragment)!!

    /** Loads the server's config and signs in, as the login screens do; the session is shared by every LoginViewModel. */
    fun signIn(email: String = EMAIL, password: String = PASSWORD): LoginViewModel {
        val login = LoginViewModel(app)
        login.getSRPConfigFromServer(url, "/mobile/config?name=srp")
        waitUntil("config") { login.config != null }
        // The user fields are set only after the config arrives, just as the sign-in screen fills
        // them.
        login.user.url = url
        login.user.name = email
        login.user.password = password
        runBlocking { login.login() }
        // The token can arrive through the main looper after login() returns, so it is polled for.
        waitUntil("token") { login.user.accessToken.isNotEmpty() }
        return login
    }
}
