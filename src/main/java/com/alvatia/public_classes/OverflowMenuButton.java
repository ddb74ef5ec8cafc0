/*
 * Image view for an action bar's overflow menu, styled by actionOverflowButtonStyle and made
 * clickable, focusable and visible at construction. A click opens the host's overflow menu, and
 * each frame change re-centers the background's ripple hotspot on the padded content.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class OverflowMenuButton extends ThemedImageView implements MenuChildView {
    public final OverflowMenuHost host;

    public OverflowMenuButton(OverflowMenuHost host, Context context) {
        super(context, null, com.valvalor.R.attr.actionOverflowButtonStyle);
        this.host = host;
        this.setClickable(true);
        this.setFocusable(true);
        this.setVisibility(0);
        this.setEnabled(true);
        TooltipHelper.setTooltip(this, this.getContentDescription());
        this.setOnTouchListener(new OverflowForwardingListener(this, this));
    }

    @Override
    public final boolean isExpanded() {
        return false;
    }

    @Override
    public final boolean isChecked() {
        return false;
    }

    @Override
    public final boolean performClick() {
        // If the base performClick already handled the click, such as through a click listener,
        // the menu is not opened.
        if (super.performClick()) {
            return true;
        }
        // Sound effect 0 is the standard click sound.
        this.playSoundEffect(0);
        host.showOverflowMenu();
        return true;
    }

    @Override
    public final boolean setFrame(final int left, final int top, final int right, final int bottom) {
        final boolean frame = super.setFrame(left, top, right, bottom);
        final Drawable drawable = this.getDrawable();
        final Drawable background = this.getBackground();
        // Skipped when either the drawable or the background is missing.
        if (drawable != null && background != null) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            final int max = Math.max(width, height);
            // The hotspot is a square whose side is the larger dimension; for width 48, height 40
            // and left padding 8, others 0, radius is 24 and the center (28, 20), giving bounds
            // (4, -4, 52, 44).
            final int radius = max / 2;
            final int horizontalOffset = this.getPaddingLeft() - this.getPaddingRight();
            final int verticalOffset = this.getPaddingTop() - this.getPaddingBottom();
            final int centerX = (width + horizontalOffset) / 2;
            final int centerY = (height + verticalOffset) / 2;
            background.setHotspotBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        }
        return frame;
    }
}
