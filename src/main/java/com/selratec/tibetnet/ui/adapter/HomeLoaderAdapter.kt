/*
 * Shows a fixed placeholder list with four rows. The first row uses the header loader layout and
 * the other three use the item loader layout, and every row's image view gets the placeholder
 * drawable through Glide.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selratec.tibetnet.R

import kotlinx.android.synthetic.main.header_load_item_layout.view.*
import kotlinx.android.synthetic.main.loader_item_layout.view.*

class HomeLoaderAdapter(private val context:Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeHeader= 0
    private val typeItem  = 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==typeHeader) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.header_load_item_layout, parent, false)
            return  HeaderLoaderViewHolder(view)
        }
        val view =LayoutInflater.from(parent.context).inflate(R.layout.loader_item_layout,parent,false)
        return LoaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Both holder types get the same placeholder image, and only the target view differs.
        if(holder is  LoaderViewHolder)
            Glide.with(context).load(R.drawable.placeholder).centerInside().into(holder.loaderView.newsLoaderImageView)
        else if(holder is  HeaderLoaderViewHolder)
            Glide.with(context).load(R.drawable.placeholder).centerInside().into(holder.headerLoaderView.headerLoaderImageView)

    }

    override fun getItemViewType(position: Int): Int {
        if(position==0)
            return  typeHeader

         return typeItem
    }

    // The count is constant and needs no data, so the adapter always shows one header row and
    // three item rows.
    override fun getItemCount(): Int {
       return 4
    }

    class LoaderViewHolder(val loaderView:View): RecyclerView.ViewHolder(loaderView)

    class HeaderLoaderViewHolder(val headerLoaderView:View):RecyclerView.ViewHolder(headerLoaderView)
}
