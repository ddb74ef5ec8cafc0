/*
 * Wrapper whose alternateLoanApps key maps to a list of AlternateLoanApp entries.
 */
package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class AlternateLoanAppData(
    @SerializedName("alternateLoanApps") val alternateLoanApps: List<AlternateLoanApp>,
)
