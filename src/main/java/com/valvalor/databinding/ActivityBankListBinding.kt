package com.valvalor.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** View binding of activity_bank_list.xml, filled by ActivityBankList from the views it looks up. */
class ActivityBankListBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnAddNewBank: TextView,
    @JvmField val confirmAndVerifyBank: MaterialButton,
    @JvmField val recyclerView: RecyclerView
)
