/*
 * Stateless helpers for display formatting and for saving a Base64-encoded PDF into the public
 * Downloads folder. savePdfToDownloads picks a storage route by SDK level and hands the opened
 * output stream to writeBase64Pdf, which decodes and copies the bytes. The caller of
 * writeBase64Pdf keeps ownership of that stream. Errors while saving are caught and reported only
 * as a toast, never thrown.
 */
package com.alvatia.public_classes

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64InputStream
import android.widget.Toast
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale

object MiscUtils {
    /**
     * Reorders year-month-day text into day-month-year form. Text that does not begin with a
     * parsable yyyy-MM-dd date makes parse throw ParseException.
     */
    fun formatDate(inputDate: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val date = inputFormat.parse(inputDate)
        return outputFormat.format(date!!)
    }

    /**
     * A null amount is shown as zero, and the value is rounded to two decimals with the rupee sign
     * in front, e.g. 1234.5 gives ₹1234.50 with no grouping separators. The decimal mark follows
     * the default locale, because String.format gets no locale here.
     */
    fun formatRupee(amount: Double?): String {
        val safe = amount ?: 0.0
        val formatted = String.format("%.2f", safe)
        return "\u20b9$formatted"
    }

    /**
     * Null returns an empty string, and text of four characters or fewer comes back unchanged.
     * Longer text keeps only its last four characters visible, e.g. 1234567890 becomes ******7890.
     */
    fun maskAccountNumber(account: String?): String {
        if (account.isNullOrEmpty() || account.length <= 4) return account ?: ""
        val visiblePart = account.takeLast(4)
        val maskedPart = "*".repeat(account.length - 4)
        return maskedPart + visiblePart
    }


    fun savePdfToDownloads(context: Context, base64Pdf: String, fileName: String) {
        try {
            // Example: 'report' becomes 'report.pdf', while 'Report.PDF' is kept as is because the
            // check ignores case.
            val cleanFileName =
                if (fileName.endsWith(".pdf", ignoreCase = true)) fileName else "$fileName.pdf"

            // --- Android 10 (API 29) and above: MediaStore API ---
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, cleanFileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                // insert returns null when the Downloads entry cannot be created, which leads to
                // the failure toast below.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                uri?.let {
                    // use closes the stream once writeBase64Pdf returns or throws.
                    resolver.openOutputStream(it)?.use { out ->
                        writeBase64Pdf(base64Pdf, out)
                    }
                    Toast.makeText(context, "PDF saved to Downloads", Toast.LENGTH_LONG).show()
                } ?: Toast.makeText(context, "Failed to create file", Toast.LENGTH_SHORT).show()

            } else {
                // --- Android 9 (API 28) and below: Legacy File API ---
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // The mkdirs result is not checked. If the folder is still missing,
                // FileOutputStream throws and the catch block shows the error toast.
                if (!downloadsDir.exists()) downloadsDir.mkdirs()

                // A file with the same name is overwritten, because FileOutputStream opens in
                // truncate mode.
                val file = File(downloadsDir, cleanFileName)
                FileOutputStream(file).use { out ->
                    writeBase64Pdf(base64Pdf, out)
                }
                Toast.makeText(context, "PDF saved to Downloads", Toast.LENGTH_LONG).show()
            }

        } catch (e: Exception) {
            // Any exception from either route ends here, so the caller gets no signal besides the
            // toast.
            e.printStackTrace()
            Toast.makeText(context, "Error saving PDF", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Decodes the Base64 text in 8192-byte chunks through Base64InputStream and copies each chunk
     * into out, then flushes. out is not closed here, so whoever opened it must close it.
     */
    fun writeBase64Pdf(base64Pdf: String, out: OutputStream) {
        ByteArrayInputStream(base64Pdf.toByteArray()).use { bais ->
            Base64InputStream(bais, Base64.DEFAULT).use { b64 ->
                val buffer = ByteArray(8192)
                var read: Int
                // A return of -1 marks the end of the decoded data; any other value is the number
                // of valid bytes in buffer.
                while (b64.read(buffer).also { read = it } != -1) {
                    out.write(buffer, 0, read)
                }
                out.flush()
            }
        }
    }
}
