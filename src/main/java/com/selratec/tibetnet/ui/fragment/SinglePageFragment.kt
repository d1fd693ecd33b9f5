/*
 * Shows one informational page chosen by the "selectedPageNumber" argument. At view creation it
 * checks connectivity, then either observes a SinglePageViewModel built by the nested factory from
 * the activity's current language and the page number, or reveals the no-connection layout. When
 * the LiveData delivers a list, the first entry's title and HTML content fill the page, and Glide
 * loads a header image picked by page number behind a spinning placeholder. The shared home
 * toolbar is restyled and titled per page, and the options menu wires a search view whose
 * submissions navigate to the search result screen.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Html.ImageGetter
import android.text.Html.TagHandler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.utils.MyTagHandler
import com.selratec.tibetnet.viewModel.SinglePageViewModel

import kotlinx.android.synthetic.main.fragment_single_page.view.*

class SinglePageFragment : Fragment() {
    // Page id read in onCreateView, 0 when the key is absent; both the toolbar title switch and
    // the header image choice compare it against TibetNetUtil constants.
    private var pageNumber = 0
    // Assigned in onCreateOptionsMenu only when the menu has an action_search item; the query
    // listener and onOptionsItemSelected both read it.
    lateinit var searchView: SearchView
    // Rebuilt on every menu creation and reattached in onOptionsItemSelected when an item other
    // than search is chosen.
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_single_page, container, false)
        // arguments!! throws if the fragment was created without a bundle; this must run before
        // the two calls below because both read pageNumber.
        pageNumber = arguments!!.getInt("selectedPageNumber", 0)

        // Hidden up front; loadSinglePageContents shows it again only on the offline path.
        rootView.singlePageNoConnectionLayout.visibility = View.GONE
        loadSinglePageContents(rootView)
        setPageDetailsToolbar(context!!)
        // Without this, onCreateOptionsMenu is never called and the search view is never wired.
        setHasOptionsMenu(true)


        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            // The cast throws if the item's action view is not the appcompat SearchView.
            searchView = searchItem.actionView as SearchView
        }

        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query.isNullOrEmpty()) {
                    Log.i("Search", "empty")
                } else {
                    // Collapses the search field back to its icon before leaving the page.
                    searchView.isIconified = true
                    // view is null once the fragment's view has been destroyed, and navigation is
                    // then skipped.
                    if (view != null) {
                        val navController = view!!.findNavController()
                        val bundle = bundleOf(
                            Pair("searchQuery", query)
                        )
                        // popUpTo on searchResultFragment, inclusive, removes any earlier result
                        // screen from the back stack, so repeated searches leave one result screen
                        // holding the newest "searchQuery".
                        navController.navigate(
                            R.id.searchResultFragment,
                            bundle,
                            NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build()
                        )
                    }
                }
                // Returning false leaves the SearchView free to run its own default submit
                // handling as well.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        }
        searchView.setOnQueryTextListener(onQueryTextListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Returning false does not consume the click, so the action view can expand itself.
            R.id.action_search -> false
            else -> {
                searchView.setOnQueryTextListener(onQueryTextListener)
                super.onOptionsItemSelected(item)
            }
        }

    private fun setPageDetailsToolbar(context: Context) {
        // Requires the host to be an AppCompatActivity whose layout holds homePageToolbar with
        // toolBarImageView and toolbar_title; otherwise the cast or the lookups fail.
        val activity = context as AppCompatActivity
        val toolbarFromMain = activity.findViewById<Toolbar>(R.id.homePageToolbar)
        val toolBarImageView = toolbarFromMain.findViewById(R.id.toolBarImageView) as ImageView
        toolBarImageView.visibility = View.GONE

        val toolbarTitleTextView = toolbarFromMain.findViewById(R.id.toolbar_title) as TextView
        val typeface = Typeface.createFromAsset(activity.assets, "fonts/Roboto-Regular.ttf")
        toolbarTitleTextView.typeface = typeface
        toolbarTitleTextView.textSize = 18.0F
        // Clearing before inflating keeps home_menu items from piling up each time a page opens.
        toolbarFromMain.menu.clear()
        toolbarFromMain.inflateMenu(R.menu.home_menu)
        // A page number matching no branch leaves whatever title the toolbar already showed.
        when (pageNumber) {
            TibetNetUtil.historyOfTibetTibetan -> toolbarTitleTextView.text = "\u0f56\u0f7c\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f66\u0f90\u0f7c\u0f62\u0f0d"
            TibetNetUtil.tibetAtGlanceEnglish -> toolbarTitleTextView.text = "Tibet at a Glance"
            TibetNetUtil.nationalFlagEnglish -> toolbarTitleTextView.text = "National Flag"
            TibetNetUtil.constitutionEnglish -> toolbarTitleTextView.text = "Constitution"
            TibetNetUtil.tibetInExileEnglish -> toolbarTitleTextView.text = "Tibet in Exile"
            TibetNetUtil.greenBookEnglish -> toolbarTitleTextView.text = "Green Book"
            TibetNetUtil.hisHolinessEnglish -> toolbarTitleTextView.text = "His Holiness the Dalai Lama"
            TibetNetUtil.nationalFlagTibetan -> toolbarTitleTextView.text = "\u0f56\u0f7c\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f62\u0f92\u0fb1\u0f63\u0f0b\u0f51\u0f62\u0f0d"
            TibetNetUtil.historyOfTibetEnglish ->toolbarTitleTextView.text = "Glimpese on History of Tibet"
        }
    }

    private fun loadSinglePageContents(rootView: View) {
        val generalHelper = GeneralHelper()
        // Connectivity is checked once at view creation; nothing retries later.
        if (generalHelper.isOnline(context!!)) {
            val activity = activity as HomeActivity
            val languageOption = activity.currentLanguage
            // The factory carries the language and page number into the ViewModel; because the
            // provider is scoped to this fragment, later lookups return the instance built first.
            val viewModelFactory = CustomSinglePageViewModelFactory(languageOption, pageNumber)
            val singlePageModel =
                ViewModelProvider(this, viewModelFactory)[SinglePageViewModel::class.java]
            // Observing with viewLifecycleOwner stops updates once the view is destroyed; a null
            // emission leaves the progress indicator showing.
            singlePageModel.singlePageLiveDate.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // Header image depends on the page
                    // Page numbers without a case, such as 83, fall back to the default map image.
                    val imageURL = when {
                        pageNumber == TibetNetUtil.historyOfTibetTibetan -> "http://www.tibetanreview.net/wp-content/uploads/2015/05/Tibet-Map.jpg"
                        pageNumber == TibetNetUtil.tibetAtGlanceEnglish -> "http://www.tibetanreview.net/wp-content/uploads/2015/05/Tibet-Map.jpg"
                        pageNumber == TibetNetUtil.constitutionEnglish -> "http://bod.asia/wp-content/uploads/2010/06/tibet-map-2.jpg"
                        pageNumber == TibetNetUtil.tibetInExileEnglish -> "http://bod.asia/wp-content/uploads/2010/06/tibet-map-2.jpg"
                        pageNumber == TibetNetUtil.greenBookEnglish -> "https://tibet.net/cta-thumbs/326_300x200.jpg"
                        else -> "http://bod.asia/wp-content/uploads/2010/06/tibet-map-2.jpg"
                    }
                    // Placeholder spinner with a 5 px stroke and a 30 px radius, drawn in white
                    // and started so it animates until Glide delivers the image.
                    val circularProgressDrawable = CircularProgressDrawable(context!!)
                    circularProgressDrawable.strokeWidth = 5f
                    circularProgressDrawable.centerRadius = 30f
                    circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.white))
                    circularProgressDrawable.start()
                    Glide.with(context!!)
                        .load(imageURL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerInside()
                        .placeholder(circularProgressDrawable)
                        .into(rootView.singlePageImageView)
                    rootView.singlePageTitleTextView.typeface =
                        GeneralHelper().getFontTypeface(context!!, TibetNetUtil.BOLD_TITLE_TEXT)
                    // Only element 0 is used; an empty list throws IndexOutOfBoundsException here.
                    rootView.singlePageTitleTextView.text =
                        it.get(0).title
                    val generalHelper = GeneralHelper()
                    // The content passes through chineseLangaugeFont first, and that result is
                    // what gets parsed as HTML.
                    val modifiedString = generalHelper.chineseLangaugeFont(
                        it.get(0).content, context!!
                    )
                    val imageGetter: ImageGetter =
                        GlideImageGetter(context!!, rootView)//Custom Image Loader
                    val tagHandler: TagHandler = MyTagHandler()
                    // On API 24 and later the legacy mode and MyTagHandler are used; older
                    // versions call the older overload with no tag handler, so tags that only
                    // MyTagHandler understands get no special handling there.
                    rootView.singlePageDetailTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                        modifiedString,
                        Html.FROM_HTML_MODE_LEGACY,
                        imageGetter,
                        tagHandler
                    ) else Html.fromHtml(
                        modifiedString,
                        imageGetter,
                        null
                    )
                    rootView.singlePageDetailTextView.typeface =
                        GeneralHelper().getFontTypeface(context!!, TibetNetUtil.TITLE_TEXT)
                    // The progress indicator is hidden only after the title and body are bound.
                    rootView.singlePageProgress.visibility = View.GONE
                }
            })
        } else {
            // Offline: the spinner stops and the no-connection layout replaces the content.
            rootView.singlePageProgress.visibility = View.GONE
            rootView.singlePageNoConnectionLayout.visibility = View.VISIBLE
        }


    }

    // Needed because SinglePageViewModel takes constructor arguments, which the default factory
    // cannot supply.
    class CustomSinglePageViewModelFactory(
        private val language: String,
        private val pageNumber: Int
    ) :
        ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always builds a SinglePageViewModel, so the unchecked cast
         * holds only when that class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SinglePageViewModel(language, pageNumber) as T
        }
    }

    // Loads images from the HTML into the page's image view; returns an empty drawable for the text
    class GlideImageGetter(private val context: Context, private val rootView: View) : ImageGetter {
        /**
         * Html calls this once per image tag. Each call starts a Glide load into
         * singlePageImageView, and a new load into the same view cancels the earlier one, so the
         * last image source in the HTML is the one left shown there, replacing the header image.
         */
        override fun getDrawable(source: String?): Drawable {
            // An empty BitmapDrawable with zero bounds, so the image takes no room inside the
            // text.
            val drawable = BitmapDrawable()
            val circularProgressDrawable = CircularProgressDrawable(context)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.white))
            circularProgressDrawable.start()
            Glide.with(context)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerInside()
                .placeholder(circularProgressDrawable)
                .into(rootView.singlePageImageView)
            return drawable
        }
    }
}
