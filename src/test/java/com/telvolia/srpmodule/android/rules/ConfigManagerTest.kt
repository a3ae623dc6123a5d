/*
 * Feeds the app's bundled srp_apm_config.json to ConfigManager.setConfig and reads the result back
 * through ConfigManager, TabManager and APIManager, whose answers come from static config fields.
 * clear empties those fields before and after each test, so a config set by one test cannot leak
 * into the next.
 */
package com.telvolia.srpmodule.android.rules

import com.telvolia.srpmodule.android.manager.APIManager
import com.telvolia.srpmodule.android.manager.ConfigManager
import com.telvolia.srpmodule.android.manager.TabManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A server config turns tabs on by their type and gives the API paths every job calls. */
@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {
    /**
     * Read again for each test instance, so the tab list edited in the second test does not change
     * what the first test sees; the path is relative to the working directory.
     */
    private val config = JSONObject(File("src/main/res/raw/srp_apm_config.json").readText())

    @Before @After
    fun clear() {
        ConfigManager.srpConfig = null; ConfigManager.ssoConfig = null; ConfigManager.tabConfig = null
        ConfigManager.eventConfig = null; ConfigManager.dashboardConfig = null; ConfigManager.settingConfig = null
    }

    @Test
    fun everyTabTypeFillsItsConfigAndItsApiPaths() {
        ConfigManager.getInstance().setConfig(config)
        assertEquals("Telvolia SRP", ConfigManager.srpConfig?.srp?.title)
        assertEquals(3, TabManager.getTabSize())
        assertEquals(0, TabManager.getIndex())
        assertEquals("/auth/native", APIManager.getSignIn())
        assertEquals("/auth/forgetpwd", APIManager.getForgetPassword())
        assertEquals(listOf("critical", "warning"), TabManager.getEvent()?.event?.filter?.level?.map { it.value })
        assertEquals("/api/events", APIManager.getEvent())
        assertEquals("/api/dashboard/version", APIManager.getDomain())
        assertEquals("/api/search", APIManager.getMenu())
        // With the bundled config, getDomainGroup gives null even though the dashboard tab is on.
        assertNull(APIManager.getDomainGroup())
        assertEquals(true, TabManager.getDashboard()?.dashboard?.dashboardMenu?.srpFrame?.frame)
        assertEquals("/auth/loginout", APIManager.getLogout())
        assertEquals("/api/user/info", APIManager.getUserInfo())
    }

    @Test
    fun tabsAreFoundByTypeAndAMissingTypeStaysOff() {
        val tabs = config.getJSONObject("mainPage").getJSONArray("tab")
        // Indexes the bundled tabs by their type so that a chosen subset can be put back in any
        // order.
        val byType = (0 until tabs.length()).associate { tabs.getJSONObject(it).let { t -> t.getString("type") to t } }
        // Keeps only setting and event, with setting first. The getters below must still find each
        // tab by its type, and dropping the dashboard tab must leave both its getter and the menu
        // path null.
        config.getJSONObject("mainPage").put("tab", JSONArray().put(byType["setting"]).put(byType["event"]))
        ConfigManager.getInstance().setConfig(config)
        assertEquals(2, TabManager.getTabSize())
        assertNotNull(TabManager.getEvent())
        assertEquals("/api/events", APIManager.getEvent())
        assertNotNull(TabManager.getSetting())
        assertEquals("/auth/loginout", APIManager.getLogout())
        assertNull(TabManager.getDashboard())
        assertNull(APIManager.getMenu())
    }
}
