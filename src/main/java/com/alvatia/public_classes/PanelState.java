/*
 * Plain mutable holder for a panel's popup, content and anchor views, callback, animator,
 * interpolator, bounds, flags and saved Bundle; it has no methods, so nothing checks that the
 * fields agree.
 */
package com.alvatia.public_classes;

import android.os.Bundle;
import android.view.View;

public final class PanelState {

  public PanelPopup popup;

  public View contentView;

  public PanelCallback callback;

  public View anchorView;

  public PanelAnimator animator;

  public int minX, minY, maxX, maxY;

  public boolean isFocusable;

  public boolean isShowing;

  public boolean isAnimating;

  public boolean isExpanded;

  public boolean isDismissed;

  public PanelInterpolator interpolator;

  public Bundle savedState;
}
