package com.alvatia.public_classes;

import android.view.View;

/**
 * A searchable list's state that FilterCompleteListener keeps: the item count of the last filter
 * pass and the view shown when it is empty.
 */
public class FilteredListScreen {
    public int resultCount;
    public View emptyView;
}
