/*
 * Binds paged Pressbook items into rows that show a date, a title and a picture, and sends each
 * row's taps to clickListener. The diff callback given to PagedListAdapter decides which rows
 * change. The caller supplies groupImageUrl, which is used as the picture whenever a publication
 * has no featured image of its own.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Pressbook
import com.selratec.tibetnet.repository.PublicationDiffUtilCallBack
import kotlinx.android.synthetic.main.publication_item_layout.view.*

/*
          A class to implement the adpater class of PublicationList data
*/
class PublicationListAdapter(
    private val context: Context,
    internal val clickListener:(Pressbook)->Unit,
    private val groupImageUrl:String
): PagedListAdapter<Pressbook, PublicationListAdapter.PublicationListViewHolder>(PublicationDiffUtilCallBack()) {

    class PublicationListViewHolder(val publicationView:View):RecyclerView.ViewHolder(publicationView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationListViewHolder {
        val layoutInflater =LayoutInflater.from(parent.context)
        return PublicationListViewHolder(layoutInflater.inflate(R.layout.publication_item_layout,parent,false))
    }

    override fun onBindViewHolder(holder: PublicationListViewHolder, position: Int) {
        // getItem gives null for a position whose page has not loaded yet, and in that case the
        // row is left unbound.
        getItem(position)?.let { publication->
            holder.publicationView.publicationListDateTextView.text = publication.date
            holder.publicationView.publicationListTitleTextView.text = publication.title
            // For example, a Pressbook whose featuredImage is null shows the group picture from
            // groupImageUrl, so all such rows show the same image.
            if(publication.featuredImage == null){
                Glide.with(context).load(groupImageUrl).centerInside().into(holder.publicationView.publicationListImageView)
            }else{
                Glide.with(context).load(publication.featuredImage).centerInside().into(holder.publicationView.publicationListImageView)
            }

            // Rebinding replaces the previous listener, so a reused row reports only its current
            // item.
            holder.publicationView.setOnClickListener {
                clickListener(publication)
            }

        }
    }

}
