/*
 * Exposes endpoint URLs as static lookups into the SSO, event, dashboard and setting configs, each
 * walking a nullable chain of config sections down to a url string.
 */
package com.telvolia.srpmodule.android.manager

class APIManager: ConfigManager() {
    companion object {
        private const val TAG = "APIManager"
        private const val DEBUG = false

        //SSOConfig
        fun getSignIn(): String? {
            // Yields null if the config or any section on the path is missing, so callers must
            // handle an absent URL.
            return ssoConfig?.signIn?.api?.url
        }

        fun getForgetPassword(): String? {
            return ssoConfig?.forgetPassword?.api?.url
        }

        fun getSignUp(): String? {
            return ssoConfig?.signUp?.api?.url
        }


        //EventConfig
        fun getEvent(): String? {
            return eventConfig?.event?.api?.url
        }


        //DashboardConfig
        fun getDomain(): String? {
            return dashboardConfig?.dashboard?.dashboardDomain?.api?.url
        }

        fun getDomainGroup(): String? {
            // Same domain section as getDomain, but reads its groupApi entry rather than api.
            return dashboardConfig?.dashboard?.dashboardDomain?.groupApi?.url
        }

        fun getMenu(): String? {
            return dashboardConfig?.dashboard?.dashboardMenu?.api?.url
        }

        //SettingConfig
        fun getLogout(): String? {
            return settingConfig?.setting?.logout?.api?.url
        }

        fun getUserInfo(): String? {
            return settingConfig?.setting?.account?.api?.url
        }

        fun getPrivatePolicy(): String? {
            // Unlike the other getters, reads url straight off the privatePolicy entry, with no
            // api level.
            return settingConfig?.setting?.about?.privatePolicy?.url
        }
    }
}
