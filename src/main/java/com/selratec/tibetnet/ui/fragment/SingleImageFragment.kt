/*
 * Shows a single image from selectedImage's URL, loaded by Glide into pageGalleryImageView, with a
 * white spinning progress drawable displayed until the image arrives.
 */
package com.selratec.tibetnet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Images

class SingleImageFragment : Fragment() {

    /**
     * Must be set by whoever creates the fragment before onCreateView runs; reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var selectedImage: Images


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentRootView =
            inflater.inflate(R.layout.fragment_single_image, container, false)


        val circularProgressDrawable = CircularProgressDrawable(context!!)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        // resolve the colour resource to an actual colour value
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.white))
        // Started here so the placeholder animates during the load. Glide swaps it for the image,
        // and centerInside scales the image down to fit without cropping and never enlarges it.
        circularProgressDrawable.start()
        Glide.with(context!!)
            .load(selectedImage.imageUrl)
            .placeholder(circularProgressDrawable)
            .centerInside()
            .into(fragmentRootView.findViewById<ImageView>(R.id.pageGalleryImageView))


        return fragmentRootView
    }

}
