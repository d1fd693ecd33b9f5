/*
 * Shows saved stories in rows of news_list_item_layout, using the separate SavedViewHolder class.
 * onCreateViewHolder inflates a row, onBindViewHolder fills its title, date and image from the
 * SavedStory at that position, and getItemCount gives the list size. The list is kept by reference
 * and is not observed.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.SavedStory
import com.selratec.tibetnet.utils.GeneralHelper

class SavedListAdapter (
        private val newsArrayList: List<SavedStory>,
        private val context: Context
) :
        RecyclerView.Adapter<SavedViewHolder>() {

    /**
     * RecyclerView adds the row to itself later, so inflating with attachToRoot false is needed;
     * attaching it here would fail.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_list_item_layout, parent, false)
        return SavedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return newsArrayList.size
    }

    override fun onBindViewHolder(holder: SavedViewHolder, position: Int) {
        val news = newsArrayList[position]
        val helper = GeneralHelper()
        // The title and date are force-unwrapped, so a SavedStory missing either one throws while
        // its row binds.
        val contentText = helper.chineseLangaugeFont(news.title!!, context)

        // Colours, the two-line limit and the GeneralHelper typefaces are set on each bind, giving
        // fresh and recycled rows the same look.
        holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).setTextColor(ContextCompat.getColor(context, R.color.textBlack))
        holder.newsView.findViewById<TextView>(R.id.newsListDateTextView).setTextColor(ContextCompat.getColor(context, R.color.subTitleTextBlack))

        holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).maxLines = 2
        holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).typeface = GeneralHelper().getFontTypeface(context, TibetNetUtil.BOLD_TITLE_TEXT)

        // Build.VERSION_CODES.N is API 24, where the fromHtml overload that takes a flag appeared;
        // LEGACY mode matches the older overload's parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).text = Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.newsView.findViewById<TextView>(R.id.newsListTitleTextView).text = Html.fromHtml(contentText)
        }

        holder.newsView.findViewById<TextView>(R.id.newsListDateTextView).text =
                GeneralHelper().getDateByLanguage(context, news.date!!)
        holder.newsView.findViewById<TextView>(R.id.newsListDateTextView)
                .typeface = GeneralHelper().getFontTypeface(context, TibetNetUtil.LIGHT_TEXT)

        // Loading the placeholder for a null medium keeps a recycled row from showing an earlier
        // story's picture.
        if (news.medium == null)
            Glide.with(context).load(R.drawable.placeholder).centerInside().
            into(holder.newsView.findViewById<ImageView>(R.id.newsListImageView))
        else
            Glide.with(context).load(news.medium).centerInside().
            into(holder.newsView.findViewById<ImageView>(R.id.newsListImageView))
    }
}
