/*
 * Checks LoginActivity under Robolectric. The launcher intent must open it with fixed client
 * credentials shown in disabled fields. A login against a BolServer that knows those credentials
 * stores the issued token and starts CeMarkingActivity. A login against one that does not know
 * them shows a toast, starts nothing and leaves the stored token empty. awaitValue, also used by
 * the other tests in this package, polls the main looper until a later result shows up.
 */
package com.garbevel.boleditor

import android.content.Intent
import android.os.Looper
import bol.BolServer
import com.garbevel.boleditor.activities.CeMarkingActivity
import com.garbevel.boleditor.activities.LoginActivity
import com.garbevel.boleditor.preferences.ApiTokenPreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private var bol: BolServer? = null

    @After
    fun stopStandIn() {
        bol?.stop()
    }

    @Test
    fun launcherOpensLoginScreenWithTheClientConstants() {
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertEquals("YOUR_CLIENT_ID", activity.inputClientId.text.toString())
        assertEquals("YOUR_CLIENT_SECRET", activity.inputClientSecret.text.toString())
        assertFalse(activity.inputClientId.isEnabled)
        assertFalse(activity.inputClientSecret.isEnabled)
    }

    @Test
    fun loginStoresTheIssuedTokenAndOpensCeMarking() {
        // This server accepts the client constants the activity shows, so the login succeeds.
        val activity = pressLogin(BolServer(0, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"))
        val started = awaitValue { shadowOf(activity).nextStartedActivity }

        assertEquals(CeMarkingActivity::class.java.name, started.component!!.className)
        val token = ApiTokenPreferencesHelper(activity).get()!!
        // The stored token must be one this server issued, not just any string.
        assertTrue(bol!!.tokens.containsKey(token))
    }

    @Test
    fun refusedLoginShowsToastAndStays() {
        // This server expects other credentials, so the token request gets 401 and requestToken
        // gives null.
        val activity = pressLogin(BolServer(0, "OTHER_ID", "OTHER_SECRET"))

        assertEquals("API Login mislukt!!", awaitValue { ShadowToast.getTextOfLatestToast() })
        assertNull(shadowOf(activity).nextStartedActivity)
        // After a refused login the stored token reads as an empty string, not as null.
        assertEquals("", ApiTokenPreferencesHelper(activity).get())
    }

    private fun pressLogin(server: BolServer): LoginActivity {
        bol = server
        // Set before the click, because RetroFitClient reads the property when the login call
        // builds its client.
        System.setProperty("bol.login.url", server.url())
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.buttonApiLogin.performClick()
        return activity
    }
}

/** The network calls run on IO coroutines: runs the main looper until [value] gives something. */
internal fun <T> awaitValue(value: () -> T?): T {
    // 500 rounds of about 10 ms each give roughly the 5 s named in the error.
    repeat(500) {
        // idle runs the tasks waiting on the main thread, including results handed back from other
        // threads.
        shadowOf(Looper.getMainLooper()).idle()
        // repeat is inline, so this return leaves awaitValue itself with the first non-null value.
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("nothing came within 5 s")
}
