/*
 * Holds one free-text address from key completeAddress; null when the key is absent.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("completeAddress") @Expose var completeAddress: String? = null,
)
