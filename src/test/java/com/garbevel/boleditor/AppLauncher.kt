package com.garbevel.boleditor

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start, with Robolectric as its host: launches the activity that the manifest names for
 * the launcher, as a phone's launcher does, and prints what its screen shows. Not part of the plain
 * test run: `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        println("${activity.title} (${activityClass.simpleName})")
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i)
            val text = (view as? TextView)?.let { " text=\"${it.text}\"" } ?: ""
            println("  ${app.resources.getResourceEntryName(view.id)}$text enabled=${view.isEnabled}")
        }
    }
}
