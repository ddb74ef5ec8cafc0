/*
 * Observer subclass for a PdfSession whose shouldRetry returns false for every throwable.
 */
package com.alvatia.public_classes;

public final class NeverRetryPolicy extends Observer {
    public NeverRetryPolicy(PdfSession pdfSession) {
        super(pdfSession);
    }

    @Override
    public final boolean shouldRetry(Throwable throwable) {
        return false;
    }
}
