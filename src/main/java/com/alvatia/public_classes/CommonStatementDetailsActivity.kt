package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/** A loan's documents from the links the lender gives (the loan details screen), shown in PdfActivity. */
object CommonStatementDetailsActivity {
    /** Fetches the document into the cache as <displayName>.pdf and opens it under its title; a failed fetch reaches openPdf as null, which tells the customer. */
    fun viewLoanDocuments(activity: AppCompatActivity, document: StringUtils3.LoanDocument) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val file = runCatching {
                File(activity.cacheDir, document.displayName + ".pdf").apply { writeBytes(URL(document.docUrl).readBytes()) }
            }.getOrNull()
            withContext(Dispatchers.Main) { openPdf(file, activity, document.title) }
        }
    }
}

/** Opens a lender page the app names by its path under the lender's address (the loan cancellation NOC) in the customer's viewer. */
fun View.viewLoanDocument(url: String) = context.startActivity(
    Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("valvalor.lender.url", "http://127.0.0.1:18080/") + url))
)
