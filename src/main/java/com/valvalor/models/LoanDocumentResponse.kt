package com.valvalor.models

/**
 * A loan document (KFS, sanction letter, agreement) as a base64 PDF in content.
 */
class LoanDocumentResponse(val documentType: String?, val content: String?)
