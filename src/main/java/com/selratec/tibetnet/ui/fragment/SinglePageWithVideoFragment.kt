/*
 * Shows one page fetched through SinglePageViewModel, with its title, HTML body and an embedded
 * YouTube player, and routes toolbar searches to the search results screen. onCreateView reads the
 * page number, then loadSinglePageContents either observes the view model or shows the offline
 * layout, and setPageDetailsToolbar restyles the activity's shared toolbar. The nested factory
 * builds the view model from the current language and the page number. onCreateOptionsMenu fills
 * the lateinit searchView and onQueryTextListener fields, which onOptionsItemSelected reads later,
 * so the menu must be created before any item is handled.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.Pages
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.utils.MyTagHandler
import com.selratec.tibetnet.viewModel.SinglePageViewModel

class SinglePageWithVideoFragment : Fragment() {

    /**
     * Set from the "selectedPageNumber" argument before loading and toolbar setup, falling back to
     * 0; it goes to the view model factory and picks the toolbar title.
     */
    private var pageNumber: Int = 0
    /**
     * Reading either lateinit field before onCreateOptionsMenu assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchView: SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val currentView = inflater.inflate(R.layout.fragment_single_page_with_video, container, false)
        // Hidden at first; only the offline branch of loadSinglePageContents makes it visible
        // again.
        val noConnectionLayout = currentView.findViewById<FrameLayout>(R.id.singlePageWithVideoNoConnectionLayout)
        noConnectionLayout.visibility = GONE
        //get the page number from bundle
        pageNumber = arguments!!.getInt("selectedPageNumber", 0)

        //get the page contents
        loadSinglePageContents(currentView)
        // The context is cast to AppCompatActivity inside, because the toolbar being changed
        // belongs to the activity, not to this fragment.
        setPageDetailsToolbar(context!!)

        // Without this, neither onCreateOptionsMenu nor onOptionsItemSelected is called for this
        // fragment.
        setHasOptionsMenu(true)

        return currentView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // setting the actions on toolbar
        inflater.inflate(R.menu.home_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
        }
        // Kept in a field so onOptionsItemSelected can attach the same listener again.
        onQueryTextListener = object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {

                // Only a non-null, non-empty query navigates; anything else is just logged.
                if (query != null && query.isNotEmpty()) {
                    // perform the search
                    searchView.setIconified(true)
                    // popUpTo on searchResultFragment, inclusive, removes any earlier results
                    // entry before pushing the new one, so repeated searches leave a single
                    // results screen on the back stack.
                    view?.findNavController()?.navigate(R.id.searchResultFragment, bundleOf("searchQuery" to query), NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build()) // go to search results fragment
                }else {
                    Log.i("Search", "empty")

                }

                // Returning false means the submit is not marked as handled, so SearchView still
                // runs its default handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // Typing does nothing; results appear only on submit.
                return false
            }

        }
        searchView.setOnQueryTextListener(onQueryTextListener)

        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {



        if (item.itemId == R.id.action_search) {

            // False leaves the search item unconsumed, so its action view expands as usual.
            return false
        } else {

            // Every other item attaches the stored listener again before default handling.
            searchView.setOnQueryTextListener(onQueryTextListener)
            return super.onOptionsItemSelected(item)
        }
    }

    private fun setPageDetailsToolbar(context: Context){

        //setting up toolbar for page details
        val pageDetailsToolbar = (context as AppCompatActivity).findViewById<Toolbar>(R.id.homePageToolbar)
        pageDetailsToolbar.findViewById<ImageView>(R.id.toolBarImageView).visibility= GONE

        pageDetailsToolbar.findViewById<TextView>(R.id.toolbar_title).typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto-Regular.ttf")

        pageDetailsToolbar.findViewById<TextView>(R.id.toolbar_title).setTextSize(18F)

        // Clearing first keeps a second inflate of home_menu from duplicating its items.
        pageDetailsToolbar.menu.clear()
        pageDetailsToolbar.inflateMenu(R.menu.home_menu)

        // Any page number other than the two anthem constants leaves the title text as it was.
        when(pageNumber){

            TibetNetUtil.nationalAnthemEnglish -> {
                pageDetailsToolbar.findViewById<TextView>(R.id.toolbar_title).text ="National Anthem"
            }
            TibetNetUtil.nationalAnthemTibetan -> {
                pageDetailsToolbar.findViewById<TextView>(R.id.toolbar_title).text ="\u0f56\u0f7c\u0f51\u0f0b\u0f62\u0f92\u0fb1\u0f63\u0f0b\u0f41\u0f56\u0f0b\u0f46\u0f7a\u0f53\u0f0b\u0f54\u0f7c\u0f60\u0f72\u0f0b\u0f62\u0f92\u0fb1\u0f63\u0f0b\u0f42\u0fb3\u0f74\u0f0d"
            }
        }

    }

    private fun loadSinglePageContents(fragmentView: View){

        // Connectivity is checked once, when the view is created; nothing retries later.
        if (GeneralHelper().isOnline(context!!)){

            // initialize the view model
            val currentLanguage = (activity as HomeActivity).currentLanguage
            // ViewModelProvider calls this factory only when this fragment has no
            // SinglePageViewModel yet, so a recreated view reuses the existing instance with its
            // original language and page.
            val viewModelFactory = CustomSinglePageViewModelFactory(currentLanguage,pageNumber)

            val singlePageViewModel = ViewModelProvider(this, viewModelFactory).get(
                SinglePageViewModel::class.java)


            // Tied to viewLifecycleOwner so the observer is removed when the view is destroyed; a
            // new view receives the latest value again.
            singlePageViewModel.singlePageLiveDate.observe(viewLifecycleOwner, object : Observer<List<Pages>?> {
                override fun onChanged(list: List<Pages>?) {

                    // A null list renders nothing, and the progress bar stays visible.
                    if (list != null){

                        fragmentView.findViewById<TextView>(R.id.singlePageTitleTextView).typeface = GeneralHelper().getFontTypeface(context!!,TibetNetUtil.BOLD_TITLE_TEXT)
                        // Only the first entry of the list is shown.
                        fragmentView.findViewById<TextView>(R.id.singlePageTitleTextView).text = list[0].title

                        val singlePagecontents = GeneralHelper().chineseLangaugeFont(list[0].content,context!!)

                        // API 24 and above use the overload with FROM_HTML_MODE_LEGACY and
                        // MyTagHandler; older versions pass no tag handler. Both versions load
                        // images through SinglePageFragment.GlideImageGetter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fragmentView.findViewById<TextView>(R.id.singlePageDetailTextView).text = Html.fromHtml(singlePagecontents, Html.FROM_HTML_MODE_LEGACY, SinglePageFragment.GlideImageGetter(context!!,fragmentView), MyTagHandler())
                        } else {
                            fragmentView.findViewById<TextView>(R.id.singlePageDetailTextView).text = Html.fromHtml(singlePagecontents,SinglePageFragment.GlideImageGetter(context!!,fragmentView),null)
                        }

                        fragmentView.findViewById<TextView>(R.id.singlePageDetailTextView).typeface = GeneralHelper().getFontTypeface(context!!,TibetNetUtil.TITLE_TEXT)

                        // The spinner is hidden only after the title and body are bound.
                        fragmentView.findViewById<ProgressBar>(R.id.singlePageProgressVideo).visibility=GONE
                        // As a lifecycle observer, the player follows this view's lifecycle
                        // events and is released when the view is destroyed.
                        viewLifecycleOwner.lifecycle.addObserver(fragmentView.findViewById<YouTubePlayerView>(R.id.page_video_player_view))
                        // The video ID is fixed, so every page plays the same video, which starts
                        // at 0 seconds once the player reports ready.
                        fragmentView.findViewById<YouTubePlayerView>(R.id.page_video_player_view).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                            override fun onReady(youTubePlayer: YouTubePlayer) {
                                youTubePlayer.loadVideo("ANccgDlW8d8", 0F)
                            }
                        })

                    }
                }
            })
        }else{

            // Offline: hide the spinner, show the no-connection layout and a short toast.
            fragmentView.findViewById<ProgressBar>(R.id.singlePageProgressVideo).visibility=GONE
            fragmentView.findViewById<FrameLayout>(R.id.singlePageWithVideoNoConnectionLayout).visibility= VISIBLE
            Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT).show()
        }

    }

    // custom view model factory class
    class CustomSinglePageViewModelFactory(private val language: String,private val pageNumber : Int) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored and a SinglePageViewModel is always returned, so the unchecked
         * cast holds only when that class, or a supertype of it, is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SinglePageViewModel(language,pageNumber) as T
        }
    }
}
