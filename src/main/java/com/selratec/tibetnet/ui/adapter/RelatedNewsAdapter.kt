/*
 * Binds a list of News items into rows of related_news_item_layout for a RecyclerView.
 * onCreateViewHolder inflates a row, onBindViewHolder fills its title, date and image from the
 * item at that position, and getItemCount bounds the positions RecyclerView asks for. The list is
 * kept as given and is never copied or observed here, so the caller must notify the adapter after
 * changing it.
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

class RelatedNewsAdapter (
        private val relatedNewsArrayList: List<News>,
        private val context: Context) :
        RecyclerView.Adapter<RelatedNewsAdapter.RelatedNewsViewHolder>() {

    class RelatedNewsViewHolder (val newsView: View) : RecyclerView.ViewHolder(newsView)

    override fun onBindViewHolder(holder: RelatedNewsViewHolder, position: Int) {
        val news = relatedNewsArrayList[position]
        val helper = GeneralHelper()
        /**
         * The title and date are force-unwrapped, so an item with a null title or date throws a
         * NullPointerException while binding.
         */
        val contentText = helper.chineseLangaugeFont(news.title!!, context)

        /**
         * Colour, line limit and typeface are set on every bind, so a recycled row never keeps
         * another item's styling.
         */
        holder.newsView.findViewById<TextView>(R.id.relatedNewsTitleTextView).
        setTextColor(ContextCompat.getColor(context, R.color.textBlack))
        holder.newsView.findViewById<TextView>(R.id.relatedNewsDateTextView).
        setTextColor(ContextCompat.getColor(context, R.color.subTitleTextBlack))

        holder.newsView.findViewById<TextView>(R.id.relatedNewsTitleTextView).maxLines = 2
        holder.newsView.findViewById<TextView>(R.id.relatedNewsTitleTextView).typeface =
                GeneralHelper().getFontTypeface(context, TibetNetUtil.BOLD_TITLE_TEXT)
        /**
         * Html.fromHtml(String) is deprecated from API 24 (N), and FROM_HTML_MODE_LEGACY parses
         * the same way there, so both branches render the title alike.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.newsView.findViewById<TextView>(R.id.relatedNewsTitleTextView)
                    .text = Html.fromHtml(contentText , Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.newsView.findViewById<TextView>(R.id.relatedNewsTitleTextView)
                    .text = Html.fromHtml(contentText)
        }

        holder.newsView.findViewById<TextView>(R.id.relatedNewsDateTextView).text =
                GeneralHelper().getDateByLanguage(context, news.date!!)
        holder.newsView.findViewById<TextView>(R.id.relatedNewsDateTextView).typeface =
                GeneralHelper().getFontTypeface(context, TibetNetUtil.LIGHT_TEXT)

        /**
         * Both branches load into the ImageView, so a recycled row's old picture is always
         * replaced, by the placeholder drawable when medium is null.
         */
        if (news.medium == null)
            Glide.with(context).load(R.drawable.placeholder).centerInside().
            into(holder.newsView.findViewById<ImageView>(R.id.relatedNewsImageView))
        else
            Glide.with(context).load(news.medium).centerInside().
            into(holder.newsView.findViewById<ImageView>(R.id.relatedNewsImageView))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedNewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.related_news_item_layout, parent, false)
        return RelatedNewsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return relatedNewsArrayList.size
    }

}
