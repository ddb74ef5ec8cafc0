package com.alvatia.public_classes

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valvalor.R
import com.valvalor.models.AaBank

class BankSearchAdapter(
    val onBankClick: AggregatorCallback
) : RecyclerListAdapter<AaBank, BaseViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bindingHolder = holder as BindingViewHolder
        val item = getItem(position) as AaBank
        val binding = bindingHolder.binding
        (binding.tvBankNameSearch as TextView).text = item.name
        val view = binding.ivBankLogo as ImageView
        val context = view.context
        // Checked before the image load starts; the message names a detached view or Fragment as
        // the failing case.
        BackPressedHelper.checkAttached(
            context,
            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
        )
        val requestManager = com.bumptech.glide.a.a(context).U.b(context)
        val logoUrl = item.logoUrl
        ((RequestBuilder(requestManager.Q, requestManager, Drawable::class.java, requestManager.R)
            .y(logoUrl)
            .j() as RequestBuilder)
            .e() as RequestBuilder)
            .w(view)
        (binding.root as LinearLayout).setOnClickListener(
            ActionClickListener(
                0,
                bindingHolder.adapter,
                item
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflated with attachToRoot false because the list attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_search, parent, false);
        val ivBankLogo = ViewBindingUtils.findChildViewById(view, R.id.ivBankLogo) as ImageView?;
        // Both child views are required; the logo is checked first, so when both are missing only
        // the logo's ID is reported.
        if (ivBankLogo != null) {
            val tvBankNameSearch = ViewBindingUtils.findChildViewById(view, R.id.tvBankNameSearch) as TextView?;
            if (tvBankNameSearch != null) {
                return BindingViewHolder(this,(ItemBankBinding(view as LinearLayout, ivBankLogo, tvBankNameSearch, 5)))
            }
            val missingId = R.id.tvBankNameSearch;
            throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missingId)}");
        }
        val missingId = R.id.ivBankLogo;
        throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missingId)}");
    }

    companion object {
        /**
         * One shared instance, passed to the base list adapter to compare items when the list is
         * updated.
         */
        val diffCallback = BankOptionDiffCallback(0)
    }
}
