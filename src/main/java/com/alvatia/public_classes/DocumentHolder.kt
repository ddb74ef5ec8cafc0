package com.alvatia.public_classes

/**
 * A [DocumentState] that carries a loaded PDF document.
 *
 * @property document The [PdfDocumentNative] instance to be wrapped.
 */
class DocumentHolder(val document: PdfDocumentNative) : DocumentState()
