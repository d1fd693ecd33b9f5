package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.repository.datasource.NetworkState
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.NewsListAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.NewsListViewModel

/**This fragment displays all the NewsListDetails
 * a paging library is used with a combination of android architecture components
 * to lazy load the list
 * internet check is done here
 *
 * ========================
 * features :
 * ========================
 *      - Uses Android jetpack paging lib
 *      - internet check is done here
 * */
class NewsListingFragment : Fragment() {

    /**
     * Read from the "categoryNumber" argument with a default of 1131, then passed with the
     * language to the view model factory.
     */
    private var categoryNumber = 0
    lateinit var rootView: View
    private lateinit var newsListAdapter: NewsListAdapter
    private lateinit var newsListViewModel: NewsListViewModel
    /**
     * Bound method reference, so every adapter row tap lands in onNewsClicked.
     */
    private val clickListener: (News) -> Unit = this::onNewsClicked
    /**
     * This lives on the fragment instance, not the view, so it is still filled when the view is
     * rebuilt from the back stack.
     */
    private var newsArrayList = ArrayList<News>()
    lateinit var searchView: SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_news_listing, container, false)

        // Hidden first; it is shown only when the online check fails.
        rootView.findViewById<FrameLayout>(R.id.newsListNoConnectionLayout).visibility = View.GONE

        //enabling the options menu in this fragment itself
        setHasOptionsMenu(true)

        //accessing and storing the category number using the arguments pack
        categoryNumber = arguments!!.getInt("categoryNumber", 1131)

        //setting homeToolbar just like what is done in activities
        setHomeToolbar(context!!)
        //customizing the swipe refresh layout colors
        rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).setColorSchemeResources(R.color.flagYellow, R.color.flagRed, R.color.flagGreens)

        rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark)

        //getting the current  app language from homeActivity and managing the ViewModel
        val newsListViewModelFactory = NewsListViewModelFactory((activity as HomeActivity).currentLanguage, categoryNumber)

        //instantiating the ViewModel object
        newsListViewModel = ViewModelProvider(this, newsListViewModelFactory).get(
            NewsListViewModel::class.java)

        // Only a first load shows the spinner; a rebuilt view with items already collected skips
        // it.
        if (newsArrayList.isEmpty()) {
            //until the data arrives, a progressbar is shown to the user
            rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing = true
        }

        //adding and binding the adapter
        newsListAdapter = NewsListAdapter(context!!, clickListener)

        // A view created offline has no observers yet: once online, the first pull attaches them.
        rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).setOnRefreshListener {
            if (newsListViewModel.posts.hasObservers()) newsListViewModel.refresh()
            else if (GeneralHelper().isOnline(context!!)) {
                rootView.findViewById<FrameLayout>(R.id.newsListNoConnectionLayout).visibility = View.GONE
                observeLiveData()
                initializeList()
            } else rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing = false
        }

        //checking for internet
        val generalHelper = GeneralHelper()

        //if there is internet
        if (generalHelper.isOnline(context!!)) {

            // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
            // and are registered again on recreation.
            observeLiveData()
            initializeList()

        } else {
            // When offline, no observers or adapter are attached, so the list stays empty until
            // a pull to refresh finds the device online.
            rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing = false

            rootView.findViewById<FrameLayout>(R.id.newsListNoConnectionLayout).visibility = View.VISIBLE

        }

        return rootView

    }

    /**
     * The context must be an AppCompatActivity that holds these toolbar views, or the casts throw.
     */
    private fun setHomeToolbar(context: Context) {
        //accessing and setting the toolbar
        val myToolbar = (context as AppCompatActivity).findViewById(R.id.homePageToolbar) as Toolbar
        // The empty title leaves room for the custom TextView title set below.
        myToolbar.title = ""

        //the toolbar menu is cleared and inflated again
        myToolbar.menu.clear()
        // The menu is cleared first so repeated calls do not stack duplicate items.
        myToolbar.inflateMenu(R.menu.home_menu)

        //Setting the app logo in the Toolbar
        val logoImageView = context.findViewById(R.id.toolBarImageView) as ImageView
        logoImageView.visibility = View.VISIBLE
        Glide.with(context)
            .load(R.drawable.app_icon)
            .centerInside()
            .into(logoImageView)
        val titleDateTextView = context.findViewById(R.id.toolbar_title) as TextView
        val myCustomFont = Typeface.createFromAsset(context.assets, "fonts/TrajanPro-Regular.ttf")
        titleDateTextView.typeface = myCustomFont
        titleDateTextView.text = context.resources.getString(R.string.cta)
        titleDateTextView.textSize = 13f

    }

    private fun observeLiveData() {

        //observing the paged news list
        newsListViewModel.posts.observe(viewLifecycleOwner, Observer<PagedList<News>> { newsList ->

            if (newsList != null) {
                newsListAdapter.submitList(newsList)
                // Every submitted page list is appended, so this list only grows and is never
                // cleared here.
                newsArrayList.addAll(newsList)
            }

        })
        newsListViewModel.networkState.observe(viewLifecycleOwner, Observer<NetworkState> { networkState ->
            if (networkState != null) {

                when {

                    // Identity comparison: only the shared NetworkState instances match, and any
                    // other instance leaves the spinner unchanged.
                    NetworkState.LOADED === networkState -> //stop the progress
                        rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing = false

                    NetworkState.LOADING === networkState -> ///start progress
                        rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing = true

                    NetworkState.ERROR === networkState -> //stop the progress
                        rootView.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing = false

                }
            }
        })
    }

    private fun initializeList() {
        rootView.findViewById<RecyclerView>(R.id.newsListingRecycleView).layoutManager = LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.newsListingRecycleView).adapter = newsListAdapter

    }

    //this is from the newsListAdapter
    private fun onNewsClicked(selectedNews: News) {

        // Items with neither a video nor a gallery open the plain details screen.
        if(selectedNews.videoId.isNullOrEmpty() && selectedNews.gallery.isNullOrEmpty()) {
            val actionNewsListingFragmentToNewsDetailsFragment = NewsListingFragmentDirections.actionNewsListingFragmentToNewsDetailsFragment(selectedNews)
            actionNewsListingFragmentToNewsDetailsFragment.selectedNewsInfo = selectedNews
            rootView.findNavController().navigate(actionNewsListingFragmentToNewsDetailsFragment)
            return
        }


        // Video is checked before gallery, so an item with both opens the video player.
        if (!selectedNews.videoId.isNullOrEmpty()) {
            val actionNewsListingFragmentToVideoPlayerFragment = NewsListingFragmentDirections.actionNewsListingFragmentToVideoPlayerFragment(selectedNews)
            actionNewsListingFragmentToVideoPlayerFragment.selectedVideo = selectedNews

            rootView.findNavController().navigate(actionNewsListingFragmentToVideoPlayerFragment)
            return
        }

        if (selectedNews.gallery != null) {

            val actionNewsListingFragmentToPhotoDetailsPageFragment = NewsListingFragmentDirections.actionNewsListingFragmentToPhotoDetailsPageFragment(selectedNews)

            actionNewsListingFragmentToPhotoDetailsPageFragment.selectedPhotoNews = selectedNews

            rootView.findNavController().navigate(actionNewsListingFragmentToPhotoDetailsPageFragment)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the options menu from XML
        inflater.inflate(R.menu.home_menu, menu)

        //setting up the searchview
        val searchItem = menu.findItem(R.id.action_search)

        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
        }

        // Only a non-empty submit navigates; typing does nothing here.
        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                if (query.isNullOrEmpty()) {
                    Log.i("Search", "empty")
                } else {

                    // Collapse the search view
                    searchView.isIconified = true

                    // Popping up to searchResultFragment inclusively keeps only one results screen
                    // on the back stack across repeated searches.
                    view?.findNavController()?.navigate(R.id.searchResultFragment, bundleOf("searchQuery" to query), NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build())

                }
                // Returning false lets SearchView also run its default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                return false
            }
        }
        searchView.setOnQueryTextListener(onQueryTextListener)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            // Returning false leaves the search item to the activity.
            R.id.action_search -> {
                //returning false leaves the search item to the activity
                return false
            }

            else -> {
                // The fragment's query listener is set again whenever any other item is selected.
                searchView.setOnQueryTextListener(onQueryTextListener)
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

}
