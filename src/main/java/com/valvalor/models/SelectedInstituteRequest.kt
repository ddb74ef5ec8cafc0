/*
 * Carries the chosen institute's identifier, serialized by Gson as "instituteId".
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SelectedInstituteRequest(
    @SerializedName(value = "instituteId")
    @Expose
    var instituteId: Int
)
