/*
 * Runs BolAPIService against a local BolServer on a free port. Both base-URL properties point at
 * that server, a token is fetched from it, and postCEMarking is then checked for each of its three
 * outcomes. The properties must be set before the service calls, because RetroFitClient reads them
 * each time it builds a client.
 */
package com.garbevel.boleditor

import bol.BolServer
import com.garbevel.boleditor.utils.BolAPIService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BolAPIServiceTest {

    /**
     * Port 0 lets the JDK pick a free port, and url() then reports the port that was bound.
     */
    private val bol = BolServer(0, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")

    @After
    fun stopStandIn() {
        bol.stop()
    }

    @Test
    fun postCEMarkingAnswersStatusByResponse() = runBlocking {
        System.setProperty("bol.login.url", bol.url())
        System.setProperty("bol.api.url", bol.url())
        val service = BolAPIService()
        // The content endpoint accepts only an Authorization header of the form "Bearer <issued
        // token>", so the prefix is added here. A refused login would throw at the !! before any
        // post is made.
        val token = "Bearer " + service.requestToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")!!.access_token
        val imageUrl = "http://127.0.0.1/CE.png"

        val accepted = service.postCEMarking(token, "8712345678906", imageUrl)!!
        assertEquals(1, accepted.first)
        // BolServer's process ids count up from 1000, so the first accepted post on a fresh server
        // gets 1001.
        assertEquals("1001", accepted.second!!.processStatusId)
        assertTrue(accepted.second!!.description.contains("8712345678906"))

        // A token the server never issued gets 401, which maps to 2.
        assertEquals(Pair(2, null), service.postCEMarking("Bearer unknown", "8712345678906", imageUrl))
        // An empty EAN gets 400 from BolServer, which falls into the catch-all 3.
        assertEquals(Pair(3, null), service.postCEMarking(token, "", imageUrl))
    }
}
