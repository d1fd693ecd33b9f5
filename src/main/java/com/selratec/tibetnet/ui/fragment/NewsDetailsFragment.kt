/*
 * Shows one news article: a header with title, date and writer, the HTML body drawn as a column of
 * TextViews and Glide-loaded images, and a horizontal list of related stories. onCreateView reads
 * the News from the navigation arguments. If it already has content it is drawn at once; otherwise
 * loadRelatedAndNotificationNews fetches it through RelatedNewsViewModel and draws it when it
 * arrives. The font choice is kept in the top-level selectedFontType and textSizeToAdd, which
 * displayNewContent and setNewsDetails both read, so it lasts across fragment instances in the
 * same process. The options menu shares, resizes, and saves or unsaves the story in the Room saved
 * table; detailsMenu must be set in onCreateOptionsMenu before any save-state update touches it.
 */
package com.selratec.tibetnet.ui.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.model.SavedStory
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.RelatedNewsAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.RelatedNewsViewModel

import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

/**
 * Each navigation to a related story creates a new instance of this fragment for that story.
 */
class NewsDetailsFragment : Fragment() {
    /**
     * This is the same list instance handed to each RelatedNewsAdapter, so the click listener's
     * position indexes straight into it.
     */
    private var relatedNewsArrayList = ArrayList<News>()
    /**
     * Set from the arguments in onCreateView. It is replaced once by the fetched article when the
     * argument arrived without content.
     */
    private lateinit var selectedNews:News
    lateinit var rootView: View
    private lateinit var onRelatedNewsItemClickListener: OnRelatedNewsItemClickListener
    lateinit var toolbar: Toolbar
    lateinit var relatedNewsViewModel: RelatedNewsViewModel
    /**
     * A new dialog is built on every font action. The Cancel button dismisses whichever one was
     * created last.
     */
    lateinit var fontDialog: Dialog
    /**
     * Filled by onCreateOptionsMenu. isNewsSaved and both save actions flip the visibility of its
     * save and saved items.
     */
    private lateinit var detailsMenu: Menu

    override fun onCreateView(
        inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_news_details, container, false)

        Analytics.trackEvent("News Details Events")

        val args: NewsDetailsFragmentArgs = NewsDetailsFragmentArgs.fromBundle(requireArguments())
        // The !! throws if the argument bundle carries no news. Every later step relies on
        // selectedNews being set here.
        selectedNews = args.selectedNewsInfo!!

