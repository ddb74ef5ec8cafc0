/*
 * Forwards the touch-modal flag to PopupWindow.setTouchModal, which exists from API level 29.
 */
package com.alvatia.public_classes;

import android.widget.PopupWindow;

public abstract class PopupTouchModal {
   public static void setTouchModal(PopupWindow popupWindow, boolean isTouchModal) {
       popupWindow.setTouchModal(isTouchModal);
   }
}
