/*
 * Keeps a dialog's check-box state in step with its list. Each item click reads the clicked row's
 * checked flag from the list view and copies it into the params' checkedItems array, when there is
 * one, and into the params' checkedState.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController$RecycleListView;

/** An OnItemClickListener for dialogs with CheckBoxes. */
public final class CheckListItemClickListener implements AdapterView.OnItemClickListener {
   public final AlertParams controller;
   public final AlertController$RecycleListView listView;
   public final DialogHolder dialogHolder;

   public CheckListItemClickListener(AlertParams params, AlertController$RecycleListView listView,  DialogHolder dialogHolder) {
      this.controller = params;
      this.listView = listView;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      boolean[] values = controller.checkedItems;
      // checkedItems is optional, and when it is null only checkedState is updated. The position
      // indexes both arrays directly, so each must be at least as long as the list.
      if (values != null) {
         values[position] = this.listView.isItemChecked(position);
      }
      CheckedState state = controller.checkedState;
      AppDialog dialog = dialogHolder.dialog;
      boolean checked = this.listView.isItemChecked(position);
      state.checked[position] = checked;
   }
}
