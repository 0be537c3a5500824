/*
 * Drives sign-up steps 2 and 3 under Robolectric against an in-process BackendServer. step2 shows
 * SignUp2Fragment over MainActivity with fixed member data and presses its button. signUp goes on
 * into step 3, checks club rows and submits. idleUntil runs the main looper repeatedly while
 * requests finish on background threads.
 */
package com.selsalix.motionvibe

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.selsalix.motionvibe.api.model.User
import com.selsalix.motionvibe.ui.fragment.SignUp2Fragment
import com.selsalix.motionvibe.ui.fragment.SignUp3Fragment
import com.selsalix.motionvibe.views.FloatingLabelEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * Set while the test instance is built, before the activity exists, so the App's lazily built
     * client uses this server's port.
     */
    private val server = BackendServer().also { System.setProperty("api.url", it.url) }
    private lateinit var activity: MainActivity

    /** Lets the last request end first, so that its answer reaches no later test. */
    @After
    fun stopServer() {
        idleUntil { activity.findViewById<View>(R.id.progress).visibility == View.GONE }
        server.stop()
    }

    /** Shows step 2 over MainActivity for member 501, fills it in and presses its button; answers its password error. */
    private fun step2(lastName: String, userName: String, password: String, repeat: String): CharSequence? {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The arguments are user, email, last name, first name and barcode, as the assertion on
        // step 3's arguments shows.
        val step2 = SignUp2Fragment.getInstance("501", "ann@example.com", lastName, "Ann", "B-501")
        step2.show(activity.supportFragmentManager, "step2")
        // show commits the transaction asynchronously, so the view exists only after the looper
        // has run.
        idleUntil { step2.view != null }
        val fields = listOf(R.id.signupUsername, R.id.signupPassword, R.id.signupPasswordRepeat).map { step2.requireView().findViewById<FloatingLabelEditText>(it) }
        // Child 1 is the inner EditText, because FloatingLabelEditText adds the label first.
        fields.zip(listOf(userName, password, repeat)).forEach { (field, text) -> (field.getChildAt(1) as EditText).setText(text) }
        step2.requireView().findViewById<Button>(R.id.signUpButton).performClick()
        // A condition that is already true runs the looper just once, which lets the click's work
        // and any fragment transaction complete.
        idleUntil { true }
        // Index 1 is the password field, where step 2 puts its password error.
        return fields[1].error
    }

    /**
     * Null means step 2 did not open step 3.
     */
    private fun step3() = activity.supportFragmentManager.findFragmentByTag("SignUp3Fragment") as SignUp3Fragment?

    /** Opens step 3 through step 2, checks the clubs of the given rows in turn and presses sign up. */
    private fun signUp(lastName: String, userName: String, vararg rows: Int): RecyclerView {
        step2(lastName, userName, "pw1", "pw1")
        val recycler = step3()!!.requireView().findViewById<RecyclerView>(R.id.signUpRecycler)
        // Rows appear only after the club list arrives from the server.
        idleUntil { recycler.childCount > 0 }
        val button = step3()!!.requireView().findViewById<Button>(R.id.signUpButton)
        // No club is checked yet, so the button must still be disabled.
        assertFalse(button.isEnabled)
        // Rows are clicked in the order given, so the last one is the club that should end up
        // chosen.
        rows.forEach { recycler.getChildAt(it).performClick() }
        button.performClick()
        // Progress must show right after the click, before the request has finished.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress).visibility)
        idleUntil { activity.findViewById<View>(R.id.progress).visibility == View.GONE }
        return recycler
    }

    private fun idleUntil(condition: () -> Boolean) {
        // Up to 1000 rounds with 10 ms pauses, about ten seconds, before the test fails.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("the app did not get there")
    }

    @Test
    fun step2ChecksThePasswordsThenOpensStep3() {
        val error = "The passwords are empty or do not match"
        // Empty passwords and different passwords give the same error, and step 3 does not open.
        assertEquals(error, step2("Lee", "ann", "", ""))
        assertNull(step3())
        assertEquals(error, step2("Lee", "ann", "pw1", "pw2"))
        assertNull(step3())

        assertNull(step2("Lee", "ann", "pw1", "pw1"))
        val arguments = step3()!!.requireArguments()
        // Step 2 passes its own arguments on and adds the user name and password typed into it.
        assertEquals(listOf("501", "ann@example.com", "Lee", "Ann", "ann", "pw1", "B-501"),
                listOf("user", "email", "lastName", "firstName", "username", "password", "barcode").map { arguments.getString(it) })
    }

    @Test
    fun step3SignsUpWithTheLastCheckedClubThenLogsIn() {
        // A last name that is not the member's goes to the crash reporter and the user is told; nothing is stored.
        signUp("Smith", "ann", 0)
        // single() also asserts that exactly one exception was recorded during this test.
        assertEquals("Wrong last name", ShadowLog.getLogsForTag("FirebaseCrashlytics").single().throwable.message)
        assertEquals("Could not sign up", ShadowToast.getTextOfLatestToast())
        // User[activity] reads the stored user; null shows that the failed sign-up saved nothing.
        assertNull(User[activity])

        // Another member already has the user name bo, so the backend answers with the taken
        // message.
        signUp("Lee", "bo", 0)
        assertEquals("The user name bo is taken", ShadowToast.getTextOfLatestToast())

        // After clicks on rows 0 and 1 only Hilltop Club is checked, so its ID, 12, becomes the
        // saved favorite.
        val recycler = signUp("Lee", "ann", 0, 1)
        assertEquals(listOf("Riverside Club" to false, "Hilltop Club" to true, "Harbour Club" to false),
                (0..2).map { (recycler.getChildAt(it) as CheckedTextView).let { row -> row.text.toString() to row.isChecked } })
        assertEquals(501 to 12, User[activity]!!.let { it.appUserId to it.favoriteOrganizationID })
        // A successful sign-up starts MainActivity again, and the shadow records it as the next
        // started activity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
