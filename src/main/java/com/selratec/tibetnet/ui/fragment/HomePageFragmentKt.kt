@file:JvmName("HomePageFragmentKt")

package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R

/**
 * context must be an AppCompatActivity whose layout holds homePageToolbar, toolBarImageView and
 * toolbar_title. A null or other Context throws at the cast.
 */
internal fun setHomeToolbar(context: Context?) {
    val activity = context as AppCompatActivity
    val toolbar = activity.findViewById<Toolbar>(R.id.homePageToolbar)
    // The title is blanked so only the custom title TextView shows text.
    toolbar.title = ""
    // inflateMenu adds to whatever the menu already holds, so clearing first stops repeated calls
    // from duplicating the items.
    toolbar.menu.clear()
    toolbar.inflateMenu(R.menu.home_menu)
    val imageView = activity.findViewById<ImageView>(R.id.toolBarImageView)

    imageView.visibility = View.VISIBLE
    Glide.with(activity).load(R.drawable.app_icon).centerInside().into(imageView)

    val customToolbarTitle = activity.findViewById<TextView>(R.id.toolbar_title)
    // The font is read from assets on every call, and createFromAsset throws if the file is
    // absent.
    customToolbarTitle.typeface = Typeface.createFromAsset(activity?.assets, "fonts/TrajanPro-Regular.ttf")
    customToolbarTitle.text = activity.resources.getString(R.string.cta)
    customToolbarTitle.textSize = 13f

}
/**
 * This overload differs only in the listener type. Each click reports the position read when the
 * click happens.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(childView: View) {

            childView.setOnClickListener {
                val holder = this@addOnItemClickListener.getChildViewHolder(childView)
                onClickListener.onItemClicked(holder.adapterPosition, childView)
            }
        }

    })
}
