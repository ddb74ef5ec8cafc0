package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.valvalor.R

/** View binding of activity_successfully_verified.xml, as AGP would generate it. */
class ActivitySuccessfullyVerifiedBinding(
    private val rootView: LinearLayout,
    @JvmField val txtBankName: TextView,
    @JvmField val txtAccountNumber: TextView,
    @JvmField val txtIFSC: TextView,
    @JvmField val confirmAndVerifyBank: MaterialButton
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySuccessfullyVerifiedBinding =
            bind(inflater.inflate(R.layout.activity_successfully_verified, null, false))

        @JvmStatic
        fun bind(view: View): ActivitySuccessfullyVerifiedBinding = ActivitySuccessfullyVerifiedBinding(
            view as LinearLayout,
            view.findViewById(R.id.txtBankName),
            view.findViewById(R.id.txtAccountNumber),
            view.findViewById(R.id.txtIFSC),
            view.findViewById(R.id.confirmAndVerifyBank)
        )
    }
}
