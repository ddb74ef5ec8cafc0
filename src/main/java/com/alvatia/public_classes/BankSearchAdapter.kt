/*
 * Binds bank search rows. Each list item is cast to AaBank: its name goes into the row's text
 * view, and Glide loads its logo URL into the logo view with a placeholder. A click on the row
 * root goes through an ActionClickListener that carries the item. View holders are built by
 * inflating the row layout and looking up both child views, and a missing view stops creation with
 * a NullPointerException naming its resource id. Diffing uses one callback shared through the
 * companion object.
 */
package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide

import com.valvalor.R
import com.valvalor.models.AaBank

class BankSearchAdapter(
    val onBankClick: AggregatorCallback
) : ListAdapter<Any, ViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a BindingViewHolder for every view
        // type.
        val bindingHolder = holder as BindingViewHolder
        // Items are typed as Any in the ListAdapter, so an item that is not an AaBank fails here
        // with a ClassCastException.
        val item = getItem(position) as AaBank
        val binding = bindingHolder.binding
        (binding.tvBankNameSearch as TextView).text = item.name
        val view = binding.ivBankLogo as ImageView
        val context = view.context
        // Glide checks that the view's context is not a destroyed activity before the load starts.
        val logoUrl = item.logoUrl
        // The placeholder shows until the logo arrives, and dontAnimate stops a fade when a
        // recycled row gets a new image.
        Glide.with(context).load(logoUrl).dontAnimate().centerInside().placeholder(R.drawable.bank_logo_placeholder).into(view)
        (binding.root as LinearLayout).setOnClickListener(
            ActionClickListener(
                0,
                bindingHolder.adapter,
                item
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params but leaves
        // attaching to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_search, parent, false);
        val ivBankLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBankLogo);
        if (ivBankLogo != null) {
            val tvBankNameSearch = ViewBindings.findChildViewById<TextView>(view, R.id.tvBankNameSearch);
            if (tvBankNameSearch != null) {
                // The holder keeps this adapter, which onBindViewHolder later passes to the click
                // listener.
                return BindingViewHolder(this,(ItemBankBinding(view as LinearLayout, ivBankLogo, tvBankNameSearch, 5)))
            }
            val missingId = R.id.tvBankNameSearch;
            throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missingId)}");
        }
        val missingId = R.id.ivBankLogo;
        throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missingId)}");
    }

    companion object {
        val diffCallback = BankOptionDiffCallback(0)
    }
}
