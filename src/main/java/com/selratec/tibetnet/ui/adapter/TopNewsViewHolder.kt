/*
 * View holder that only keeps its row view as topView.
 */
package com.selratec.tibetnet.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TopNewsViewHolder (
        val topView: View
) : RecyclerView.ViewHolder (topView)