        // Without this call the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu,
        // so detailsMenu would stay unset.
        setHasOptionsMenu(true)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.relatedNewsRecycleView).layoutManager = linearLayoutManager

        // The spinner stays visible until the related-news observer receives its first non-null
        // list.
        rootView.findViewById<ProgressBar>(R.id.relatedProgressBar).visibility = View.VISIBLE

        setNewsDetailsToolbar(context!!)

        // The related news list is shown in both cases, so its click listener is always needed
        onRelatedNewsItemClickListener =
                object : OnRelatedNewsItemClickListener {
                    override fun onItemClicked(position: Int, view: View) {
                        val news = relatedNewsArrayList[position]

                        val bundle = bundleOf(
                                "selectedNewsInfo" to news
                        )
                        // Navigating to this fragment's own destination with the chosen news
                        // pushes a fresh details screen onto the back stack.
                        view.findNavController().navigate(R.id.newsDetailsFragment, bundle)
                    }
                }

        // A null content means only the id and metadata are known, so nothing is drawn yet. The
        // body comes from the selected-news fetch in loadRelatedAndNotificationNews.
        if(selectedNews.content == null ){
            Log.e("Notification", "${selectedNews.id}")
        } else {
            displayNewContent(selectedNews)
        }
        loadRelatedAndNotificationNews()
        return rootView
    }


    /**
     * Counts rows with this id in a coroutine. A count above 0 shows the saved item and hides
     * save; 0 does the reverse. The swap happens after the query returns, not when the menu first
     * appears.
     */
    private fun isNewsSaved(postId: Int){
        val savedDao = TibetRoomDatabase.getDatabase(context!!).savedDao()
        lifecycleScope.launch {
            if(savedDao.isSaved(postId) > 0){
                detailsMenu.findItem(R.id.action_save).isVisible = false
                detailsMenu.findItem(R.id.action_saved).isVisible = true
            } else {
                detailsMenu.findItem(R.id.action_save).isVisible = true
                detailsMenu.findItem(R.id.action_saved).isVisible = false
            }
        }
    }

    /**
     * Restyles the activity's shared toolbar for this screen: it hides the image, sets the title
     * text, loads the font from assets and sets 18sp. Only IllegalStateException is caught and
     * logged.
     */
    private fun setNewsDetailsToolbar(context: Context){
        try {
            val homePageToolbar = (context as AppCompatActivity).findViewById<androidx.appcompat.widget.Toolbar>(R.id.homePageToolbar)

            homePageToolbar.findViewById<ImageView>(R.id.toolBarImageView).visibility = View.GONE
            homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "News"
            homePageToolbar.findViewById<TextView>(R.id.toolbar_title).typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
            homePageToolbar.findViewById<TextView>(R.id.toolbar_title).textSize = 18f
        } catch (e:IllegalStateException){
            Log.e("Toolbar issue", e.message)
        }
    }

    private fun changeFontSize(){
        // Tapping a radio item changes only this local copy. The global choice and the redraw wait
        // for Ok, so Cancel leaves the article unchanged.
        var userSelection = selectedFontType
        val adb = AlertDialog.Builder(context!!)
        adb.setTitle("Font Sizes")
            .setSingleChoiceItems(R.array.fontSizes,
                selectedFontType
            ) { dialogInterface, i ->
                userSelection = i
            }
            .setPositiveButton("Ok") { dialogInterface, i ->
                if (selectedFontType != userSelection){
                    // Example: going from choice 0 to 2 makes displayNewContent set textSizeToAdd
                    // to 6, so the body becomes 18+6=24sp and the title 20+6=26sp.
                    selectedFontType = userSelection
                    displayNewContent(selectedNews)
                }

            }
            .setNegativeButton("Cancel") { dialogInterface, i ->
                fontDialog.dismiss()
            }

        fontDialog = adb.create()
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog, so the only way out is Ok or Cancel.
        fontDialog.setCancelable(false)
        fontDialog.show()
    }


    private fun loadRelatedAndNotificationNews(){
        try {
            val generalHelper = GeneralHelper()

            // When offline, neither related news nor missing content is requested. The related
            // spinner stays up, and a notification article stays blank.
            if (generalHelper.isOnline(context!!))
            {
                // A null category list is passed as an empty string. The ViewModel is keyed on
                // this fragment, so it is reused when the view is recreated rather than built
                // anew.
                val relatedNewViewModelFactory = CustomRelatedViewModelFactory(
                        (activity as HomeActivity).currentLanguage,
                        selectedNews.categories ?: "", selectedNews.id
                )

                relatedNewsViewModel = ViewModelProvider(
                        this@NewsDetailsFragment,
                        relatedNewViewModelFactory
                ).get(RelatedNewsViewModel::class.java)

                // The reload is started before the observers attach. The LiveData delivers its
                // latest value to an observer when it starts observing, so the result is not lost.
                relatedNewsViewModel.reloadRelatedNews()

                //Get Related news
                relatedNewsViewModel.relatedNewsListLiveData.observe(
                            viewLifecycleOwner,
                            Observer {

                                    // Each non-null emission replaces the whole list, builds a new
                                    // adapter, hides the spinner and attaches a click listener.
                                    if (it != null) {
                                        relatedNewsArrayList.clear()
                                        relatedNewsArrayList.addAll(it)

                                        val relatedNewsAdapter = RelatedNewsAdapter(relatedNewsArrayList, context!!)
                                        rootView.findViewById<RecyclerView>(R.id.relatedNewsRecycleView).adapter = relatedNewsAdapter
                                        rootView.findViewById<ProgressBar>(R.id.relatedProgressBar).visibility = View.GONE
                                        rootView.findViewById<RecyclerView>(R.id.relatedNewsRecycleView).addOnItemClickListener(
                                                onRelatedNewsItemClickListener
                                        )
                                    }

                            })

                //Get new content if notification
                if(selectedNews.content == null){
                    // Only for articles without content: the ViewModel fetches the full story by
                    // the id given to the factory.
                    relatedNewsViewModel.reloadSelectedNews()
                    relatedNewsViewModel.selectedNewsLiveData.observe(
                            viewLifecycleOwner,
                            Observer {
                            // Rechecking selectedNews.content means a later emission cannot
                            // overwrite the article once one with content has been shown.
                            if(selectedNews.content == null && it != null ){
                                selectedNews = it
                                displayNewContent(selectedNews)
                            }
                    }
                    )
                }

            } else {
                Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT).show()
            }
        }
        catch (e: NullPointerException){
            Log.e("Error", "Cannot load the related News")
        }
    }

    /**
     * The parameter shadows the selectedNews field. The caller passes the field, or the fetched
     * article after it has been assigned to the field.
     */
    private fun displayNewContent(selectedNews: News){
        // Maps the dialog index 0, 1 or 2 to 0, 3 or 6 extra sp. Any other value leaves
        // textSizeToAdd as it was.
        when(selectedFontType) {
            0 -> textSizeToAdd = 0f
            1 -> textSizeToAdd = 3f
            2 -> textSizeToAdd = 6f
        }

        // Example: with choice 1, the title is 20+3=23sp and the date and writer lines are
        // 14+3=17sp.
        rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).textSize = titleTextSize + textSizeToAdd
        rootView.findViewById<TextView>(R.id.newsDetailDateTextView).textSize = dateTextSize + textSizeToAdd
        rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).textSize = dateTextSize + textSizeToAdd


        // The title passes through chineseLangaugeFont, and its result is parsed as HTML below.
        val htmlString = GeneralHelper().chineseLangaugeFont(
            selectedNews.title!!,
            context!!
        )

        // API 24 and up needs the flag form of fromHtml. Older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).text =
                Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).text =
                Html.fromHtml(htmlString)
        }

        rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).typeface = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.BOLD_TITLE_TEXT)
        rootView.findViewById<TextView>(R.id.newsDetailDateTextView).typeface = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.SUB_TITLE_TEXT)
        rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).typeface = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.SUB_TITLE_TEXT)

        // Requires a non-null date. The result is localised through
        // GeneralHelper.getDateByLanguage.
        rootView.findViewById<TextView>(R.id.newsDetailDateTextView).text = GeneralHelper().getDateByLanguage(context!!, selectedNews.date!!)

        // The writer line depends on the language code: en and bo get fixed strings, and zh uses
        // the author. Any other code leaves the previous text in place.
        when(selectedNews.language) {
            "en" -> rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).text = "Bureau Reporter"
            "bo" -> rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).text = "\u0f42\u0f66\u0f62\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f44\u0f0b\u0f42\u0f72\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f60\u0f42\u0f7c\u0f51\u0f0b\u0f54\u0f66\u0f0d"
            "zh" -> rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).text = selectedNews.author
        }

        // Needed because setNewsDetails only appends. Without it, each font change or late content
        // arrival would stack a second copy of the article below the first.
        rootView.findViewById<LinearLayout>(R.id.newsDetailContentLayout).removeAllViews()

        setNewsDetails(selectedNews.content!!, rootView.findViewById(R.id.newsDetailContentLayout), context!!)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The reference is stored before inflation, so the items it holds later are the ones
        // inflated here.
        detailsMenu = menu

        inflater.inflate(R.menu.news_detail_menu, menu)

    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Starts the asynchronous saved-state check every time the menu is prepared, not only
        // once.
        isNewsSaved(selectedNews.id)
        super.onPrepareOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        when(item.itemId) {
            R.id.action_share -> {
                val properties = HashMap<String, String>()
                properties["Type"] = "News"
                // language!! throws on a null language, both here and in the save branch.
                properties["lang"] = selectedNews.language!!
                Analytics.trackEvent("Share", properties)

                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The shared text is the article link with a fixed suffix, offered through a
                    // system chooser titled from R.string.share.
                    putExtra(Intent.EXTRA_TEXT, selectedNews.link + "\n from Tibet.net App")
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(sendIntent, context!!.resources.getString(R.string.share)))
            }
            R.id.action_font -> {
                Analytics.trackEvent("Font")
                changeFontSize()
            }
            R.id.action_save -> {
                val properties = HashMap<String, String>()
                properties["Type"] = "News"
                properties["lang"] = selectedNews.language!!
                Analytics.trackEvent("Saved", properties)

                val savedDao = TibetRoomDatabase.getDatabase(context!!).savedDao()
                // The SavedStory copies every News field in constructor order. The saved list
                // holds the full content, so it can be shown without a fetch.
                val saveStory = SavedStory(selectedNews.id, selectedNews.date, selectedNews.modifiedDate, selectedNews.language,
                        selectedNews.link, selectedNews.author, selectedNews.title, selectedNews.content,
                        selectedNews.videoId, selectedNews.featuredImage, selectedNews.thumbnail,
                        selectedNews.medium, selectedNews.large, selectedNews.categories, selectedNews.gallery)

                lifecycleScope.launch {
                    // The menu swap waits until the insert returns, so the saved item only appears
                    // after the write.
                    savedDao.save(saveStory)
                    detailsMenu.findItem(R.id.action_save).isVisible = false
                    detailsMenu.findItem(R.id.action_saved).isVisible = true
                }
            }
            R.id.action_saved -> {
                val savedDao = TibetRoomDatabase.getDatabase(context!!).savedDao()
                // Delete receives a SavedStory with the same fields as the save branch.
                val saveStory = SavedStory(selectedNews.id, selectedNews.date, selectedNews.modifiedDate, selectedNews.language,
                    selectedNews.link, selectedNews.author, selectedNews.title, selectedNews.content,
                    selectedNews.videoId, selectedNews.featuredImage, selectedNews.thumbnail,
                    selectedNews.medium, selectedNews.large, selectedNews.categories, selectedNews.gallery)

                lifecycleScope.launch {
                    savedDao.delete(saveStory)
                    detailsMenu.findItem(R.id.action_save).isVisible = true
                    detailsMenu.findItem(R.id.action_saved).isVisible = false
                }
            }
        }
        // false is returned for every item, including the three handled above.
        return false
    }
}

