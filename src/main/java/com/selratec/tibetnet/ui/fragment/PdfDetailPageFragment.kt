package com.selratec.tibetnet.ui.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Handlers follow attach and detach, so recycled views never keep a stale click listener.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnRelatedPublicationItemClickListener) {
    this.addOnChildAttachStateChangeListener(object :
        RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                // Position is read at click time.
                val holder = getChildViewHolder(view)
                onClickListener.onItemClicked(holder.adapterPosition, view)
            }
        }
    })
}
