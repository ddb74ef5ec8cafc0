package com.alvatia.public_classes

import com.valvalor.ui.PdfActivity
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import android.content.Context
import android.content.Intent
import android.os.LocaleList
import android.view.textclassifier.TextClassifier
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * A null file shows a short toast instead of opening the viewer.
 */
suspend fun openPdf(file: File?, context: Context, letter: String) {
    if (file != null) {
        val intent = Intent(context, PdfActivity::class.java)
        intent.putExtra("pdf_path", file.absolutePath)
        intent.putExtra("letter", letter)
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "Failed to prepare PDF", Toast.LENGTH_SHORT).show()
    }
}

/* Not in the build: needs ActionMenuItem (kept out), ClickAction (missing); androidx.pdf internal (no public API) -- smart-action menu items for selected text
// Classifies short non-empty text and turns every suggested action into a menu item.
@Throws(Throwable::class)
public suspend fun CoroutineScope.smartActions(
    store: PreferenceStore,
    text: CharSequence
): List<ActionMenuItem> {
    // Stays empty when there is no classifier, the text is empty or it is longer than 500
    // characters.
    val items = mutableListOf<ActionMenuItem>()
    val classifier = store.textClassifier as TextClassifier?
    if (classifier != null && text.isNotEmpty() && text.length <= 500) {
        // Throws if the coroutine was already cancelled, so no classification starts after
        // cancellation.
        CoroutineScopes.ensureActive(this)
        val classification =
            classifier.classifyText(text, 0, text.length, LocaleList.getAdjustedDefault())
        // Null actions yield an empty list; a non-String title throws, while a non-String
        // description becomes null.
        classification.actions?.forEach { action ->
            items.add(
                ActionMenuItem(
                    title = action.title as String,
                    description = action.contentDescription as? String,
                    icon = action.icon.loadDrawable(store.context as Context),
                    clickAction = ClickAction(store, action)
                )
            )
        }
    }
    return items
}
*/

/* Not in the build: needs ErrorReason (missing) -- reports an SDK error to the listener
/**
 * With no listener the error is dropped; a null message becomes the text "null".
 */
suspend fun notifyError(listener: IntelligenceListener?, reason: ErrorReason, error: Throwable) {
    if (listener != null) {
        listener.onError(IntelligenceError(reason.code, error.message.toString()))
    }
}
*/
