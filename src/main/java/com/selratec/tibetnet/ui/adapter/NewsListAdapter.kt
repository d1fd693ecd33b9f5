/*
 * Binds paged News items into list rows. The diff callback passed to PagedListAdapter decides
 * which rows change, onCreateViewHolder inflates the row layout, and onBindViewHolder fills in the
 * title, date and picture for the item at a position. Each row's taps go to clickListener with
 * that row's News.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.repository.DiffUtilCallBack
import com.selratec.tibetnet.utils.GeneralHelper
import kotlinx.android.synthetic.main.news_list_item_layout.view.*

/*
          A class to implement the adpater class of NewsList data
*/
class NewsListAdapter(
    private val context: Context,
    internal val clickListener: (News) -> Unit
) : PagedListAdapter<News, NewsListAdapter.NewsListViewHolder>(DiffUtilCallBack()) {

    class NewsListViewHolder(val newsView:View) :RecyclerView.ViewHolder(newsView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsListViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return NewsListViewHolder(layoutInflater.inflate(R.layout.news_list_item_layout,parent,false))
    }

    override fun onBindViewHolder(holder: NewsListViewHolder, position: Int) {
        // getItem returns null for a position whose page has not loaded yet, and then the row is
        // left as it was.
        getItem(position)?.let { news ->
            holder.newsView.newsListTitleTextView.setTextColor(ContextCompat.getColor(context,R.color.textBlack))
            holder.newsView.newsListDateTextView.setTextColor(ContextCompat.getColor(context,R.color.subTitleTextBlack))
            holder.newsView.newsListTitleTextView.maxLines = 2
            holder.newsView.newsListTitleTextView.typeface =GeneralHelper().getFontTypeface(context,TibetNetUtil.BOLD_TITLE_TEXT)

            // The title goes through chineseLangaugeFont first and is then parsed as HTML, so any
            // markup it holds is shown as styled text.
            var textTitle:String? = GeneralHelper().chineseLangaugeFont(news.title!!,context)



            // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.newsView.newsListTitleTextView.text = Html.fromHtml(textTitle, Html.FROM_HTML_MODE_LEGACY)
            }else{
                holder.newsView.newsListTitleTextView.text = Html.fromHtml(textTitle)
            }
            holder.newsView.newsListDateTextView.text = GeneralHelper().getDateByLanguage(context,news.date!!)
            holder.newsView.newsListDateTextView.typeface =GeneralHelper().getFontTypeface(context,TibetNetUtil.LIGHT_TEXT)
            // A null medium falls back to the bundled placeholder drawable, so a reused row never
            // keeps the previous item's picture.
            if(news.medium == null){
                Glide.with(context).load(R.drawable.placeholder).centerInside().into(holder.newsView.newsListImageView)
            }else{
                Glide.with(context).load(news.medium).centerInside().into(holder.newsView.newsListImageView)
            }

            // The listener is set on every bind so that it captures the item now shown in this
            // row.
            holder.newsView.setOnClickListener {
                clickListener(news)
            }

        }
    }






}
