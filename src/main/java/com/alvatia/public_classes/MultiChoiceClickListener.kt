/*
 * On any dialog click, collects the checked item indices into a MultiChoice result, emits it
 * through the owner in a launched coroutine, and dismisses the dialog.
 */
package com.alvatia.public_classes

import android.content.DialogInterface
import kotlinx.coroutines.launch

class MultiChoiceClickListener(
    val owner: ChoiceDialogHost,
    val index: Int,
    val choiceState: ChoiceItems,
    val checkedItems: BooleanArray
) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface, which: Int)
    {
        // Example: checkedItems [true, false, true] gives [0, 2]; the clicked position `which` is
        // not used.
        val selectedResults = (0..checkedItems.size-1)
            .filter { checkedItems[it] }
            .toIntArray()

        val result = MultiChoice(index, choiceState.dialogId, 1, selectedIndices = selectedResults)

        owner.backgroundScope.launch {
            owner.results.emit(result)
        }

        dialog.dismiss()
    }
}
