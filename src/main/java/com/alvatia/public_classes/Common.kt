package com.alvatia.public_classes

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/** Loan documents: the base64 PDF a document response carries, written to the cache and opened in PdfActivity. */
object Common {
    /** Saves the document response's "content" as <name>.pdf and opens it under that name. */
    suspend fun saveReceipt(context: Context, json: JsonObject, name: String) =
        savePdf(context, json.get("content")?.takeUnless { it.isJsonNull }?.asString, name, name)

    /** A missing or undecodable PDF reaches openPdf as null, which tells the customer it failed. */
    suspend fun savePdf(context: Context, base64: String?, name: String, title: String) {
        val file = base64?.let {
            runCatching { File(context.cacheDir, "$name.pdf").also { f -> FileOutputStream(f).use { out -> MiscUtils.writeBase64Pdf(it, out) } } }.getOrNull()
        }
        withContext(Dispatchers.Main) { openPdf(file, context, title) }
    }
}

/** The object as another type, through its JSON form (e.g. a response model as a JsonObject). */
fun <T> Any?.parseAs(type: Class<T>): T = Gson().let { it.fromJson(it.toJsonTree(this), type) }
