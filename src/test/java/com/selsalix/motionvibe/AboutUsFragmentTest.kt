/*
 * Launches the app as the launcher would, checks the about screen's texts and action-bar title,
 * then checks that pressing up there finishes the activity.
 */
package com.selsalix.motionvibe

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class AboutUsFragmentTest {

    @Test
    fun launcherActivityShowsAboutScreen() {
        val activity = Launcher.launch()

        assertEquals("Club Member", activity.findViewById<TextView>(R.id.aboutAppName).text.toString())
        assertEquals("Version 4.8.30", activity.findViewById<TextView>(R.id.aboutVersion).text.toString())
        assertEquals("About", activity.actionBar!!.title)

        // Up goes through MainActivity's back handling, and the about screen is not on the back
        // stack.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }
}
