package com.valvalor.models

/**
 * Nested in its parent response/request; members come in with the screens that read them.
 */
class ApplicationData
