package com.alvatia.public_classes

import com.valvalor.R
import com.valvalor.ui.ActivityCommunicationPreferences
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Switch
import com.google.android.material.chip.Chip

/**
 * kind 0 styles the promotional-messages switch and 1 the loan-messages switch. Any other value forwards the change to the
 * Chip's b0 listener. target must match the kind, or the cast throws.
 */
class CommunicationSwitchListener(val target: KeyEvent.Callback, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val screen = target as ActivityCommunicationPreferences
                // Checked tracks turn light blue and unchecked tracks black. The thumb is white
                // either way.
                val color = if (isChecked) screen.getColor(R.color.light_blue) else screen.getColor(R.color.black)
                (screen.binding.target as Switch).trackTintList = android.content.res.ColorStateList.valueOf(color)
                (screen.binding.target as Switch).thumbTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE)
            }
            1 -> {
                val screen = target as ActivityCommunicationPreferences
                val color = if (isChecked) screen.getColor(R.color.light_blue) else screen.getColor(R.color.black)
                (screen.binding.primary as Switch).trackTintList = android.content.res.ColorStateList.valueOf(color)
                (screen.binding.primary as Switch).thumbTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE)
            }
            else -> {
                /* Not in the build: Material internal (no public API) -- forwards the change to the Chip's internal checked listener
                (target as Chip).b0?.onCheckedChanged(view, isChecked)
                */
            }
        }
    }
}
