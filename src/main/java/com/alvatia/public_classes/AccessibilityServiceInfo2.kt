/*
 * Holds a set of accessibility-service settings that Gson fills from JSON, with each field stored
 * under the single-letter key in its @SerializedName, and gives the object value semantics. equals
 * and hashCode both walk all fourteen constructor fields in declaration order, so two instances
 * whose fields match compare equal and hash alike. toString prints every field under its Kotlin
 * name.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The fields are private vals, so code outside the class sees them only through equals, hashCode
 * and toString. Renaming a field leaves the JSON format intact because the key comes from the
 * annotation.
 */
class AccessibilityServiceInfo2(
    @SerializedName(value = "a")
    private val eventTypes: ArrayList<String>,
    @SerializedName(value = "b")
    private val packageNames: List<String>,
    @SerializedName(value = "c")
    private val feedbackTypes: ArrayList<String>,
    @SerializedName(value = "d")
    private val notificationTimeout: Long,
    @SerializedName(value = "e")
    private val nonInteractiveUiTimeout: Int,
    @SerializedName(value = "f")
    private val interactiveUiTimeout: Int,
    @SerializedName(value = "g")
    private val flags: ArrayList<String>,
    @SerializedName(value = "h")
    private val id: String,
    @SerializedName(value = "i")
    private val resolveInfo: ServiceResolveInfo,
    @SerializedName(value = "j")
    private val settingsActivityName: String?,
    @SerializedName(value = "k")
    private val tileServiceName: String?,
    @SerializedName(value = "l")
    private val summary: String,
    @SerializedName(value = "m")
    private val isAccessibilityTool: Boolean,
    @SerializedName(value = "n")
    private val capabilities: ArrayList<String>,
) {

    //############################# equals ########################

    override fun equals(other: Any?): Boolean {

        // The same reference is equal without checking any field.
        if (this === other) return true
        // Rejects null and every other type; the smart cast that follows lets the later checks
        // read other's private fields.
        if (other !is AccessibilityServiceInfo2) return false

        // Lists compare element by element and in order, so [A, B] does not equal [B, A].
        if (this.eventTypes != other.eventTypes) return false
        if (this.packageNames != other.packageNames) return false
        if (this.feedbackTypes != other.feedbackTypes) return false
        if (this.notificationTimeout != other.notificationTimeout) return false
        if (this.nonInteractiveUiTimeout != other.nonInteractiveUiTimeout) return false
        if (this.interactiveUiTimeout != other.interactiveUiTimeout) return false
        if (this.flags != other.flags) return false
        if (this.id != other.id) return false
        if (this.resolveInfo != other.resolveInfo) return false
        // Two nulls compare equal here, and null never equals a non-null name.
        if (this.settingsActivityName != other.settingsActivityName) return false
        if (this.tileServiceName != other.tileServiceName) return false
        if (this.summary != other.summary) return false
        if (this.isAccessibilityTool != other.isAccessibilityTool) return false
        if (this.capabilities != other.capabilities) return false
        return true
    }

    //############################# hashCode #####################

    override fun hashCode(): Int {
        // Folds each field's hash into result as result = 31 * result + h, so field order counts:
        // hashes 1 then 2 give 31 + 2 = 33, while 2 then 1 give 62 + 1 = 63.
        var result = eventTypes.hashCode()
        result = 31 * result + packageNames.hashCode()
        result = 31 * result + feedbackTypes.hashCode()
        result = 31 * result + notificationTimeout.hashCode()
        result = 31 * result + nonInteractiveUiTimeout.hashCode()
        result = 31 * result + interactiveUiTimeout.hashCode()
        result = 31 * result + flags.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + resolveInfo.hashCode()
        // A null name adds 0, which keeps hashCode in step with equals treating two nulls as
        // equal.
        result = 31 * result + (settingsActivityName?.hashCode() ?: 0)
        result = 31 * result + (tileServiceName?.hashCode() ?: 0)
        result = 31 * result + summary.hashCode()
        // true hashes to 1231 and false to 1237.
        result = 31 * result + isAccessibilityTool.hashCode()
        result = 31 * result + capabilities.hashCode()
        return result
    }

    //############################# toString #################

    override fun toString(): String {
        return "AccessibilityServiceInfo(eventTypes=$eventTypes, packageNames=$packageNames, feedbackTypes=$feedbackTypes, notificationTimeout=$notificationTimeout, nonInteractiveUiTimeout=$nonInteractiveUiTimeout, interactiveUiTimeout=$interactiveUiTimeout, flags=$flags, id=$id, resolveInfo=$resolveInfo, settingsActivityName=$settingsActivityName, tileServiceName=$tileServiceName, summary=$summary, isAccessibilityTool=$isAccessibilityTool, capabilities=$capabilities)"
    }
}
