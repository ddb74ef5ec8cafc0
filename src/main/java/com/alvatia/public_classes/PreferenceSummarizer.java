/*
 * Produces the summary text to show for a given Preference.
 */
package com.alvatia.public_classes;

import androidx.preference.Preference;

public interface PreferenceSummarizer {
         public abstract CharSequence provideSummary(Preference preference);
}
