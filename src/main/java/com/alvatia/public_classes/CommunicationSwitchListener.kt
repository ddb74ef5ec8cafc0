package com.alvatia.public_classes

import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Switch
import com.valvalor.R
import com.valvalor.ui.ActivityCommunicationPreferences
import com.google.android.material.chip.Chip

/**
 * kind 0 styles the email switch and 1 the SMS switch. Any other value forwards the change to the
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
                (screen.binding.emailSwitch as Switch).trackTintList = android.content.res.ColorStateList.valueOf(color)
                (screen.binding.emailSwitch as Switch).thumbTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE)
            }
            1 -> {
                val screen = target as ActivityCommunicationPreferences
                val color = if (isChecked) screen.getColor(R.color.light_blue) else screen.getColor(R.color.black)
                (screen.binding.smsSwitch as Switch).trackTintList = android.content.res.ColorStateList.valueOf(color)
                (screen.binding.smsSwitch as Switch).thumbTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE)
            }
            else -> (target as Chip).b0?.onCheckedChanged(view, isChecked)
        }
    }
}
