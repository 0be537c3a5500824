/*
 * Organization as the organization calls answer it; being a data class, equality compares ID and
 * name.
 */
package com.selsalix.motionvibe.api.model

import com.google.gson.annotations.SerializedName

data class Organization(

        @SerializedName("OrganizationID")
        val organizationID: Int,

        @SerializedName("Name")
        val name: String?
)
