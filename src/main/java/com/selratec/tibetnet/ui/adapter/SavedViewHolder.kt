/*
 * View holder keeping the inflated row view that SavedListAdapter fills.
 */
package com.selratec.tibetnet.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SavedViewHolder (
        val newsView: View
) : RecyclerView.ViewHolder(newsView)
