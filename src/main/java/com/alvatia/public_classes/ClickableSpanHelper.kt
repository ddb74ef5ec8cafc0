package com.alvatia.public_classes

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Consent texts whose phrases (terms, privacy policy ...) open their pages when tapped. */
object ClickableSpanHelper {
    /** Shows [text] in [textView] with each spec's phrase (its first occurrence) as a link; absent phrases stay plain. */
    @JvmStatic
    fun setClickableText(textView: TextView, text: String, specs: List<ClickableSpanSpec>) {
        val spannable = SpannableString(text)
        for (spec in specs) {
            val start = if (spec.phrase.isEmpty()) -1 else text.indexOf(spec.phrase)
            if (start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = spec.onClick()

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = spec.color
                }
            }, start, start + spec.phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
