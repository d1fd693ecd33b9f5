@file:JvmName("NewsDetailsFragmentKt")

package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.utils.GeneralHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

/**
 * These base sizes are in sp. textSizeToAdd is added to each, so a value of 2 gives 22, 20 and 16.
 */
const val titleTextSize = 20f

const val contentTextSize = 18f

const val dateTextSize = 14f

/**
 * This is top-level mutable state shared by every caller. A change affects only views built
 * afterwards.
 */
var textSizeToAdd = 0f

var selectedFontType = 0


/**
 * The article is appended to newsDetailsLayout, and existing children are kept. getAllElements
 * returns body and every descendant in document order; a p or div inside a div that was drawn
 * whole is skipped, as the div's text already holds it.
 */
internal fun setNewsDetails(newsContent: String, newsDetailsLayout: LinearLayout, context: Context) {


    val body = Jsoup.parse(newsContent).body()

    val element: Elements = body.getAllElements()

    // One params object is shared by every paragraph and div TextView: wrap content, with 8dp
    // margins all round.
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    layoutParams.setMargins(
        dpToPx(8, 1.toDouble(),context),
         dpToPx(8, 1.toDouble(),context),
        dpToPx(8, 1.toDouble(),context),
        dpToPx(8, 1.toDouble(),context)
    )


    // Caption views get full width and an 8dp bottom margin only.
    val captionLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    captionLayoutParams.setMargins(
        0,
        0,
        0,
        dpToPx(8, 1.0,context)
    )

    // captionText outlives each iteration. It is set by a caption paragraph and read by the next
    // img, which clears it.
    var captionText = ""
    val drawnDivs = HashSet<Element>()
    for (index in element.withIndex()) {
        if (element[index.index].parents().any { it in drawnDivs }) continue

        when (element[index.index].tag().name) {
            "p" -> {
                // The removed img nodes leave the tree but stay in `element`, so the img branch
                // still renders them later.
                element[index.index].select("img").remove()

                val outerHtml: String = element[index.index].html()

                // A caption paragraph sets captionText and is not itself rendered. With the img
                // gone, the caption body is the second child node. For example " Main
                // hall[/caption]" becomes " Main hall.".
                if (outerHtml.startsWith("[caption")) {

                    val caption = element[index.index]

                    // With fewer than two child nodes the caption is cleared, so an earlier
                    // caption no longer appears under later images.
                    if (caption.childNodeSize() > 1) {

                        val childNodes = caption.childNodes()

                        val captionElement = childNodes[1].toString()

                        captionText = captionElement.replace("[/caption]", ".")
                    } else {
                        captionText = ""
                    }


                } else if (outerHtml.contains("\u0f62\u0f7a\u0f66\u0f0b\u0f42\u0f5f\u0f60\u0f0b", true)) {
                    // Short blocks containing the marker text are skipped
                    if (outerHtml.length > 60 && outerHtml.contains("\u0f62\u0f7a\u0f66\u0f0b\u0f42\u0f5f\u0f60\u0f0b", true)) {
                        // The 60-character limit counts the inner HTML, tags and entities
                        // included, not the visible text.
                        val newsDetailElement = TextView(context)
                        newsDetailElement.setLayoutParams(layoutParams)
                        newsDetailElement.setLinksClickable(true)
                        newsDetailElement.setTextSize(contentTextSize + textSizeToAdd)
                        newsDetailElement.autoLinkMask = Linkify.WEB_URLS
                        // A multiplier of 1.2 makes each line 20% taller than the font's default.
                        newsDetailElement.setLineSpacing(0f, 1.2f)
                        newsDetailElement.setTypeface(
                            GeneralHelper().getFontTypeface(context,
                                TibetNetUtil.TITLE_TEXT
                            )
                        )
                        val tibString = GeneralHelper().chineseLangaugeFont(outerHtml,context)
                        // On API 24 and above, FROM_HTML_MODE_LEGACY keeps the older parsing,
                        // which separates block elements with two newlines.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsDetailElement.text = Html.fromHtml(tibString, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            newsDetailElement.text = Html.fromHtml(tibString)
                        }
                        newsDetailElement.setTextColor(ContextCompat.getColor(context,R.color.black))

                        newsDetailsLayout.addView(newsDetailElement)
                    }
                } else {
                    val newsDetailElement = TextView(context)
                    newsDetailElement.setLayoutParams(layoutParams)
                    newsDetailElement.setLinksClickable(true)
                    newsDetailElement.setTextSize(contentTextSize + textSizeToAdd)
                    newsDetailElement.autoLinkMask = Linkify.WEB_URLS
                    newsDetailElement.setLineSpacing(0f, 1.2f)
                    newsDetailElement.setTypeface(
                        GeneralHelper().getFontTypeface(context,
                            TibetNetUtil.TITLE_TEXT
                        )
                    )
                    val tibString =GeneralHelper().chineseLangaugeFont(outerHtml,context)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newsDetailElement.text = Html.fromHtml(tibString, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        newsDetailElement.text = Html.fromHtml(tibString)
                    }
                    newsDetailElement.setTextColor(ContextCompat.getColor(context,R.color.black))


                    newsDetailsLayout.addView(newsDetailElement)


                }

            }


            "div" -> {
                element[index.index].select("img").remove()

                val newsContentText = element[index.index].html()
                // The marker match ignores case and "[caption" must match exactly. Unlike
                // paragraphs, a div holding "[caption" anywhere is dropped without setting
                // captionText.
                if (newsContentText.contains("\u0f62\u0f7a\u0f66\u0f0b\u0f42\u0f5f\u0f60\u0f0b", true) ||
                    newsContentText.contains("[caption", false)
                ) {
                    // Short blocks containing the marker text and caption blocks are skipped
                    if (newsContentText.length > 60 && newsContentText.contains("\u0f62\u0f7a\u0f66\u0f0b\u0f42\u0f5f\u0f60\u0f0b", true)) {
                        val newsDetailElement = TextView(context)
                        newsDetailElement.setLayoutParams(layoutParams)
                        newsDetailElement.setLinksClickable(true)
                        newsDetailElement.setTextSize(contentTextSize + textSizeToAdd)
                        newsDetailElement.autoLinkMask = Linkify.WEB_URLS
                        newsDetailElement.setLineSpacing(0f, 1.2f)
                        newsDetailElement.setTypeface(
                            GeneralHelper().getFontTypeface(context,
                                TibetNetUtil.TITLE_TEXT
                            )
                        )
                        val tibString = GeneralHelper().chineseLangaugeFont(newsContentText,context)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsDetailElement.text = Html.fromHtml(tibString, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            newsDetailElement.text = Html.fromHtml(tibString)
                        }
                        newsDetailElement.setTextColor(ContextCompat.getColor(context,R.color.black))

                        newsDetailsLayout.addView(newsDetailElement)
                        drawnDivs.add(element[index.index])
                    }

                } else {
                    val newsDetailElement = TextView(context)
                    newsDetailElement.setLayoutParams(layoutParams)
                    newsDetailElement.setLinksClickable(true)
                    newsDetailElement.setTextSize(contentTextSize + textSizeToAdd)
                    newsDetailElement.autoLinkMask = Linkify.WEB_URLS
                    newsDetailElement.setLineSpacing(0f, 1.2f)
                    newsDetailElement.setTypeface(
                        GeneralHelper().getFontTypeface(context,
                            TibetNetUtil.TITLE_TEXT
                        )
                    )
                    val tibString = GeneralHelper().chineseLangaugeFont(newsContentText,context)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newsDetailElement.text = Html.fromHtml(tibString, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        newsDetailElement.text = Html.fromHtml(tibString)
                    }
                    newsDetailElement.setTextColor(ContextCompat.getColor(context,R.color.black))

                    newsDetailsLayout.addView(newsDetailElement)
                    drawnDivs.add(element[index.index])
                }


            }

            "img" -> {
                // On an img element, select("img") includes the element itself, so this reads its
                // own src.
                val imageUrl = element[index.index].select("img").attr("src")

                val imageView = ImageView(context)
                // This shadows the shared text params, so setting the image height leaves the text
                // views untouched.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Height is 250dp scaled by 1.3. At an xdpi of 320 that gives 250 × 2 × 1.3 = 650
                // px.
                layoutParams.height = dpToPx(250, 1.3,context)
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                imageView.setBackgroundColor(ContextCompat.getColor(context,R.color.background))
                imageView.layoutParams = layoutParams


                // Stroke width and radius are in pixels. The spinner is started so it animates
                // while it serves as the placeholder.
                val circularProgressDrawable = CircularProgressDrawable(context)
                circularProgressDrawable.strokeWidth = 5f
                circularProgressDrawable.centerRadius = 30f
                circularProgressDrawable.start()


                // thumbnail(0.1f) shows a copy at 10% size first. centerInside keeps the whole
                // picture visible within the fixed height.
                Glide.with(context).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).centerInside().thumbnail(0.1f).placeholder(circularProgressDrawable).into(imageView)


                newsDetailsLayout.addView(imageView)

                // The caption found since the previous image is shown below this one
                if (captionText.isNotEmpty()) {
                    val captionTextView = TextView(context)
                    captionTextView.setLayoutParams(captionLayoutParams)
                    captionTextView.setLinksClickable(true)
                    captionTextView.autoLinkMask = Linkify.WEB_URLS
                    captionTextView.setTextSize(dateTextSize + textSizeToAdd)
                    captionTextView.setBackgroundColor(ContextCompat.getColor(context,R.color.background))
                    // The caption has 4dp padding on the left, right and bottom, and none on top.
                    captionTextView.setPadding(
                        dpToPx(4, 1.0,context),
                        0,
                       dpToPx(4, 1.0,context),
                        dpToPx(4, 1.0,context)
                    )
                    captionTextView.setLineSpacing(0f, 1.2f)
                    captionTextView.typeface=GeneralHelper().getFontTypeface(context,
                        TibetNetUtil.LIGHT_TEXT
                    )
                    val captionTextString = GeneralHelper().chineseLangaugeFont(captionText,context)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        captionTextView.text = Html.fromHtml(captionTextString, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        captionTextView.text = Html.fromHtml(captionTextString)
                    }
                    captionTextView.setTextColor(ContextCompat.getColor(context,R.color.black))

                    newsDetailsLayout.addView(captionTextView)
                    captionText = ""
                }


            }


        }
    }


}

/**
 * This scales by xdpi, the measured horizontal density, divided by DENSITY_DEFAULT (160), not by
 * displayMetrics.density. For example, 8dp at an xdpi of 320 with a multiple of 1.0 gives 16 px.
 * Math.round returns a Long here.
 */
private fun dpToPx(dp: Int, sizeMultiple: Double,context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    val px = Math.round(dp.toDouble() * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT).toDouble() * sizeMultiple)
    return px.toInt()
}

/**
 * This overload for related-news rows follows the same attach and detach pattern as the others.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnRelatedNewsItemClickListener) {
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
