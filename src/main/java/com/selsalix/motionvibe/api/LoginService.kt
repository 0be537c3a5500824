/*
 * Declares the Retrofit endpoints for signing in and registering an app user; each call posts
 * form-encoded fields and returns an RxJava Observable of the parsed reply.
 */
package com.selsalix.motionvibe.api

import com.selsalix.motionvibe.BuildConfig
import com.selsalix.motionvibe.api.model.IdValueResponse
import com.selsalix.motionvibe.api.model.User
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {

    /**
     * Only the credentials are needed from callers: UserAgent defaults to "android" and NetworkID
     * to the build's NETWORK_ID.
     */
    @POST("AppUserLogin")
    @FormUrlEncoded
    fun login(@Field("Login") email: String,
              @Field("Password") password: String,
              @Field("UserAgent") userAgent: String = "android",
              @Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID
    ):Observable<User>

    /**
     * Required parameters follow defaulted ones, so callers must use named arguments; when
     * omitted, AppUserID is sent as 0 and UserName and Password as empty strings.
     */
    @POST("AppUserUpdateNewMember")
    @FormUrlEncoded
    fun register(@Field("AppUserID") appUserId: Int = 0,
                 @Field("FirstName") firstName: String,
                 @Field("LastName") lastName: String,
                 @Field("UserName") userName: String = "",
                 @Field("Password") password: String = "",
                 @Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID,
                 @Field("HomeClubID") homeClubID: Int = 0,
                 @Field("MemberID") memberID: String,
                 @Field("Email") email: String):Observable<List<IdValueResponse>>

}
