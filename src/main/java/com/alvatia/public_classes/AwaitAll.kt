package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options

/** The client's options as they are now, to tell whether they changed since the last ingestion. */
internal object AwaitAll {
    fun snapshot(options: Options?): Map<String, Any?> = if (options == null) emptyMap() else mapOf(
        "userId" to Options.userId,
        "phoneNumber" to Options.phoneNumber,
        "phoneInputType" to Options.phoneInputType?.name,
        "otpInputType" to Options.otpInputType?.name,
        "userEventType" to Options.userEventType?.name,
        "merchantId" to Options.merchantId,
        "additionalAttributes" to Options.additionalAttributes
    )
}
