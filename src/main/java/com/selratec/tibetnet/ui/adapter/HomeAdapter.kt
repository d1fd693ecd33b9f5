/*
 * Binds a list of News items to a RecyclerView, showing position 0 as a header row and every later
 * item as a regular row. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills whichever holder arrives. Regular rows take one of two styles
 * depending on whether the item has a videoId or a gallery, and dpToPx turns the fixed row sizes
 * into pixels.
 */
package com.selratec.tibetnet.ui.adapter

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.utils.GeneralHelper

import kotlinx.android.synthetic.main.news_item_layout.view.*
import kotlinx.android.synthetic.main.top_news_layout.view.topNewsImageView

class HomeAdapter(private val newsArrayList: MutableList<News>,private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; any value other than
     * typeHeader gets a regular news row.
     */
    val typeHeader= 0
    val typeItem  = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==typeHeader){
            val view =LayoutInflater.from(parent.context).inflate(R.layout.top_news_layout,parent,false)
            return TopNewsViewHolder(view)

        }
        val view =LayoutInflater.from(parent.context).inflate(R.layout.news_item_layout,parent,false)
        return NewsViewHolder(view)
    }

    override fun getItemCount(): Int {
       return newsArrayList.size
    }

    /**
     * Only the first position is a header, so a one-item list shows just the header and an empty
     * list shows nothing.
     */
    override fun getItemViewType(position: Int): Int {

        if(position==0)
            return typeHeader

        return typeItem
    }

    @TargetApi(Build.VERSION_CODES.P)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Title and date are force-unwrapped below, so an item with a null title or date throws
        // NullPointerException during binding.
        val news=newsArrayList[position]

        /*  *** Applies the language-specific font handling to the title ***  */

        val generalHelper= GeneralHelper()
        val newsTitle= generalHelper.chineseLangaugeFont(news.title!!,context)


        // The header returns early after setting title, date and image, and its image loads from
        // news.medium without the placeholder fallback used for regular rows.
        if(holder is TopNewsViewHolder) {
             holder.topView.newsTitleTextView.setTypeface(GeneralHelper().getFontTypeface(context, TibetNetUtil.BOLD_TITLE_TEXT))
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.topView.newsTitleTextView.text = Html.fromHtml(newsTitle, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.topView.newsTitleTextView.text = Html.fromHtml(newsTitle)
            }
            holder.topView.newsDateTextView.text = GeneralHelper().getDateByLanguage(context,news.date!!)
            Glide.with(context).load(news.medium).centerInside().into (holder.topView.topNewsImageView)
            return
        }
        else if(holder is NewsViewHolder) {

            var imageViewParam=LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            var mainLayoutParam=LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Plain articles with neither videoId nor gallery get the compact white style; colors,
            // visibilities and maxLines are set in both branches because a recycled row keeps
            // whatever its last binding left.
            if(news.videoId==null && news.gallery==null){
                imageViewParam.height=dpToPx(112,1.0)
                mainLayoutParam.width=dpToPx(150,1.0)

                holder.view.contentLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                holder.view.newsTitleTextView.setTextColor(ContextCompat.getColor(context,R.color.textBlack))
                holder.view.newsDateTextView.setTextColor(ContextCompat.getColor(context,R.color.subTitleTextBlack))
                holder.view.videoNewsImageView.visibility=View.GONE
                holder.view.photoNewsImageView.visibility=View.GONE
                holder.view.newsCaptionTextView.visibility=View.GONE
                holder.view.newsTitleTextView.maxLines=2
            }
            else{
                // Media rows are larger: at an xdpi of 320 the height is 112 * 2.0 * 2.0 = 448 px
                // and the width 150 * 2.0 * 1.3 = 390 px, against 224 px and 300 px for plain
                // rows.
                imageViewParam.height=dpToPx(112,2.0)
                mainLayoutParam.width=dpToPx(150,1.3)
                holder.view.contentLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.videoBackground))
                holder.view.newsTitleTextView.setTextColor(ContextCompat.getColor(context,R.color.white))
                holder.view.newsDateTextView.setTextColor(ContextCompat.getColor(context,R.color.white))
                holder.view.newsTitleTextView.maxLines=3

                // videoId wins, so an item with both a videoId and a gallery is captioned as a
                // video.
                if(news.videoId!=null){
                    holder.view.videoNewsImageView.visibility=View.VISIBLE
                    holder.view.photoNewsImageView.visibility=View.GONE
                    holder.view.newsCaptionTextView.visibility=View.VISIBLE
                    holder.view.newsCaptionTextView.text= context.resources.getString(R.string.videoOfWeek)
                }
                else{
                    holder.view.videoNewsImageView.visibility=View.GONE
                    holder.view.photoNewsImageView.visibility=View.VISIBLE
                    holder.view.newsCaptionTextView.visibility=View.VISIBLE
                    holder.view.newsCaptionTextView.text= context.resources.getString(R.string.photoOfDay)
                }

            }


            // The fromHtml overload that takes a mode exists only from API 24, so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //24
                holder.view.newsTitleTextView.text = Html.fromHtml(newsTitle, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.view.newsTitleTextView.text = Html.fromHtml(newsTitle)
            }
            holder.view.newsTitleTextView.setTypeface(GeneralHelper().getFontTypeface(context, TibetNetUtil.BOLD_TITLE_TEXT))
            holder.view.newsDateTextView.text = GeneralHelper().getDateByLanguage(context,news.date!!)
            holder.view.newsDateTextView.setTypeface(GeneralHelper().getFontTypeface(context,TibetNetUtil.LIGHT_TEXT))

            // A missing image URL loads the bundled placeholder, so the recycled image view does
            // not keep the previous item's picture.
            if(news.medium==null)
                Glide.with(context).load(R.drawable.placeholder).centerInside().into (holder.view.newsImageView)
            else
                Glide.with(context).load(news.medium).centerInside().into (holder.view.newsImageView)

            // The computed width goes to the image holder and the computed height to the row root;
            // the other dimension of each stays WRAP_CONTENT.
            holder.view.imageHolderLayout.layoutParams=mainLayoutParam
            holder.view.layoutParams=imageViewParam
        }
    }

    /**
     * Scales dp by the horizontal dpi over the 160-dpi baseline and by sizeMultiple, then rounds;
     * for example 150 dp at an xdpi of 240 with a multiple of 1.3 gives 150 * 1.5 * 1.3 = 292.5,
     * rounded to 293.
     */
    private fun dpToPx(dp: Int,sizeMultiple:Double): Int {
        val displayDensity: Double =
            (context.getResources().displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT).toDouble()
        return Math.round(dp * displayDensity * sizeMultiple).toInt()
    }

}
