package com.alvatia.public_classes;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** A class that forwards events that occur outside the given dialog's touchable area*/
public final class OutsideTouchListener implements View.OnTouchListener {
   public final Dialog dialog;
   public final int left;
   public final int top;
   public final int touchSlop;

   public OutsideTouchListener(Dialog dialog, Rect insets) {
      this.dialog = dialog;
      this.left = insets.left;
      this.top = insets.top;
      // Scaled window touch slop, used below API 28 to place forwarded events clearly outside the
      // window.
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {

      // find the content view of the window (container)
      View window = view.findViewById(android.R.id.content);

      // bounds of the content view, offset by the insets
      RectF bounds = new RectF(this.left + window.getLeft(), this.top + window.getTop(),
              this.left + window.getLeft() + window.getWidth(),
              this.top + window.getTop() + window.getHeight());

      // check if the touch is inside the content view
      if (bounds.contains(event.getX(), event.getY())) {
         // Touches inside the content bounds are not consumed, so the view handles them normally.
         return false;
      }

      // outside touch happened - forward it to the dialog
      MotionEvent outsideEvent = MotionEvent.obtain(event);
      // Only a release becomes ACTION_OUTSIDE; on API 28 and up, other actions keep their type.
      if (event.getAction() == MotionEvent.ACTION_UP) {
         outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
      }
      // Below API 28 every forwarded event becomes a DOWN past the window edge; for example, a
      // slop of 8 gives (-9, -9).
      if (Build.VERSION.SDK_INT < 28) {
         outsideEvent.setAction(MotionEvent.ACTION_DOWN);
         outsideEvent.setLocation(-(touchSlop + 1), -(touchSlop + 1));
      }
      view.performClick();
      // The dialog's own handling decides whether the outside touch counts as consumed.
      return dialog.onTouchEvent(outsideEvent);
   }
}
