/*
 * Puts several unrelated callbacks behind one function object. Kind picks the case, target and
 * extra carry that case's captured values, and the result type differs from case to case. The
 * cases complete a handle from a finished deferred, paint colored round-rect masks onto a canvas,
 * pass queued capture items to k.a, keep events at or after a cutoff date, and record host and DNS
 * values on a details object.
 */
package com.alvatia.public_classes

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException

// kind selects which of the merged callbacks runs
class ReplayCallback(
    val kind: Int,
    val target: Any,
    val extra: Any
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (kind) {
        // A null throwable means success, so the deferred's completed value goes into the handle.
        // CancellationException maps to cancelled instead of failed.
        0 -> { val th = input as Throwable?; val completer = target as CompleterHandle; if (th != null) { if (th is CancellationException) completer.setCancelled() else completer.setException(th) } else { completer.set((extra as Deferred3).getCompleted()) }; Unit }
        // Returns true without drawing when flag d is false or a or b is not positive, and false
        // only when the rect is missing. For b, the mapped rect is scaled into a 1x1 bitmap and
        // that one pixel becomes the color. For c, the color is the longest ForegroundColorSpan
        // made opaque by OR 0xFF000000, else h, else black. Each line gets a rect; for example,
        // shape left 100 and top 50, insets 5, and line x 0–40, y 0–20 give (105,55)–(145,75). If
        // an ellipsized end gives right 0, it uses the previous character plus 1. Corners are
        // rounded by 10.
        1 -> { val shape = input as io.sentry.android.replay.viewhierarchy.d; val shotRecorder = target as io.sentry.android.replay.v; val masking = shape.d; val shapeRect = shape.e; if (!masking || shape.a <= 0 || shape.b <= 0) true else if (shapeRect == null) false else { val mask: BundleEntry; when (shape) { is io.sentry.android.replay.viewhierarchy.b -> { val rects = listOf(shapeRect); val screenshot = shotRecorder.Y; val fillRect = Rect(shapeRect); val fillRectF = RectF(fillRect); shotRecorder.a0.value.mapRect(fillRectF); fillRectF.round(fillRect); shotRecorder.Z.value.drawBitmap(screenshot, fillRect, Rect(0, 0, 1, 1), null as Paint?); val res = shotRecorder.X.value.getPixel(0, 0); mask = BundleEntry(rects, res) }; is io.sentry.android.replay.viewhierarchy.c -> { val layout = shape.g; val textColor = if (layout != null) { (layout.a_2 as Layout).let { l -> if (l.text is Spanned) { (l.text as Spanned).getSpans(0, l.text.length, ForegroundColorSpan::class.java).let { spans -> var largestSpan: ForegroundColorSpan? = null; var largestSpanLength = Int.MIN_VALUE; for (span in spans) { val start = (l.text as Spanned).getSpanStart(span); val end = (l.text as Spanned).getSpanEnd(span); if (start == -1 || end == -1) { continue }; val length = end - start; if (length > largestSpanLength) { largestSpanLength = length; largestSpan = span } }; largestSpan?.foregroundColor?.let { it or 0xFF000000.toInt() } } } else null } } else null; val maskColor = textColor ?: shape.h ?: Color.BLACK; val insetX = shape.i; val insetY = shape.j; val maskRects = if (layout == null) { listOf(shapeRect) } else { val lineRects = mutableListOf<Rect>(); val l = layout.a_2 as Layout; for (i in 0 until l.lineCount) { val lineStart = l.getLineStart(i); val lineLeft = l.getPrimaryHorizontal(lineStart).toInt(); val ellipsisCount = l.getEllipsisCount(i); val lineEnd = l.getLineVisibleEnd(i); val endOffset = lineEnd - ellipsisCount + if (ellipsisCount > 0) 1 else 0; var lineRight = l.getPrimaryHorizontal(endOffset).toInt(); if (lineRight == 0 && lineEnd > 0) { lineRight = l.getPrimaryHorizontal(lineEnd - 1).toInt() + 1 }; val lineTop = l.getLineTop(i); val lineBottom = l.getLineBottom(i); val lineHeight = lineBottom - lineTop; val rect = Rect().apply { left = shapeRect.left + insetX + lineLeft; right = left + lineRight - lineLeft; top = shapeRect.top + insetY + lineTop; bottom = top + lineHeight; }; lineRects.add(rect) }; lineRects }; mask = BundleEntry(maskRects, maskColor) }; else -> { val rects = listOf(shapeRect); mask = BundleEntry(rects, Color.BLACK) } }; val (rects, color) = mask; shotRecorder.W.value.color = color; val c = extra as Canvas; rects.forEach { c.drawRoundRect(RectF(it), 10f, 10f, shotRecorder.W.value) }; true } }
        // Items are removed from the front of the queue one at a time, and the calling thread
        // sleeps 100 ms after each. The head goes to k.a and its value goes to the action only
        // after the queue is empty, and only when the head is a k.
        2 -> { val head = input as io.sentry.android.replay.capture.m; val playback = target as io.sentry.android.replay.capture.i; val photoQueue = playback.v; val cache = playback.s; var s = (if (photoQueue.isEmpty()) null else photoQueue.removeAt(0)) as io.sentry.android.replay.capture.k?; while (s != null) { io.sentry.android.replay.capture.k.a(s, cache); s = (if (photoQueue.isEmpty()) null else photoQueue.removeAt(0)) as io.sentry.android.replay.capture.k?; Thread.sleep(100) }; if (head is io.sentry.android.replay.capture.k) { io.sentry.android.replay.capture.k.a(head, cache); (extra as LambdaAction).invoke(head.a.k0) }; Unit }
        // Compares epoch milliseconds, so an event exactly at the cutoff is kept.
        3 -> { val e = input as io.sentry.rrweb.b; val cutoff = target as Date; if (e.R >= cutoff.time) (extra as ArrayList<Any?>).add(e); Unit }
        // The file call runs whether or not p is a k.
        4 -> { val p = input as io.sentry.android.replay.capture.m; val captureState = (target as io.sentry.android.replay.capture.q).s; val file = extra as File; if (p is io.sentry.android.replay.capture.k) { io.sentry.android.replay.capture.k.a(p, captureState) }; io.sentry.config.a.m(file); Unit }
        else -> { val details = input as io.sentry.h1; val host = target as String; val dns = extra as List<*>; details.m(host, "domain_name"); if (dns.isNotEmpty()) details.m(dns.joinToString(transform = io.sentry.okhttp.c.R as (Any?) -> CharSequence), "dns_addresses"); Unit }
    }
}
