/*
 * Holds the action button and the title, subtitle and detail text views of one card item. The two
 * constructors take the same views with the button and title swapped in argument order, and
 * neither stores the ConstraintLayout root.
 */
package com.alvatia.public_classes;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class CardItemViews {
    public final    MaterialButton actionButton;
    public final    TextView detailView;
    public final    TextView subtitleView;
    public final    TextView titleView;

    public CardItemViews(ConstraintLayout constraintLayout, TextView titleView, MaterialButton actionButton, TextView subtitleView, TextView detailView) {
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }

    /**
     * Same as the first constructor except that the button comes before the title.
     */
    public CardItemViews(ConstraintLayout constraintLayout, MaterialButton actionButton, TextView titleView, TextView subtitleView, TextView detailView) {
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }
}
