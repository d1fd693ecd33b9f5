/*
 * Binds a list of News items into rows of news_list_item_layout, with a title, date and image per
 * row. onCreateViewHolder inflates a row, onBindViewHolder reads the item at the given position
 * and styles and fills the row's views, and getItemCount reports the list size that bounds those
 * positions. The list is held by reference, so its owner must notify the adapter after changing
 * it.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.utils.GeneralHelper

class RelatedVideoAdapter(
        private val relatedVideoArrayList: List<News>,
        private val context: Context
) :
        RecyclerView.Adapter<RelatedVideoAdapter.VideoViewHolder>() {

    class VideoViewHolder(val newsView: View) : RecyclerView.ViewHolder(newsView)

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {

        val news = relatedVideoArrayList[position]
        val helper = GeneralHelper()
        /**
         * Force-unwrapping makes a null title throw before any view is touched; a null date throws
         * later, after the title has already been set.
         */
        val contentText = helper.chineseLangaugeFont(news.title!!, context)

        /**
         * Styling is reapplied on every bind, so new and recycled rows alike get the textBlack and
         * subTitleTextBlack colours, a two-line title limit and the helper's typefaces.
         */
        holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).setTextColor(ContextCompat.getColor(context, R.color.textBlack))
        holder.newsView.findViewById<TextView>(R.id.newsListDateTextView).setTextColor(ContextCompat.getColor(context, R.color.subTitleTextBlack))

        holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).maxLines = 2
        holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).typeface = GeneralHelper().getFontTypeface(context, TibetNetUtil.BOLD_TITLE_TEXT)

        /**
         * On API 24 and above the overload that takes FROM_HTML_MODE_LEGACY is used; older
         * releases only have the one-argument form, which parses the same way.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).text = Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).text = Html.fromHtml(contentText)
        }

        holder.newsView.findViewById<TextView>(R.id.newsListDateTextView).text =
                GeneralHelper().getDateByLanguage(context, news.date!!)
        holder.newsView.findViewById<TextView>(R.id.newsListDateTextView)
                .typeface = GeneralHelper().getFontTypeface(context, TibetNetUtil.LIGHT_TEXT)

        /**
         * A null medium shows the placeholder drawable instead of leaving the last image in a
         * recycled row.
         */
        if (news.medium == null)
            Glide.with(context).load(R.drawable.placeholder).centerInside().
            into(holder.newsView.findViewById<ImageView>(R.id.newsListImageView))
        else
            Glide.with(context).load(news.medium).centerInside().
            into(holder.newsView.findViewById<ImageView>(R.id.newsListImageView))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_list_item_layout, parent, false)
        return VideoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return relatedVideoArrayList.size
    }

}
