/*
 * Groups an EditText with its text size, input type and style.
 */
package com.alvatia.public_classes

import android.widget.EditText

class EditTextField(

    val editText: EditText,
    val textSize: Float,
    val inputType: Int,
    val formWidget: TextStyle
)
