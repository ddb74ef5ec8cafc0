/*
 * Abstract horizontal scroll view that also acts as a listener for adapter item selection events.
 */
package com.alvatia.public_classes;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class SelectableScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected SelectableScrollView() {
        super(null);
    }
}
