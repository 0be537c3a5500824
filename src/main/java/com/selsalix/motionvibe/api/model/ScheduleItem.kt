/*
 * One schedule entry of a user, parsed by Gson from GetScheduleList.
 */
package com.selsalix.motionvibe.api.model

import com.google.gson.annotations.SerializedName

class ScheduleItem(

        @SerializedName("ScheduleID")
        val scheduleId: Int,

        @SerializedName("Name")
        val name: String?
)
