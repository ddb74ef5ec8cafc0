/*
 * Provides a DropDownSpinner's drop-down list as a modal, focusable popup anchored to the spinner.
 * showPopup first runs computeContentWidth, which sets the list's width and horizontal offset from
 * the spinner's padding, width, dropDownWidth and layout direction, then shows the popup and
 * selects and checks the spinner's current item. Only on the first show does it add a
 * global-layout listener to the spinner and give the popup a dismiss listener that holds that
 * layout listener.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public final class SpinnerPopupWindow extends BaseListPopup implements SpinnerPopup {
    public DropDownAdapter adapter;
    public CharSequence prompt;
    public final Rect bounds;
    public int horizontalOffset;
    public final DropDownSpinner spinner;

    public SpinnerPopupWindow(DropDownSpinner spinner, Context context, AttributeSet attributeSet) {
        super(context, attributeSet, com.valvalor.R.attr.spinnerStyle, 0);
        this.spinner = spinner;
        this.bounds = new Rect();
        this.dropDownAnchorView = spinner;
        this.modal = true;
        this.popup.setFocusable(true);
        this.itemClickListener = new PopupItemClickListener(0, this);
    }

    @Override
    public final CharSequence getPrompt() {
        return this.prompt;
    }

    @Override
    public final void setPrompt(CharSequence charSequence) {
        this.prompt = charSequence;
    }

    @Override
    public final void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    /**
     * Callers must pass a DropDownAdapter, because computeContentWidth measures through this
     * field; any other ListAdapter fails the cast.
     */
    @Override
    public final void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        this.adapter = (DropDownAdapter) listAdapter;
    }

    @Override
    public final void showPopup(int textDirection, int textAlignment) {
        // Captured before show() so the listener setup below runs only when the popup was not
        // already open.
        boolean isShowing = this.popup.isShowing();
        computeContentWidth();
        // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED; choice mode 1 below is
        // ListView.CHOICE_MODE_SINGLE, which lets the selected row be checked.
        this.popup.setInputMethodMode(2);
        show();
        DropDownListView listView = this.dropDownList;
        listView.setChoiceMode(1);
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        DropDownSpinner spinner = this.spinner;
        int selectedItemPosition = spinner.getSelectedItemPosition();
        DropDownListView shownListView = this.dropDownList;
        // Selection is applied only when the popup is showing with a list, and a row is checked
        // only when a choice mode is set.
        if (this.popup.isShowing() && shownListView != null) {
            shownListView.setListSelectionHidden(false);
            shownListView.setSelection(selectedItemPosition);
            if (shownListView.getChoiceMode() != 0) {
                shownListView.setItemChecked(selectedItemPosition, true);
            }
        }
        if (isShowing) {
            return;
        }
        ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
        if (viewTreeObserver != null) {
            LayoutListener layoutListener = new LayoutListener(1, this);
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
            this.popup.setOnDismissListener(new PopupDismissListener(this, layoutListener));
        }
    }

    public final void computeContentWidth() {
        int backgroundOffset;
        DropDownSpinner spinner = this.spinner;
        Rect padding = spinner.paddingRect;
        PopupWindow popupWindow = this.popup;
        Drawable background = popupWindow.getBackground();
        // With a background, its padding feeds the offset: in right-to-left layout (direction 1)
        // the right padding is added, otherwise the left padding is subtracted, so the popup
        // shifts outward by its background's inset.
        if (background != null) {
            background.getPadding(padding);
            boolean supported = ViewCompatUtils.isSupported;
            backgroundOffset = spinner.getLayoutDirection() == 1 ? padding.right : -padding.left;
        } else {
            padding.right = 0;
            padding.left = 0;
            backgroundOffset = 0;
        }
        int paddingLeft = spinner.getPaddingLeft();
        int paddingRight = spinner.getPaddingRight();
        int width = spinner.getWidth();
        int spinnerDropDownWidth = spinner.dropDownWidth;
        // -2 measures the adapter's items, clamped to the screen width minus background padding
        // and never below the spinner's inner width; -1 uses the inner width; any other value is
        // taken as pixels. Example: screen 1080 with padding 16 on each side clamps content 1200
        // to 1048; content 300 on a 600-wide spinner padded 20 each side gives 560.
        if (spinnerDropDownWidth == -2) {
            int contentWidth = spinner.measureContentWidth(this.adapter, popupWindow.getBackground());
            int screenWidth = spinner.getContext().getResources().getDisplayMetrics().widthPixels - padding.left;
            int rightPadding = padding.right;
            int available = screenWidth - rightPadding;
            if (contentWidth > available) {
                contentWidth = available;
            }
            int max = Math.max(contentWidth, (width - paddingLeft) - paddingRight);
            setContentWidth(max);
        } else if (spinnerDropDownWidth == -1) {
            setContentWidth((width - paddingLeft) - paddingRight);
        } else {
            setContentWidth(spinnerDropDownWidth);
        }
        boolean supportedAgain = ViewCompatUtils.isSupported;
        // Left-to-right: paddingLeft 20, horizontalOffset 0, background padding 8 gives 20 + 0 - 8
        // = 12, so the content starts at x 20. Right-to-left: width 600, paddingRight 20,
        // dropDownWidth 400, background padding 8 gives 600 - 20 - 400 + 8 = 188, so the content's
        // right edge meets 580.
        this.dropDownHorizontalOffset = spinner.getLayoutDirection() == 1 ? ((width - paddingRight) - this.dropDownWidth) - this.horizontalOffset + backgroundOffset : paddingLeft + this.horizontalOffset + backgroundOffset;
    }

}
