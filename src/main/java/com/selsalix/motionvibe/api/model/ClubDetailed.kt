/*
 * Club row from GetClubs; Gson fills it by the SerializedName keys, and name and address may be
 * null.
 */
package com.selsalix.motionvibe.api.model

import com.google.gson.annotations.SerializedName

class ClubDetailed(

        @SerializedName("OrganizationID")
        val organizationID: Int,

        @SerializedName("Name")
        val name: String?,

        @SerializedName("Address")
        val address: String?
)