/**
 * Base sizes in sp. Each rendered size adds textSizeToAdd to one of them.
 */
const val titleTextSize = 20f

const val contentTextSize = 18f

const val dateTextSize = 14f

/**
 * Process-wide and written only by displayNewContent. setNewsDetails reads it for body and caption
 * text, so it must be set before any drawing.
 */
var textSizeToAdd = 0f

/**
 * Index into R.array.fontSizes. It is the checked item in the dialog and the input to the size
 * mapping, with 0 to 2 in use.
 */
var selectedFontType = 0


/**
 * The article is appended to newsDetailsLayout, and existing children are kept. getAllElements
 * returns body and every descendant in document order; a p or div inside a div that was drawn
 * whole is skipped, as the div's text already holds it.
 */
internal fun setNewsDetails(newsContent: String, newsDetailsLayout: LinearLayout, context: Context) {


    // Jsoup wraps fragments in html and body elements, so content without those tags still yields
    // a body.
    val body = Jsoup.parse(newsContent).body()

    // The list is a snapshot taken before any img removal below. It includes body itself, which
    // matches no case and draws nothing.
    val element: Elements = body.getAllElements()

    // One params object is shared by all body TextViews. Its margins are 8 units on every side,
    // converted by dpToPx.
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    layoutParams.setMargins(
        dpToPx(8, 1.toDouble(),context),
         dpToPx(8, 1.toDouble(),context),
        dpToPx(8, 1.toDouble(),context),
        dpToPx(8, 1.toDouble(),context)
    )


    // Captions span the full width. Only a bottom margin separates them from the next block.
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
        // A descendant of a div already drawn whole is skipped. An img removed at 384 or 458 has
        // no parents left, so it is never skipped here.
        if (element[index.index].parents().any { it in drawnDivs }) continue

        // Only p, div and img produce views. Other tags, such as span or a, appear only inside the
        // HTML of an enclosing p or div.
        when (element[index.index].tag().name) {
            "p" -> {
                // Images are detached so they drop out of the text. Each detached img stays in the
                // snapshot and is later drawn as its own ImageView, after this block's text.
                element[index.index].select("img").remove()

                // html() is the inner HTML, so the p tag itself is not part of the string.
                val outerHtml: String = element[index.index].html()

                // A caption paragraph is never drawn itself. It only primes captionText for the
                // next image.
                if (outerHtml.startsWith("[caption")) {

                    val caption = element[index.index]

                    if (caption.childNodeSize() > 1) {

                        val childNodes = caption.childNodes()

                        // Takes the second child node as HTML. Example: with the image gone,
                        // children "[caption id=1]" and "Flag raising[/caption]" give the caption
                        // "Flag raising.".
                        val captionElement = childNodes[1].toString()

                        captionText = captionElement.replace("[/caption]", ".")
                    } else {
                        // A caption paragraph with one child node clears any pending caption.
                        captionText = ""
                    }


                } else if (outerHtml.contains("\u0f62\u0f7a\u0f66\u0f0b\u0f42\u0f5f\u0f60\u0f0b", true)) {
                    // Short blocks containing the marker text are skipped
                    if (outerHtml.length > 60 && outerHtml.contains("\u0f62\u0f7a\u0f66\u0f0b\u0f42\u0f5f\u0f60\u0f0b", true)) {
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
                        // The paragraph HTML passes through chineseLangaugeFont and is then
                        // rendered by Html.fromHtml, so inline tags like links and bold survive.
                        val tibString = GeneralHelper().chineseLangaugeFont(outerHtml,context)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsDetailElement.text = Html.fromHtml(tibString, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            newsDetailElement.text = Html.fromHtml(tibString)
                        }
                        newsDetailElement.setTextColor(ContextCompat.getColor(context,R.color.black))

                        newsDetailsLayout.addView(newsDetailElement)
                    }
                } else {
                    // Body text is contentTextSize plus the font offset, for example 18+3=21sp,
                    // with 1.2x line spacing and web URLs linkified.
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
                // The marker test ignores case; the caption test is case-sensitive.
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
                        // Recording the div makes the check at 380 skip all of its p and div
                        // descendants.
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
                // select on an img matches the element itself, so this reads its own src
                // attribute.
                val imageUrl = element[index.index].select("img").attr("src")

                val imageView = ImageView(context)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // The height is dpToPx(250, 1.3). Example: at xdpi 320 it is 250*2*1.3=650px.
                layoutParams.height = dpToPx(250, 1.3,context)
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                imageView.setBackgroundColor(ContextCompat.getColor(context,R.color.background))
                imageView.layoutParams = layoutParams


                val circularProgressDrawable = CircularProgressDrawable(context)
                circularProgressDrawable.strokeWidth = 5f
                circularProgressDrawable.centerRadius = 30f
                circularProgressDrawable.start()


                // The spinner shows until loading starts. A 10%-size thumbnail comes first, then
                // the full image cross-fades in, fitted inside the view without cropping.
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
                    // Cleared so each caption attaches to exactly one image.
                    captionText = ""
                }


            }


        }
    }


}

/**
 * Scales by xdpi/160 rather than the density bucket, then by sizeMultiple. Example: dp 8 at xdpi
 * 240 with multiple 1.0 gives round(8*1.5)=12px.
 */
private fun dpToPx(dp: Int, sizeMultiple: Double,context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    val px = Math.round(dp.toDouble() * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT).toDouble() * sizeMultiple)
    return px.toInt()
}

fun RecyclerView.addOnItemClickListener(onClickListener: OnRelatedNewsItemClickListener) {
    // Children get a click listener as they attach and lose it on detach, so recycled views never
    // keep a handler from their earlier attachment.
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(childView: View) {

            childView.setOnClickListener {
                val holder = this@addOnItemClickListener.getChildViewHolder(childView)
                // The position is read at click time from the child's view holder and indexes the
                // fragment's related list.
                onClickListener.onItemClicked(holder.adapterPosition, childView)
            }
        }

    })
}
