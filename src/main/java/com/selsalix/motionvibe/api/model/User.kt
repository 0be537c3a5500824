/*
 * Models the signed-in user as parsed by Gson and keeps one copy in default shared preferences
 * under the key "user", written by save, read by get and cleared by clear. Instance methods build
 * AppService requests from the user's own fields. The companion wraps login, profile lookup and
 * signup in Observables whose request runs on each subscription. updateFavoriteClub chains three
 * requests in a fixed order: profile update, profile refresh, then club lookup.
 */
package com.selsalix.motionvibe.api.model

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.annotations.SerializedName
import com.selsalix.motionvibe.BuildConfig
import com.selsalix.motionvibe.api.AppService
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.utils.GsonSharedPreference
import io.reactivex.Observable

/**
 * The same class is both the parsed API reply and the stored form, so changing a serialized key
 * affects parsing and previously saved data alike.
 */
class User(

        @SerializedName("SessionID")
        val sessionId: String?,

        @SerializedName("AppUserID")
        val appUserId: Int,

        @SerializedName("NetworkUserName")
        val networkUserName: String?,

        @SerializedName("Password")
        val password: String?,

        @SerializedName("FirstName")
        val firstName: String?,

        @SerializedName("LastName")
        val lastName: String?,

        @SerializedName("ProfileFileNameMobile")
        val profileFileName: String?,

        @SerializedName("Email")
        val email: String?,

        @SerializedName("ScreenName")
        val screenName: String?,

        @SerializedName("MemberID")
        val memberId: String?,

        @SerializedName("FullName")
        val fullName: String?,

        @SerializedName("FavoriteOrganizationID")
        val favoriteOrganizationID: Int,

        @SerializedName("DeviceToken")
        val deviceToken: String?,

        @SerializedName("PrimaryClubID")
        val primaryClubID: String?,

        @SerializedName("About")
        val about: String?,

        @SerializedName("TotalCheckIns")
        val totalCheckIns: Int?,

        @SerializedName("MemberType")
        val memberType: String?
){


    fun save(context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        GsonSharedPreference(sharedPreferences, "user", User::class.java).value = this
    }

    fun getFavoriteOrganization(appService: AppService): Observable<Organization> {
        return appService.getOrganization(
                favoriteOrganizationId = favoriteOrganizationID)
    }

    fun getScheduleList(appService: AppService): Observable<List<ScheduleItem>> {
        return appService.getScheduleList(
                appUserId = appUserId)
    }

    /**
     * Every parameter defaults to the current field, so a caller names only what changes; e.g.
     * updateInfo(appService, newHomeClubId = 5) resends all current details with the home club set
     * to 5. The network id comes from the build rather than from this user.
     */
    fun updateInfo(appService: AppService,
                    newAppUserId: Int = appUserId,
                    newFirstName: String? = firstName,
                    newLastName: String? = lastName,
                    newUserName: String? = networkUserName,
                    newPassword: String? = password,
                    newEmail: String? = email,
                    newNetworkId: Int = BuildConfig.NETWORK_ID,
                    newHomeClubId: Int = favoriteOrganizationID):Observable<List<IdValueResponse>> {
        // A null user name or password is sent as an empty string, while null first name, last
        // name or email are passed through unchanged.
        return appService.updateUser(
                appUserId = newAppUserId,
                firstName = newFirstName,
                lastName = newLastName,
                userName = newUserName ?: "",
                password = newPassword ?: "",
                networkId = newNetworkId,
                homeClubID = newHomeClubId,
                email = newEmail)
    }

    fun getOrganizationsAsClubs(appService: AppService): Observable<List<ClubDetailed>> {
        return appService.getOrganizationsAsClubs()
    }

    fun updateFavoriteClub(appService: AppService,
                           newHomeClubId: Int,
                           context: Context,
                           sessionId: String): Observable<Organization> {
        // ignoreElements turns each stage into a completion signal, so the refresh starts only
        // after the update finishes and the club lookup only after the refresh; take(1) lets the
        // refresh complete after its first user. An error in any stage ends the chain before later
        // stages run.
        return updateInfo(appService, newHomeClubId = newHomeClubId)
                .ignoreElements()
                .andThen(getAppUserInfo(
                        appService = appService,
                        sessionId = sessionId,
                        context = context)
                        .take(1)
                        .ignoreElements())
                .andThen(
                        appService.getOrganization(
                                favoriteOrganizationId = newHomeClubId)
                )
    }


    companion object {


        /**
         * As an operator this reads as User[context]; it shares the "user" key with save and
         * clear, so all three must change together.
         */
        operator fun get(context: Context): User? {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            return GsonSharedPreference(sharedPreferences, "user", User::class.java).value
        }

        /**
         * Observable.create defers the work to LoginOnSubscribe, so nothing is sent until
         * subscription and each subscriber triggers its own request.
         */
        fun login(loginService: LoginService,
                  context: Context,
                  username: String,
                  password: String):Observable<Unit> =
                Observable.create(LoginOnSubscribe(
                        loginService = loginService,
                        context = context,
                        username = username,
                        password = password))

        fun getAppUserInfo(appService: AppService,
                           sessionId: String,
                           context: Context):Observable<User> =
                Observable.create(AppUserInfoOnSubscribe(
                        appService = appService,
                        sessionID = sessionId,
                        context = context))

        fun signup(loginService: LoginService,
                   email: String,
                   firstName: String,
                   newAppUserId: Int = 0,
                   newHomeClubId: Int = 0,
                   newPassword: String = "",
                   newUserName: String = "",
                   lastName: String,
                   barcode: String
                   ):Observable<IdValueResponse> {
            // setDisposable ties the inner register subscription to this emitter, so disposing the
            // returned Observable cancels the request.
            return Observable.create<IdValueResponse> {emitter->
                emitter.setDisposable(loginService.register(
                        appUserId = newAppUserId,
                        firstName = firstName,
                        lastName = lastName,
                        userName = newUserName,
                        password = newPassword,
                        memberID = barcode,
                        homeClubID = newHomeClubId,
                        email = email)
                        .subscribe({
                            // Only the first entry of the reply is checked; first() throws on an
                            // empty list.
                            val idValueResponse = it.first()
                            // An id of "0" counts as a rejected registration and becomes an error;
                            // tryOnError drops it quietly if the subscriber has already disposed.
                            if (idValueResponse.id != "0")
                                emitter.onNext(idValueResponse)
                            else
                                emitter.tryOnError(Exception("Wrong last name"))
                        }, SignupErrorConsumer(
                                emitter = emitter)))

            }
        }

        /**
         * Writes null under the same "user" key that get reads.
         */
        fun clear(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            GsonSharedPreference(sharedPreferences, "user", User::class.java).value = null
        }
    }
}
