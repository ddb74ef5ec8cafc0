/*
 * Holds the drawables, text paint and sizes for a thumb with a text label beside it. It positions
 * the label next to the thumb and fades all three parts together through one alpha value.
 */
package com.alvatia.public_classes

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint

import com.valvalor.R

internal class PageIndicator(
    val context: Context,
    val pdfDocument: PdfDocument,
    var thumbDrawable: Drawable?,
    var labelBackground: Drawable?,
    var thumbMarginEnd: Int,
    var labelMarginEnd: Int
) {
    var alpha = 0

    /**
     * Sizes are read once from the drawables at construction; assigning a new drawable later does
     * not update them.
     */
    val thumbWidth: Int = thumbDrawable?.intrinsicWidth ?: 0

    val thumbHeight: Int = this.thumbDrawable?.intrinsicHeight ?: 0

    val labelHeight: Int = this.labelBackground?.intrinsicHeight ?: 0

    val textOffset: Int

    val textPaint = TextPaint()

    var text = ""

    val thumbBounds = RectF()

    val labelBounds = RectF()

    // Label box ending labelMarginEnd left of [right], vertically centred on a thumb whose top is [top]
    fun layoutLabel(right: Int, top: Int, label: String): Rect {
        // For example, text 20 wide, textOffset 8, right 500, labelMarginEnd 10, thumbHeight 48,
        // labelHeight 32 and top 100 give Rect(454, 108, 490, 140).
        val labelWidth = (this.textPaint.measureText(label) + this.textOffset * 2).toInt()
        val labelRight = right - this.labelMarginEnd
        val labelTop = (this.thumbHeight - this.labelHeight) / 2 + top
        return Rect(labelRight - labelWidth, labelTop, labelRight, this.labelHeight + labelTop)
    }

    fun applyAlpha(alpha: Int) {
        this.alpha = alpha
        thumbDrawable?.alpha = alpha
        labelBackground?.alpha = alpha
        textPaint.alpha = alpha
    }

    /**
     * This block runs after every property initializer above it, so textPaint already exists when
     * its size and colour are set here.
     */
    init {
        this.textOffset = SdkSupportUtils.getDimensionPixels(context, R.dimen.page_indicator_text_offset).toInt()
        val b2 = SdkSupportUtils.getDimensionPixels(context, R.dimen.page_indicator_text_size)
        textPaint.color = ThemeColorResolver.resolveColor(context, R.attr.colorOnSurface, Color.BLACK)
        textPaint.textSize = b2
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
    }
}
