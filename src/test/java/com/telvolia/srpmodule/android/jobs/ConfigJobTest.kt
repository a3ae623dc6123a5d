/*
 * Loads the bundled "srp" config through SRPModule.setConfigManager and checks the result.
 * TabManager must then hold three tabs, typed event, dashboard and setting in that order, and
 * APIManager must give "/auth/native" as the sign-in path.
 */
package com.telvolia.srpmodule.android.jobs

import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.manager.APIManager
import com.telvolia.srpmodule.android.manager.TabManager
import org.junit.Assert.assertEquals
import org.junit.Test

class ConfigJobTest : AppTest() {
    @Test
    fun bundledConfigGivesTheTabs() {
        SRPModule.setConfigManager("srp")
        assertEquals(3, TabManager.getTabSize())
        assertEquals(listOf("event", "dashboard", "setting"),
            listOf(TabManager.getEvent()?.type, TabManager.getDashboard()?.type, TabManager.getSetting()?.type))
        assertEquals("/auth/native", APIManager.getSignIn())
    }
}
