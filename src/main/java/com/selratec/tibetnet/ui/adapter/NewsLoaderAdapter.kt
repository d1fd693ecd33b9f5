/*
 * Fills a list with four loader rows that each show the placeholder drawable. It holds no data, so
 * onCreateViewHolder always inflates the loader layout and onBindViewHolder only loads the image.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import kotlinx.android.synthetic.main.loader_item_layout.view.*

class NewsLoaderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class LoaderViewHolder(val loaderView:View) : RecyclerView.ViewHolder(loaderView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return LoaderViewHolder(layoutInflater.inflate(R.layout.loader_item_layout,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // The type check narrows the generic holder so that loaderView can be reached.
       // onCreateViewHolder only ever creates a LoaderViewHolder.
       if(holder is NewsLoaderAdapter.LoaderViewHolder){
           Glide.with(context).load(R.drawable.placeholder).centerInside().into(holder.loaderView.newsLoaderImageView)
       }
    }

    // Fixed number of placeholder rows shown while loading
    override fun getItemCount(): Int {
        return 4
    }

}
