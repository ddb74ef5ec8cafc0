package com.alvatia.public_classes;

import android.view.View;
import android.widget.Filter;

/**
 * Keeps the owner's result count and empty-state view in step with each filter pass.
 */
public final class FilterCompleteListener implements Filter.FilterListener {
    public final FilteredListScreen owner;

    public FilterCompleteListener(FilteredListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilterComplete(int itemCount) {
        // Store the filtered item count on the owner
        owner.resultCount = itemCount;

        // Check if the item count is zero or less
        if (itemCount <= 0) {
            // If no items, show the empty state view
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            // If there are items, hide the empty state view
            owner.emptyView.setVisibility(View.GONE);
        }
    }
}
