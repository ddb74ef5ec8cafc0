package com.valvalor.models

/**
 * Nested in FaceVerificationResponse; members come in with the screens that read them.
 */
class FaceMatchResult
