/*
 * Shows one page tab's HTML content either as styled text or, for one particular tab title, as a
 * single image. The tab comes from the fragment arguments, and onCreateView passes its content
 * through GeneralHelper before choosing which of the text and image views is visible. It then
 * parses the HTML into the text view, using legacy mode and MyTagHandler on API 24 and later and
 * no tag handler on older versions. For each img tag the parser finds, it asks the nested image
 * getter for a drawable. That getter starts a Glide load into the image view, so pictures show
 * there and not inline.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.PageTab
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.utils.MyTagHandler

class PageTabContentFragment: Fragment() {

    /**
     * Must be assigned before the fragment is added, either through newInstance or directly. It is
     * kept in the arguments, so a fragment the system recreates still has it.
     */
    var selectedPageTab: PageTab
        get() = requireArguments().getParcelable("selectedPageTab")!!
        set(value) { arguments = bundleOf("selectedPageTab" to value) }

    /**
     * Declared as a member, so it is called on an existing instance; it builds a separate fragment
     * and stores the tab in that fragment's arguments through the property setter.
     */
    fun newInstance(pageTab: PageTab): PageTabContentFragment {
        val fragment = PageTabContentFragment()
        fragment.selectedPageTab = pageTab
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_page_tab_content,container,false)

        val generalHelper = GeneralHelper()
        // The helper's output, not the raw content, is what gets parsed below; context!! throws if
        // the fragment is not attached.
        val htmlLocalText = generalHelper.chineseLangaugeFont(selectedPageTab.content, context!!)


        // The match is exact, so only a tab titled exactly this way shows the image view; a title
        // differing only in case or language shows the text view.
        if (selectedPageTab.title == "List of Tibetan Settlements"){
            rootView.findViewById<TextView>(R.id.pageTabContentTextView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.pageTabContentImageView).visibility = View.VISIBLE
        }else{
            rootView.findViewById<TextView>(R.id.pageTabContentTextView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.pageTabContentImageView).visibility = View.GONE
        }


        /*

                * Convert html to textView,
         */
        if (Build.VERSION.SDK_INT >= 24)rootView.findViewById<TextView>(R.id.pageTabContentTextView).text =
                Html.fromHtml(htmlLocalText, Html.FROM_HTML_MODE_LEGACY, DoNothingImageGetter(context!!,rootView), MyTagHandler()
         )
        else rootView.findViewById<TextView>(R.id.pageTabContentTextView).text = Html.fromHtml(htmlLocalText, DoNothingImageGetter(context!!,rootView), null)


        return rootView
    }

    /**
     * Each call targets the same single image view, so when the HTML holds several img tags, a
     * later load replaces an earlier one.
     */
    class DoNothingImageGetter(private val context: Context, private val rootView: View): Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable {
            // The spinner is started at once so that it animates while Glide shows it as the
            // placeholder.
            val circularLoadingProgress = CircularProgressDrawable(context).apply {
                strokeWidth = 5f
                centerRadius = 30f
                setColorSchemeColors(ContextCompat.getColor(context, R.color.white))
                start()
            }

                Glide.with(context)
                    .load(source)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerInside()
                    .placeholder(circularLoadingProgress)
                    .into(rootView.findViewById<ImageView>(R.id.pageTabContentImageView))

            // The returned drawable has no bitmap, so nothing is drawn inline where the img tag
            // was.
            return  BitmapDrawable()

        }

    }




}
