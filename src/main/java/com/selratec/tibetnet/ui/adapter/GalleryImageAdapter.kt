/*
 * Shows gallery images in a RecyclerView, each row with a zoomable PhotoView and a description. On
 * bind it formats the description through GeneralHelper's chineseLangaugeFont and sets it on the
 * text view. It then has Glide load the image URL into the PhotoView. A spinning progress drawable
 * fills the view until the image arrives.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Images
import com.selratec.tibetnet.utils.GeneralHelper

class GalleryImageAdapter(
    private val imageArrayList: List<Images>,
    private val context: Context
) : RecyclerView.Adapter<GalleryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val galleryItemLayoutInflated: View = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.gallery_item_layout, parent, false)

        return GalleryViewHolder(galleryItemLayoutInflated)
    }

    override fun getItemCount(): Int {
        return imageArrayList.size
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        val gallery = imageArrayList[position]
        val photoDetail = GeneralHelper().chineseLangaugeFont(gallery.description,context)
        holder.view.findViewById<TextView>(R.id.photoDetailTextView).text = photoDetail
        // Each bind creates a new, started spinner: a white arc with a 5-pixel stroke and a
        // 30-pixel radius on the button colour.
        val circularProgress = CircularProgressDrawable(context).apply {
            strokeWidth = 5f
            centerRadius = 30f
            setBackgroundColor(ContextCompat.getColor(context, R.color.buttonColor))
            setColorSchemeColors(ContextCompat.getColor(context, R.color.white))
            start()
        }
        // centerInside scales the image down to fit the view without cropping, and PhotoView then
        // handles zoom gestures.
        Glide.with(context).load(gallery.imageUrl).placeholder(circularProgress).centerInside()
            .into(holder.view.findViewById<PhotoView>(R.id.galleryImageView))


    }
}
