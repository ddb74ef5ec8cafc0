package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The screens' activity-result contract: androidx.activity's StartActivityForResult, its ActivityResult handed on as
 * the object ActivityResultListener takes.
 */
class ResultContract(@Suppress("unused") val kind: Int) : ActivityResultContract<Intent, Any?>() {
    private val contract = ActivityResultContracts.StartActivityForResult()

    override fun createIntent(context: Context, input: Intent): Intent = contract.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = contract.parseResult(resultCode, intent)
}
