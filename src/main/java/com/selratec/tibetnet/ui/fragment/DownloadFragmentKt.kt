@file:JvmName("DownloadFragmentKt")

package com.selratec.tibetnet.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The click listener is set when a row attaches and cleared when it detaches, so a recycled view
 * never keeps a listener from an earlier binding.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnDownloadItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(childView: View) {

            childView.setOnClickListener {
                val holder = this@addOnItemClickListener.getChildViewHolder(childView)
                // adapterPosition is read at click time and is RecyclerView.NO_POSITION (-1) while
                // adapter updates are pending.
                onClickListener.onItemClicked(holder.adapterPosition, childView)
            }
        }

    })
}
