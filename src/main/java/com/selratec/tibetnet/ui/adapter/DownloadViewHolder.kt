package com.selratec.tibetnet.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the row root; child views are looked up on each bind.
 */
class DownloadViewHolder(val newsView: View) : RecyclerView.ViewHolder(newsView)
