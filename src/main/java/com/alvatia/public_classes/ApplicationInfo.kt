/*
 * Holds a snapshot of an app's manifest and install details as a Gson record. Every property is
 * private and nullable, and each is written under its single-letter JSON key.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * This type shares its simple name with android.content.pm.ApplicationInfo. Files in this package
 * that import the platform class explicitly, as AppContextHelper does, get the platform class,
 * because an explicit import wins over a same-package name.
 */
data class ApplicationInfo(
    @SerializedName("a")
    private val name : String?,

    @SerializedName("b")
    private val permission : String?,

    @SerializedName("c")
    private val packageName : String?,

    @SerializedName("d")
    private val className : String?,

    @SerializedName("e")
    private val processName : String?,

    @SerializedName("f")
    private val compileSdkVersion : Int?,

    @SerializedName("g")
    private val minSdkVersion : Int?,

    @SerializedName("h")
    private val targetSdkVersion : Int?,

    @SerializedName("i")
    private val appComponentFactory : String?,

    @SerializedName("j")
    private val enabled : Boolean?,

    @SerializedName("k")
    private val taskAffinity : String?,

    @SerializedName("l")
    private val dataDir : String?,

    @SerializedName("m")
    private val sourceDir : String?,

    @SerializedName("n")
    private val publicSourceDir : String?,

    @SerializedName("o")
    private val nativeLibraryDir : String?,

    @SerializedName("p")
    private val deviceProtectedDataDir : String?,

    @SerializedName("q")
    private val storageUuid : String?

)
