/*
 * Static helper that returns PopupWindow's maximum available height for the given anchor, vertical
 * offset and bottom-decoration flag, as the platform computes it.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static int maxAvailableHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomDecorations) {
        return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
    }
}
