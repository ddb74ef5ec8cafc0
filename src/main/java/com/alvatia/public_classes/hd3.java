package com.alvatia.public_classes;

import android.view.View;

/**
 * Sets tooltips on views.
 */
public abstract class hd3 {

    /** Set the tooltip text for a view. */
    public static void setTooltip(View view, CharSequence tooltipText) {
        // View.setTooltipText is available from API 26 onward.
        view.setTooltipText(tooltipText);
    }

}
