package com.selratec.tibetnet.ui.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Listeners are set on attach and cleared on detach, so a recycled row never keeps a stale click
 * handler.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnRelatedItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                val holder = getChildViewHolder(view)
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the item was removed
                // before the next layout pass.
                onClickListener.onItemClicked(holder.adapterPosition, view)
            }
        }
    })
}
