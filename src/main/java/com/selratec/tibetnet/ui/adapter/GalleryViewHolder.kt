/*
 * Holds an inflated gallery row so the adapter can find its views.
 */
package com.selratec.tibetnet.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GalleryViewHolder(val view: View) : RecyclerView.ViewHolder(view)
