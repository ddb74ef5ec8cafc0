/*
 * Handles taps on one entry of a card list owned by a CvvEntryController, with the action code
 * fixing the behavior: 0 selects the card at index, any other value asks the controller's listener
 * to delete it. Selection always hides the keyboard first, then acts only on a device whose type
 * is "NORMAL" and only when index differs from the static CvvEntryController.selectedPosition.
 */
package com.alvatia.public_classes;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class CardClickListener implements View.OnClickListener {
    /**
     * 0 means select; every other value means delete.
     */
    public final int action;
    public final CvvEntryController owner;
    public final int index;

    public CardClickListener(CvvEntryController owner, int index, int action) {
        this.action = action;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        CvvEntryController viewModel;
        switch (this.action) {
            case 0: {
                // A card entry was tapped: select it unless it is already selected.
                viewModel = this.owner;
                KeyboardHelper keyboardHelper = viewModel.keyboardHelper;
                FragmentActivity activity = viewModel.activity;
                keyboardHelper.getClass();
                KeyboardHelper.hideKeyboard(activity);
                boolean isNormal =
                        viewModel.deviceConfig.getPWEDeviceType().equals("NORMAL");
                // Because selectedPosition is static, it is shared by every controller; tapping
                // the already selected entry only hides the keyboard.
                if (isNormal && CvvEntryController.selectedPosition != this.index) {
                    CardEntry entry = (CardEntry) viewModel.cards.get(this.index);
                    viewModel.selectCard(entry.id);
                    viewModel.listener.updateDefaultCardSelectionFlag(false);
                    viewModel.updateSelection(view, this.index);
                }
                break;
            }
            default: {
                // A card entry's delete action was tapped.
                viewModel = this.owner;
                viewModel.listener.deleteCard(
                        (CardEntry) viewModel.cards.get(this.index),
                        this.index
                );
                break;
            }
        }
    }
}
