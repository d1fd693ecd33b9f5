/*
 * Lists download titles in a RecyclerView. Each row shows an HTML-rendered title in black, in a
 * bold title font and limited to two lines, next to a PDF icon that Glide loads. Every row gets
 * the same icon, and only the title changes with position. Colour, line limit and typeface are set
 * again on each bind, so a recycled row keeps the same look.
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
import com.selratec.tibetnet.utils.GeneralHelper

class DownloadListAdapter(
    private val downloadArrayList: List<String>,
    private val context: Context
) : RecyclerView.Adapter<DownloadViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        val downloadItemLayoutInflated: View = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.download_list_item_layout, parent, false)

        return DownloadViewHolder(downloadItemLayoutInflated)
    }

    override fun getItemCount(): Int {
        return downloadArrayList.size
    }

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {

            val pdfTitle = downloadArrayList[position]
        

            holder.newsView.findViewById<TextView>(R.id.downloadTitleTextView)
                .setTextColor(ContextCompat.getColor(context, R.color.textBlack))

            holder.newsView.findViewById<TextView>(R.id.downloadTitleTextView).maxLines = 2

            // The typeface comes from GeneralHelper for the BOLD_TITLE_TEXT style.
            holder.newsView.findViewById<TextView>(R.id.downloadTitleTextView).typeface =
                GeneralHelper().getFontTypeface(context,TibetNetUtil.BOLD_TITLE_TEXT)
            // From API 24 the flags overload is used, and older devices fall back to the
            // one-argument legacy parse.
            if (Build.VERSION.SDK_INT >= 24) {
                holder.newsView.findViewById<TextView>(R.id.downloadTitleTextView).text = Html.fromHtml(pdfTitle, Html.FROM_HTML_MODE_LEGACY)
                } else {
                holder.newsView.findViewById<TextView>(R.id.downloadTitleTextView).text = Html.fromHtml(pdfTitle)
                }


        // Glide loads the drawable resource into the row's image view and scales it down with
        // centerInside to fit without cropping.
        Glide.with(context).load(R.drawable.ic_pdf).centerInside()
            .into(holder.newsView.findViewById<ImageView>(R.id.downloadListImageView))
            }


}
