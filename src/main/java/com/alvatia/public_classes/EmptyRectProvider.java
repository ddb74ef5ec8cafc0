/*
 * No-op RectProvider: the setters and release ignore their input, getPreview returns null and
 * getCropRect returns an empty Rect.
 */
package com.alvatia.public_classes;

import android.graphics.Rect;

public final class EmptyRectProvider implements RectProvider {
   @Override
   public final void setFrameListener(FrameListener frameListener) {
   }

   @Override
   public final r60 getPreview() {
      return null;
   }

   @Override
   public final Rect getCropRect() {
      // A new Rect is made on every call, so callers may change it without affecting later
      // results.
      return new Rect();
   }

   @Override
   public final void setRotation(int rotation) {
   }

   @Override
   public final void setPreview(r60 preview) {
   }

   @Override
   public final void release() {
   }
}
