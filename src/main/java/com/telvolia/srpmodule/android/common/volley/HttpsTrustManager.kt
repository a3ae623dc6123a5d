/*
 * Builds a TLS SSLContext around a single HttpsTrustManager and installs its socket factory as the
 * default for every HttpsURLConnection. Each trust check and issuer lookup is handed to the
 * platform's default X509 trust manager, so certificate chains are verified against the system
 * trust store. CustomVolley calls allowAllSSL before queuing requests.
 */
package com.telvolia.srpmodule.android.common.volley

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class HttpsTrustManager : X509TrustManager {
    companion object {
        private var trustManagers: Array<TrustManager>? = null
        fun allowAllSSL() {
            try {
                // The trust manager array is created once and reused, but a fresh SSLContext is
                // built and installed on every call.
                if (trustManagers == null) {
                    trustManagers = arrayOf(HttpsTrustManager())
                }
                val sc = SSLContext.getInstance("TLS")
                sc.init(null, trustManagers, SecureRandom())
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Lazily taken as the first X509 trust manager from the default factory initialised with a
     * null KeyStore, which selects the system's trusted certificates; first() throws if the
     * factory offers none.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        defaultTrustManager.checkServerTrusted(chain, authType)
    }
}
