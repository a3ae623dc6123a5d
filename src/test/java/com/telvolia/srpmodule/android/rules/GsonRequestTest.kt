/*
 * Calls GsonRequest.parseNetworkResponse directly, reaching the protected method through an
 * anonymous subclass, so each body is decoded into the requested class without any network call.
 * Success is read from Response.isSuccess and failure from Response.error.
 */
package com.telvolia.srpmodule.android.rules

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.telvolia.srpmodule.android.common.data.event.Event
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.volley.GsonRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every typed answer (events, frames, menus, sign-in) is decoded by GsonRequest. */
@RunWith(RobolectricTestRunner::class)
class GsonRequestTest {
    /**
     * The URL is never requested and both listeners are empty, since only parsing is exercised.
     */
    private fun <T> parse(body: String, type: Class<T>): Response<T> =
        object : GsonRequest<T>(Request.Method.GET, "http://127.0.0.1/api", type, Response.Listener {}, Response.ErrorListener {}) {
            // A 200 answer with no headers and no network time; only the body bytes vary.
            fun parsed() = parseNetworkResponse(NetworkResponse(200, body.toByteArray(), false, 0, emptyList()))
        }.parsed()

    @Test
    fun bodyBecomesTheRequestedClass() {
        // The first document carries an explicit null subject and the second has no subject key at
        // all; both must decode.
        val event = parse("""{"totalCount": 2,
            "documents": [{"level": "critical", "eventTime": "2023-01-01T01:00:00Z", "eventName": "CPU usage above 95%",
                           "content": "edge-gw-01  is \"hot\"\tnow", "subject": null},
                          {"level": "warning", "eventTime": "2023-01-01T00:30:00Z", "eventName": "Disk space low", "content": "x"}]}""",
            Event::class.java)
        assertTrue(event.isSuccess)
        assertEquals(2, event.result!!.totalCount)
        assertEquals(listOf("CPU usage above 95%", "Disk space low"), event.result!!.documents!!.map { it.eventName })
        assertEquals("edge-gw-01  is \"hot\"\tnow", event.result!!.documents!![0].content) // spaces, quotes, tabs kept
    }

    @Test
    fun nestedObjectSentAsAJsonStringIsUnwrapped() {
        val frames = parse("""[{"id":11,"orgId":1,"userId":1,"srpName":"Energy","language":"en","logoImg":"/e.png",
            "configJs":"{\"dashboard\":{\"url\":\"http://h/\"},\"menu\":{\"list\":[{\"id\":\"m2\",\"title\":\"Factory\",\"list\":[{\"id\":\"m21\",\"title\":\"Line 1\"}]}]}}"}]""",
            Array<SRPFrame>::class.java)
        assertTrue(frames.isSuccess)
        val js = frames.result!!.single().configJs
        assertEquals("http://h/", js.dashboard?.url)
        assertEquals("Line 1", js.menu.list.single().list!!.single().title)
    }

    @Test
    fun malformedBodyIsAParseError() {
        // One body is cut off inside the documents array and the other is an HTML error page; each
        // must come back as a failed Response carrying ParseError rather than throw.
        for (body in listOf("""{"totalCount": 2, "documents": [""", "<html><body>Bad gateway</body></html>")) {
            val res = parse(body, Event::class.java)
            assertFalse(body, res.isSuccess)
            assertTrue(body, res.error is ParseError)
        }
    }
}
