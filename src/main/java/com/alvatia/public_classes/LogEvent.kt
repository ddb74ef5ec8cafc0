package com.alvatia.public_classes

import io.sentry.Sentry

/** Leaves a breadcrumb for the crash reporter: what happened, under an event category. */
fun logEvent(message: String, event: String) {
    Sentry.addBreadcrumb(message, event)
}
