/*
 * Lets a list diff match Pressbook rows by id and rebind a matched row only when its title
 * changes; no other field is compared.
 */
package com.selratec.tibetnet.repository

import androidx.recyclerview.widget.DiffUtil

import com.selratec.tibetnet.model.Pressbook

class PublicationDiffUtilCallBack: DiffUtil.ItemCallback<Pressbook>(){
    override fun areItemsTheSame(oldItem: Pressbook, newItem: Pressbook): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Pressbook, newItem: Pressbook): Boolean {
        return  (oldItem.title == newItem.title) && (oldItem.id == newItem.id)
    }
}
