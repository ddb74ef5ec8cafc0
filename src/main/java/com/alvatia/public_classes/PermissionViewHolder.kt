/*
 * Holds a RecyclerView row's permission title and description views, looked up once when the
 * holder is created.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R

class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tvPermissionTitle)
    val descriptionView: TextView = itemView.findViewById(R.id.tvPermissionDesc)
}
