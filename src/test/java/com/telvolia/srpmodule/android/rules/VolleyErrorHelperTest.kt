/*
 * Checks which text VolleyErrorHelper.getMessage returns for Volley errors, other throwables and
 * null. Each result is compared with the app's string resources or with the server's own text.
 */
package com.telvolia.srpmodule.android.rules

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.volley.VolleyErrorHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which message a failed request shows. */
@RunWith(RobolectricTestRunner::class)
class VolleyErrorHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun message(error: Any?) = VolleyErrorHelper.getMessage(error, app)
    private fun response(status: Int, body: String = "") = NetworkResponse(status, body.toByteArray(), false, 0, emptyList())

    @Test
    fun transportFailuresAndUnknownErrors() {
        assertEquals(app.getString(R.string.network_error), message(TimeoutError()))
        // A missing connection gets its own message, although NoConnectionError is a kind of
        // NetworkError in Volley.
        assertEquals(app.getString(R.string.no_connection_error), message(NoConnectionError()))
        assertEquals(app.getString(R.string.unknown_error), message(IllegalStateException("boom")))
        assertEquals(app.getString(R.string.unknown_error), message(null))
    }

    @Test
    fun serverFailuresByStatus() {
        // A ServerError whose response has status 500 shows the network message.
        assertEquals(app.getString(R.string.network_error), message(ServerError(response(500, "oops"))))
        assertEquals(app.getString(R.string.unknown_error), message(ServerError())) // no response at all
        // the server's list of error messages is shown, one per line
        val refused = AuthFailureError(response(401, """[{"message":"invalid or expired token"}]"""))
        // Each item of the JSON array is written after a newline in map form, so a single item
        // yields a leading line break and then {message=...}.
        assertEquals("\n{message=invalid or expired token}", message(refused))
        // The body is plain text, not a list, so the error's own message is shown; the override is
        // what gives the error that message.
        val notAList = object : AuthFailureError(response(401, "Unauthorized")) {
            override val message: String get() = "Unauthorized"
        }
        assertEquals("Unauthorized", message(notAList))
    }
}
