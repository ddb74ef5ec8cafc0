/*
 * Keeps one Context, fixed at construction, for whoever is given this holder.
 */
package com.alvatia.public_classes;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
