/*
 * Abstract reads of an InputMethodManager's client token, served view and active state; each
 * subclass decides how to read them.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class InputMethodAccessor {
    public abstract Object getClientToken(InputMethodManager im);
    public abstract View getServedView(InputMethodManager im);
    public abstract boolean isActive(InputMethodManager im);
}
