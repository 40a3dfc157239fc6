/*
 * Drives CeMarkingActivity under Robolectric against a local BolServer and Anb5Server. Entering an
 * EAN enables the camera button. A camera result is uploaded as a PNG to the image share, and a
 * successful upload enables posting. Posting sends the EAN and image URL to the content endpoint
 * and shows the process id. JUnit makes a new instance for each test, so each test gets fresh
 * servers, properties and activity. Results that arrive later are waited for with awaitValue.
 */
package com.garbevel.boleditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.KeyEvent
import anb5.Anb5Server
import bol.BolServer
import com.garbevel.boleditor.activities.CeMarkingActivity
import com.garbevel.boleditor.preferences.ApiTokenPreferencesHelper
import com.garbevel.boleditor.utils.BolAPIService
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CeMarkingActivityTest {

    private val ean = "8712345678906"
    private val bol = BolServer(0, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")
    private var anb5 = Anb5Server(0, "YOUR_ANB5_API_KEY")
    private val activity = Robolectric.buildActivity(CeMarkingActivity::class.java).setup().get()

    /**
     * This runs after the activity is built, because Kotlin runs property initializers and init
     * blocks in declaration order. That order works only because RetroFitClient reads the URL
     * properties each time it builds a client.
     */
    init {
        System.setProperty("bol.login.url", bol.url())
        System.setProperty("bol.api.url", bol.url())
        System.setProperty("anb5.url", anb5.url())
    }

    @After
    fun stopStandIns() {
        bol.stop()
        anb5.stop()
    }

    @Test
    fun enterTakesTheEanAndEnablesTheCamera() {
        // Enter on an empty field is still reported as handled, but the camera stays disabled.
        assertTrue(pressEnter())
        assertFalse(activity.buttonOpenCamera.isEnabled)

        activity.inputProductEan.setText(ean)
        assertTrue(pressEnter())
        assertTrue(activity.buttonOpenCamera.isEnabled)
        // After a valid EAN the whole text is selected, so selectionEnd minus selectionStart is
        // its 13 characters.
        assertEquals(ean.length, activity.inputProductEan.selectionEnd - activity.inputProductEan.selectionStart)
    }

    @Test
    fun photoIsUploadedAsPngAndEnablesPost() {
        photograph()
        // takeIf turns false into null, so awaitValue keeps polling until the upload's answer
        // enables the button.
        awaitValue { activity.buttonPostCeMarking.isEnabled.takeIf { it } }

        val name = anb5.images.keys.single()
        // The name must be CE_E, the EAN, _D, exactly 14 digits and .png. Passing the name as the
        // message shows it if the match fails.
        assertTrue(name, name.matches(Regex("CE_E${ean}_D\\d{14}\\.png")))
        // ImageIO.read gives null for bytes it cannot decode, so this checks that the stored bytes
        // are a readable image.
        assertNotNull(ImageIO.read(ByteArrayInputStream(anb5.images[name])))
        assertTrue(activity.buttonPostCeMarking.isEnabled)
    }

    @Test
    fun refusedUploadLeavesPostDisabled() {
        // A server with a different key answers every upload with Failed and "Invalid Api-Key".
        // The property must follow, because the new server has its own port.
        anb5.stop()
        anb5 = Anb5Server(0, "OTHER_KEY")
        System.setProperty("anb5.url", anb5.url())
        photograph()
        // The first log entry under the activity's tag is taken as the sign that the refused
        // upload has been handled.
        awaitValue { ShadowLog.getLogsForTag("CeMarkingActivity").firstOrNull() }

        assertTrue(anb5.images.isEmpty())
        assertFalse(activity.buttonPostCeMarking.isEnabled)
    }

    @Test
    fun postShowsTheProcessIdOfTheIssuedToken() {
        val tokens = ApiTokenPreferencesHelper(activity)
        // A token issued by this test's BolServer, so the content endpoint accepts it.
        tokens.set(runBlocking { BolAPIService().requestToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET") }!!.access_token)
        post()

        val content = bol.contents.single()
        // The accepted body must carry the EAN as a JSON string. It must also carry an image URL
        // built from the image-share address, site/images/ and the uploaded file name.
        assertTrue(content, content.contains("\"$ean\"") && content.contains(anb5.url() + "site/images/CE_E$ean"))
    }

    @Test
    fun postWithStaleTokenLogsInAgain() {
        val tokens = ApiTokenPreferencesHelper(activity)
        tokens.set("stale")
        post()

        // "stale" was never issued, so the post gets 401. The stored token must then be replaced
        // by one that BolServer issued, which shows the activity logged in again.
        assertNotEquals("stale", tokens.get())
        assertTrue(bol.tokens.containsKey(tokens.get()))
    }

    /**
     * Only ACTION_UP is dispatched, and the result reports whether the field consumed it.
     */
    private fun pressEnter(): Boolean =
        activity.inputProductEan.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

    /** EAN and Enter, the camera button, and the camera's answer: a bitmap in the "data" extra. */
    private fun photograph() {
        activity.inputProductEan.setText(ean)
        pressEnter()
        activity.buttonOpenCamera.performClick()

        // Robolectric records the started activity instead of opening a camera, so the test
        // answers it itself.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertFalse(activity.buttonOpenCamera.isEnabled)
        // Any bitmap will do; 8 by 8 keeps the upload small.
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The upload runs off the main thread, which is free again before its answer comes back.
        assertFalse(activity.buttonPostCeMarking.isEnabled)
    }

    /** A photo, then the post button: the click returns at once, and the process id follows. */
    private fun post() {
        photograph()
        awaitValue { activity.buttonPostCeMarking.isEnabled.takeIf { it } }
        activity.buttonPostCeMarking.performClick()
        // The field is still empty right after the click, which shows the post did not block the
        // main thread.
        assertEquals("", activity.textProcessId.text.toString())
        // ifEmpty turns the empty text into null, so awaitValue waits until a process id appears.
        // 1001 is BolServer's first id.
        assertEquals("1001", awaitValue { activity.textProcessId.text.toString().ifEmpty { null } })
    }
}
