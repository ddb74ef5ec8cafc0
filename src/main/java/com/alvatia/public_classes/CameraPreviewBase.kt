package com.alvatia.public_classes

/**
 * A camera the face kit's camera screen drives: started once, bound and unbound with the screen's
 * resume and pause, closed when a photo is taken and released when the view goes away.
 */
abstract class CameraPreviewBase {
    abstract fun startCamera()

    abstract fun unbindCamera()

    abstract fun bindCamera()

    abstract fun releaseCamera()

    abstract fun closeCamera()
}
