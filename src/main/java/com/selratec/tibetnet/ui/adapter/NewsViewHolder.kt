/*
 * Holds a row's root view for a RecyclerView adapter.
 */
package com.selratec.tibetnet.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NewsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {


}
