/*
 * Holds three optional URLs that start as null and cannot be set from outside the class.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

class SRPFrameDashboardUrl {
    var url: String? = null
        private set

    var eastUrl: String? = null
        private set

    var westUrl: String? = null
        private set
}
