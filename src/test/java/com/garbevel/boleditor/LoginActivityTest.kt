package com.garbevel.boleditor

import android.content.Intent
import com.garbevel.boleditor.activities.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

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
}
