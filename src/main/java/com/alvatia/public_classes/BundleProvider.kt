/*
 * Produces a Bundle on demand through a, and key decides which object supplies it: key 0 uses a
 * ComponentActivity, key 1 a FragmentManager, and any other key a ViewModelLazyHolder. For the
 * holder, the pending quaternary and secondary values are written through putValue first, and the
 * primary entries are then packed into pairs.
 */
package com.alvatia.public_classes

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentManager

class BundleProvider(
    val key: Int,
    val provider: Any,
) : du2 {
    override fun a(): Bundle {
        return when (key) {

            0 -> {
                val savedState = provider as ComponentActivity
                ComponentActivity.d(savedState)
            }

            1 -> {
                val savedState = provider as FragmentManager
                savedState.W()
            }

            else -> {
                // The cast throws ClassCastException if a key other than 0 or 1 was paired with a
                // different provider.
                val savedState = provider as ViewModelLazyHolder

                // Iterate over copies, since putValue writes into the saved values
                savedState.quaternary.toMap().entries
                    .forEach { entry ->
                        savedState.putValue(entry.value.value, entry.key)
                    }
                savedState.secondary.toMap().entries
                    .forEach { entry ->
                        savedState.putValue(entry.value.a(), entry.key)
                    }
                // primary is read only after both loops, so the values they stored through
                // putValue are included in the pairs.
                val pairs = savedState.primary
                    .map { (key, value) ->
                        u82(key, value)
                    }.toTypedArray()
                up3.c(*pairs)
            }
        }
    }
}
