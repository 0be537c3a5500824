/*
 * One ID/value pair from an update call, such as a member ID with a result text.
 */
package com.selsalix.motionvibe.api.model

import com.google.gson.annotations.SerializedName

class IdValueResponse(

        @SerializedName("ID")
        val id: String,

        @SerializedName("Value")
        val value: String
)
