/*
 * Lets a list diff match News rows by id and rebind a matched row only when its title changes;
 * other fields are not compared.
 */
package com.selratec.tibetnet.repository

import androidx.recyclerview.widget.DiffUtil

import com.selratec.tibetnet.model.News

class DiffUtilCallBack: DiffUtil.ItemCallback<News>(){
    override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
        return  oldItem.title == newItem.title && oldItem.id == newItem.id
    }
}
