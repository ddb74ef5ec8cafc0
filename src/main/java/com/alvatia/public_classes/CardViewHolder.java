package com.alvatia.public_classes;

import com.google.android.material.card.MaterialCardView;

/** Utility holder class for card views */
public final class CardViewHolder {

    /* Public-facing properties */

    /** The MaterialCardView that this holder manages. */
    public final MaterialCardView cardView;

    /* Constructors */

    public CardViewHolder(MaterialCardView viewCard) {
        cardView = viewCard;
    }
}
