package com.valvalor.utils

import android.text.InputType
import androidx.appcompat.view.ContextThemeWrapper
import com.valvalor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoSuggestionsEditTextTest {
    @Test
    fun phoneFieldUnderAppThemeRefusesPasteAndSuggestions() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Valvalor)
        val field = NoSuggestionsEditText(context, null)
        field.setText("98765")
        assertEquals(InputType.TYPE_CLASS_PHONE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, field.inputType)
        assertFalse(field.isSuggestionsEnabled)
        assertFalse(field.onTextContextMenuItem(android.R.id.paste))
        assertEquals("98765", field.text.toString())
    }
}
