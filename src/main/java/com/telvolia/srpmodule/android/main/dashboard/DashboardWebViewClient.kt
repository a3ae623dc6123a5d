/*
 * Handles page events for the dashboard fragment's WebView. HTTP errors are only logged. SSL
 * errors are logged and shown in a warning dialog, and both of its buttons cancel the request.
 * Navigations whose URL contains both marker substrings are forced to https and handed back to the
 * fragment, which supplies the dialog's Activity and loadWebView.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.util.Log
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telvolia.srpmodule.android.R

class DashboardWebViewClient(private val fragment: DashboardFragment) : WebViewClient() {

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // The base call runs first. The log interpolates the response's data stream object itself,
        // not the body text.
        super.onReceivedHttpError(view, request, errorResponse)
        Log.e(
            "DashboardFragment",
            "onReceivedHttpError ${errorResponse?.statusCode} ${request?.url} ${errorResponse?.data}"
        )
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // A null error and any unlisted code both fall to the generic text; for example,
        // SSL_UNTRUSTED gives "SSL certificate warning."
        val message = when (error?.primaryError) {
            SslError.SSL_DATE_INVALID -> "The certificate date invalid."
            SslError.SSL_EXPIRED -> "The certificate has expired."
            SslError.SSL_IDMISMATCH -> "The certificate id mismatch."
            SslError.SSL_INVALID -> "The certificate is not valid."
            else -> "SSL certificate warning."
        }
        Log.e("DashboardFragment", "onReceivedSslError $message")

        // The user is told of the certificate error; the page is not loaded over that connection
        val builder = AlertDialog.Builder(fragment.activity)
        builder.setTitle(R.string.warning)
        builder.setMessage(message)
        // Whichever button is pressed, the handler is cancelled, so the blocked connection is
        // never allowed to proceed from this dialog.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            handler?.cancel()
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            handler?.cancel()
            dialog.dismiss()
        }
        val dialog: AlertDialog = builder.create()
        // This must run before show(), which installs the dialog's content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Mobile dashboard pages are always loaded over https
        @Suppress("RedundantIf")
        if (request?.url != null && request.url.toString()
                .contains("wise-paas") && request.url.toString().contains("mobile")
        ) {
            if (!request.url.toString().contains("https://")) {
                val url = request.url.toString().replace("http://", "https://")
                fragment.loadWebView(url)
            } else {
                fragment.loadWebView(request.url.toString())
            }
            // Returning true stops the WebView loading the request itself, because the fragment
            // has already started the load.
            return true
        }
        // Any other URL, or a null request or URL, is left for the WebView to load normally.
        return false
    }

}
