package com.alvatia.public_classes

import com.valvalor.ui.ActivityAccountAggregator
import android.view.View
import androidx.core.widget.NestedScrollView

public class FocusChangeListener(
    public val type: Int,
    public val target: Any
) : View.OnFocusChangeListener {

    /**
     * type fixes what target must be. 0 is the activity, 1 an end icon, 2 a dropdown icon, and
     * anything else a FocusTracker.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                val aggregator = target as ActivityAccountAggregator
                // Only gaining focus schedules the scroll, posted 100 ms later on the scroll view.
                if (hasFocus) {
                    (aggregator.binding.scrollView as NestedScrollView)
                        .postDelayed(ScrollToTopRunnable(aggregator, 0), 100L)
                }
            }
            1 -> {
                /* Not in the build: Material's end-icon delegate (EndIconDelegate, package-private in com.google.android.material.textfield, no public API).
                val delegate = target as EndIconDelegate
                delegate.setIconVisible(delegate.shouldShowIcon())
                */
            }
            2 -> {
                /* Not in the build: Material's dropdown end-icon delegate (DropdownMenuEndIconDelegate, package-private, no public API).
                val delegate = target as DropdownIconDelegate
                delegate.editTextHasFocus = hasFocus
                delegate.refreshIconState()
                // Losing focus unchecks the icon and clears popupDirty.
                if (!hasFocus) {
                    delegate.setIconChecked(false)
                    delegate.popupDirty = false
                }
                */
            }
            else -> {
                val tracker = target as FocusTracker
                if (hasFocus) {
                    tracker.focusStartTime = System.currentTimeMillis()
                } else if (tracker.focusStartTime != 0L) {
                    tracker.focusDuration = System.currentTimeMillis() - tracker.focusStartTime
                    // The duration is stored even when there is no engine or event list to add it
                    // to.
                    val focusEvents = tracker.engine?.focusEvents
                    if (focusEvents != null) {
                        val viewId = view.id
                        val viewName = try {
                            // getResourceEntryName throws for views with no id or an unnamed id,
                            // so their events are named "unknown".
                            view.resources.getResourceEntryName(view.id)
                        } catch (e: Exception) {
                            "unknown"
                        }
                        val className = view.javaClass.simpleName
                        focusEvents.add(FocusEvent(viewName, className, viewId, tracker.focusDuration))
                    }
                    val focusDuration = tracker.focusDuration
                    val focusedAt = tracker.focusStartTime
                    val viewId = view.id
                    var viewName = ""
                    try {
                        viewName = view.resources.getResourceEntryName(view.id)
                    } catch (e: Exception) {
                    }
                    val className = view.javaClass.simpleName
                    // Summary of the focus event; it is not written anywhere.
                    val message = "Focus Duration: $focusDuration, Focused at: $focusedAt, ID: $viewId, Name: $viewName, Class: $className"
                }
            }
        }
    }
}
