/*
 * Shows a fixed list of PressBookGroup entries, each row with the group's name and its image
 * loaded through Glide. The list is given at construction, so the row count is its size and
 * nothing here changes it.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.PressBookGroup
import kotlinx.android.synthetic.main.publication_group_item_layout.view.*

class PublicationGroupAdapter(
    private val publicationGroupList:List<PressBookGroup>,
    private val context: Context
) : RecyclerView.Adapter<PublicationGroupAdapter.PublicationGroupViewHolder>() {
    class PublicationGroupViewHolder(val groupView:View):RecyclerView.ViewHolder(groupView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationGroupViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return PublicationGroupViewHolder(layoutInflater.inflate(R.layout.publication_group_item_layout,parent,false))
    }

    override fun getItemCount(): Int {
       return publicationGroupList.size
    }

    override fun onBindViewHolder(holder: PublicationGroupViewHolder, position: Int) {
        // RecyclerView binds only positions below getItemCount, so this direct index stays within
        // the list.
        publicationGroupList[position].let { group->
            holder.groupView.periodicalTitleTextView.text =group.name
            // This adapter sets no click handling on its rows.
            Glide.with(context).load(group.image).centerInside().into(holder.groupView.periodicalGroupImageView)

        }
    }

}
