/*
 * Takes one account through the backend with blocking calls. It logs in as bo, reads the favorite
 * club, the schedule and the clubs, and renames the user. It then rereads the user by session,
 * changes the favorite club, and checks that an unknown session fails without touching the stored
 * user. Finally it checks that clear removes the stored user.
 */
package com.selsalix.motionvibe

import backend.BackendServer
import com.selsalix.motionvibe.api.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class UserTest {

    @Test
    fun accountCallsAnswerWhatTheServerStores() {
        val server = BackendServer()
        System.setProperty("api.url", server.url)
        val context = RuntimeEnvironment.getApplication()
        val app = context as App

        // blockingSubscribe waits until login has finished, so the user is already stored when the
        // next line reads it.
        User.login(app.loginService, context, "bo", "secret").blockingSubscribe()
        val user = User[context]!!
        val sessionId = user.sessionId!!
        assertEquals("Hilltop Club", user.getFavoriteOrganization(app.appService).blockingFirst().name)
        assertEquals(listOf("Spinning", "Yoga"), user.getScheduleList(app.appService).blockingFirst().map { it.name })
        assertEquals("3 Quay Lane", user.getOrganizationsAsClubs(app.appService).blockingFirst()[2].address)

        assertEquals("Success", user.updateInfo(app.appService, newFirstName = "Bob").blockingFirst().single().value)
        // The reread shows the new first name, so the update reached the server's store.
        val updated = User.getAppUserInfo(app.appService, sessionId, context).blockingFirst()
        assertEquals("Bob", updated.firstName)
        // Answers the new organization and also updates the stored user, as the next line checks.
        assertEquals(13, updated.updateFavoriteClub(app.appService, 13, context, sessionId).blockingFirst().organizationID)
        assertEquals(13, User[context]!!.favoriteOrganizationID)

        // An unknown session is an error, and the stored user stays.
        val error = runCatching { User.getAppUserInfo(app.appService, "unknown", context).blockingFirst() }.exceptionOrNull()
        assertTrue(error is HttpException)
        // 502 is bo's member ID; the failed call left the user saved before it in storage.
        assertEquals(502 to "Bob", User[context]!!.let { it.appUserId to it.firstName })

        User.clear(context)
        assertNull(User[context])
        server.stop()
    }
}
