/*
 * Reads encrypted internal data from private shared preferences and decrypts it. It then sends the
 * data with the task id, session id and a device description as an app log under a fresh random
 * correlation id.
 */
package com.alvatia.public_classes

import android.content.Context
import com.valvalor.R
import java.util.UUID

internal suspend fun loadInternalData(
    config: IdentityManager,
    taskId: Int,
) {
    val context = config.context
    // Any failure while reading or decrypting yields null, and the log is still sent.
    val internalData = runCatching {
        val sharedPref = context.getSharedPreferences(
            context.getString(R.string.shared_pref_key),
            Context.MODE_PRIVATE
        )
        val internalDataStr =
            sharedPref?.getString(context.getString(R.string.internal_data), "")
        val ivStr = sharedPref?.getString(context.getString(R.string.internal_data_iv), "")
        // A missing or empty stored value skips decryption entirely.
        if (internalDataStr.isNullOrEmpty()) {
            null
        } else {
            AesEncryptor.decrypt(internalDataStr, ivStr!!, AesEncryptor.generateKey())
        }
    }.getOrNull()
    val correlationId = UUID.randomUUID().toString()
    val logPata =
        AppContext(correlationId)
    val apiParams =
        AppLogRequest(taskId, config.sessionId, internalData, DeviceUtils.describe(context))
    ApiClient.sendAppLog(logPata, apiParams, config, 3)
}
