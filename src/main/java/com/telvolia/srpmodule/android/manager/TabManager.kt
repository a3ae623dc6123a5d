/*
 * Gives tab screens a lazily created singleton and static pass-through getters for the tab count,
 * default tab index and the event, dashboard and setting configs, each null while its source is
 * absent.
 */
package com.telvolia.srpmodule.android.manager

import com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig.DashboardConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig.EventConfig
import com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig.SettingConfig

class TabManager: ConfigManager() {
    companion object {
        private const val TAG = "TabManager"
        private const val DEBUG = false

        @Volatile private var instance: TabManager? = null

        fun getInstance(): TabManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each creating an instance.
                instance ?: TabManager().also { instance = it }
            }
        }

        fun getTabSize(): Int? {
            return tabConfig?.size
        }
        fun getIndex(): Int? {
            return srpConfig?.mainPage?.defaultTabIndex
        }
        fun getEvent(): EventConfig? {
            return eventConfig
        }
        fun getDashboard(): DashboardConfig? {
            return dashboardConfig
        }
        fun getSetting(): SettingConfig? {
            return settingConfig
        }
    }
}
