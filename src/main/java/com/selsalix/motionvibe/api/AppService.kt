/*
 * Declares the backend's form-encoded POST calls, each returned as an RxJava Observable of the
 * Gson-parsed answer. Except updateUser, the calls default NetworkID to BuildConfig.NETWORK_ID.
 */
package com.selsalix.motionvibe.api

import com.selsalix.motionvibe.BuildConfig
import com.selsalix.motionvibe.api.model.ClubDetailed
import com.selsalix.motionvibe.api.model.IdValueResponse
import com.selsalix.motionvibe.api.model.Organization
import com.selsalix.motionvibe.api.model.ScheduleItem
import com.selsalix.motionvibe.api.model.User
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppService {

    @POST("GetOrganizations")
    @FormUrlEncoded
    fun getOrganizations(@Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID
    ):Observable<List<Organization>>

    @POST("GetOrganization")
    @FormUrlEncoded
    fun getOrganization(@Field("OrganizationID") favoriteOrganizationId: Int,
                        @Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID
    ):Observable<Organization>

    @POST("GetScheduleList")
    @FormUrlEncoded
    fun getScheduleList(@Field("AppUserID") appUserId: Int,
                        @Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID
    ):Observable<List<ScheduleItem>>

    /**
     * Retrofit leaves null fields out of the form, so the test backend keeps the stored first
     * name, last name or email. The answer is a list of ID/value pairs; the test backend sends the
     * member ID with "Success" or an error text.
     */
    @POST("AppUserUpdate")
    @FormUrlEncoded
    fun updateUser(@Field("AppUserID") appUserId: Int,
                   @Field("FirstName") firstName: String?,
                   @Field("LastName") lastName: String?,
                   @Field("UserName") userName: String,
                   @Field("Password") password: String,
                   @Field("NetworkID") networkId: Int,
                   @Field("HomeClubID") homeClubID: Int,
                   @Field("Email") email: String?):Observable<List<IdValueResponse>>

    /**
     * Same organizations as GetOrganizations in the test backend, but parsed into ClubDetailed,
     * which adds the address.
     */
    @POST("GetClubs")
    @FormUrlEncoded
    fun getOrganizationsAsClubs(@Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID
    ):Observable<List<ClubDetailed>>

    /**
     * An unknown session makes the observable fail with an HttpException; the test backend answers
     * 404.
     */
    @POST("AppUserInfo")
    @FormUrlEncoded
    fun getAppUserInfo(@Field("SessionID") sessionId: String,
                       @Field("NetworkID") networkId: Int = BuildConfig.NETWORK_ID
    ):Observable<User>
}
