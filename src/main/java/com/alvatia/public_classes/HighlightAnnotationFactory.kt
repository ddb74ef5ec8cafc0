/*
 * Builds a highlight annotation over a HighlightSpec's rect, with its color, and ignores args.
 */
package com.alvatia.public_classes

import android.graphics.pdf.component.HighlightAnnotation

class HighlightAnnotationFactory : AnnotationFactory {
  override fun create(from: Any, args: Array<Any>): Any {
    val source = from as HighlightSpec
    return HighlightAnnotation(source.rect).apply {
      color = source.color
    }
  }
}
