package com.alvatia.public_classes

/** The selfie step under the name the navigator and the upload handler use. */
typealias SelfieFragment = FaceVerificationFragment
