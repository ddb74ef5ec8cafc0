package com.alvatia.public_classes

import android.graphics.Bitmap

// Stores a received bitmap on its holder.
class BitmapSetter(val target: BitmapHolder, val kind: Int) : ActionCallback {

    override fun invoke(o: Any?): Any? {
        val bitmap = o as Bitmap
        // Both kinds store the bitmap the same way.
        when (kind) {
            0 -> {
                target.bitmap = bitmap
            }

            else -> {
                target.bitmap = bitmap
            }
        }
        // The callback always returns Unit.
        return UnitValue.INSTANCE
    }
}
