/*
 * Binds a list of Pressbook items into rows of publication_related_item_layout, showing each title
 * as plain text together with an image. Items without a featuredImage fall back to groupImageUrl,
 * one image shared by every such row.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Pressbook

class RelatedPublicationAdapter (
        private val relatedPublicationArrayList: List<Pressbook>,
        private val groupImageUrl: String,
        private val context: Context) :
        RecyclerView.Adapter<RelatedPublicationAdapter.RelatedPressBookViewHolder>() {

    class RelatedPressBookViewHolder (val relatedView: View) : RecyclerView.ViewHolder(relatedView)

    override fun onBindViewHolder(holder: RelatedPressBookViewHolder, position: Int) {
        val pressBook = relatedPublicationArrayList[position]

        /**
         * The title is set as given, without the HTML parsing the news adapters use, so a null
         * title shows an empty view.
         */
        holder.relatedView.findViewById<TextView>(R.id.relatedPeriodicalTitleTextView).text =
                pressBook.title

        /**
         * Both branches load a picture, so a recycled row never keeps the previous item's image;
         * for example, three items with a null featuredImage all show groupImageUrl.
         */
        if (pressBook.featuredImage == null)
            Glide.with(context).load(groupImageUrl).centerInside().
            into(holder.relatedView.findViewById<ImageView>(R.id.relatedPeriodicalImageView))
        else
            Glide.with(context).load(pressBook.featuredImage).centerInside().
            into(holder.relatedView.findViewById<ImageView>(R.id.relatedPeriodicalImageView))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedPressBookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.publication_related_item_layout,
                parent, false)
        return RelatedPressBookViewHolder(view)
    }

    override fun getItemCount(): Int {
        return relatedPublicationArrayList.size
    }

}
