/*
 * Holds one PDF page's view state: a PageRenderer built lazily on the first draw, plus background
 * jobs loading the page's form widgets and text. draw renders unless a region is used, and on
 * thumbnail passes starts the widget load and, when prefetchEnabled, the text load. release closes
 * the renderer, reports the cleared bitmap and cancels the renderer, text and widget-load jobs.
 * Each load launches only when its previous job is not running and no result is held, so repeated
 * draws start no duplicate work.
 */
package com.alvatia.public_classes

import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

class PdfPageState(
    val pageIndex: Int,
    val pageSize: Point,
    val pdfDocument: PdfDocumentSource,
    val backgroundScope: TaskScope,
    val maxBitmapSizePx: Point,
    val onBitmapReady: PageCallback,
    val onFormWidgetReady: PageDataCallback,
    val onPageTextReady: PageDataCallback,
    val errorFlow: ErrorSink,
    var prefetchEnabled: Boolean,
    formWidgets: List<FormWidget>,
    val pdfFormFillingConfig: FormFillingConfig,
    val onBitmapCleared: PageCallback
) {
    var renderer: PageRenderer? = null
    var textJob: LaunchedJob? = null
    var pendingText: String? = null
    var formWidgetJob: LaunchedJob? = null
    var loadedFormWidgets: PageFormWidgets? = null
    var widgetJob: LaunchedJob? = null

    init {
        // A negative index fails construction with IllegalArgumentException.
        require(pageIndex >= 0) { "Invalid negative page" }
    }

    // rendering
    val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        // MULTIPLY blending darkens the destination by the source colour, so white source pixels
        // leave what lies beneath unchanged.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        alpha = 255
        isAntiAlias = true
        isDither = true
    }
    val pageBounds = RectF()
    val viewBounds = RectF()
    val scratchRect = RectF()

    var formWidgets: List<FormWidget> = formWidgets
    /**
     * Built by FormWidget.key; when two widgets share a key, the later one in the list wins.
     */
    var widgetsByKey = formWidgets.associateBy { it.key }

    fun loadPageText() {
        if ((pdfDocument as NativePdfDocument).hasFeature(5)) {
            val job = textJob
            // Requires both an idle job and no held text, so once text arrives no reload happens
            // until release clears pendingText.
            if ((job == null || !job.isRunning()) && pendingText == null) {
                val launched = CoroutineSupport.launch(backgroundScope, null, null, PageLoadTask(this, null, 1), 3)
                launched.onCompletion(PageLoadCompletion(this, 1))
                textJob = launched
            }
        }
    }

    fun release() {
        if (renderer != null) {
            // Fires only when a renderer existed, so a page that was never drawn reports no
            // cleared bitmap.
            onBitmapCleared.invoke(pageIndex)
        }
        renderer?.close()
        renderer = null
        pendingText = null
        textJob?.cancel(null)
        textJob = null
        loadedFormWidgets = null
        formWidgetJob?.cancel(null)
        formWidgetJob = null
    }

    fun draw(withScale: Float, viewArea: RectF, thumbnail: Boolean, regionUsed: Boolean) {
        if (renderer == null) {
            renderer = PageRenderer(
                pageIndex, pageSize, pdfDocument, backgroundScope,
                maxBitmapSizePx, onBitmapReady, errorFlow
            )
        }
        // With regionUsed true the renderer is still created, but this pass asks it for no render.
        if (!regionUsed) {
            renderer?.render(withScale, viewArea, false)
        }

        if (thumbnail) {
            if ((pdfDocument as NativePdfDocument).hasFeature(4)) {
                val job = formWidgetJob
                // Same guard as the text load: a running job or loaded widgets blocks a second
                // launch.
                if ((job == null || !job.isRunning()) && loadedFormWidgets == null) {
                    val launched = CoroutineSupport.launch(backgroundScope, null, null, PageLoadTask(this, null, 0), 3)
                    launched.onCompletion(PageLoadCompletion(this, 0))
                    formWidgetJob = launched
                }
            }
            if (prefetchEnabled) loadPageText()
        }
    }
}
