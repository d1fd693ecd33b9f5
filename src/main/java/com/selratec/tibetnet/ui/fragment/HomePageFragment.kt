/*
 * Shows a list of news in a RecyclerView, loading it through HomeViewModel's LiveData when online
 * and from the view model's newsDao when offline, and sends taps to a details, video or photo
 * screen based on the tapped item's fields. The shared state is newsArrayList: each load clears
 * and refills it, a fresh HomeAdapter is built over it, and the click listener indexes into it by
 * adapter position. homeViewModel is assigned only inside loadHomeContent, and the refresh
 * listener reads it from there. The options menu wires a SearchView whose submitted queries
 * navigate to the search result screen, while two top-level helpers style the activity toolbar and
 * turn child clicks into position callbacks.
 */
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.HomeAdapter
import com.selratec.tibetnet.ui.adapter.HomeLoaderAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_home_page.view.*
import kotlinx.coroutines.launch

class HomePageFragment : Fragment() {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Kept as a fragment field, so it outlives the view; when onCreateView runs again with items
     * still held, they are shown without a new load.
     */
    private var newsArrayList : ArrayList<News> = ArrayList()

    lateinit var searchView: SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener
    private lateinit var onItemClickListener: OnItemClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView  =  inflater.inflate(R.layout.fragment_home_page, container, false)
        rootView.homeRecycleView.layoutManager = LinearLayoutManager(context)

        // HomeLoaderAdapter fills the list only until the first news arrives, when a HomeAdapter
        // replaces it.
        val adapter = HomeLoaderAdapter(context!!)
        rootView.homeRecycleView.adapter =  adapter

        setHasOptionsMenu(true)
        setHomeToolbar(context!!)

        // The destination is chosen by which fields are set: neither videoId nor gallery opens the
        // details screen; a videoId opens the video player even if gallery is also set, because
        // that branch is checked first; only gallery opens the photo screen. Each branch passes
        // the item both as the action's argument and through its named property.
        onItemClickListener = object : OnItemClickListener{
            override fun onItemClicked(position: Int, view: View) {
                val selectedNews: News = newsArrayList[position]
                if(selectedNews.videoId == null && selectedNews.gallery == null
                ) {
                    val action = HomePageFragmentDirections.actionHomePageFragmentToNewsDetailsFragment(selectedNews)
                    action.selectedNewsInfo = selectedNews
                    view.findNavController().navigate(action)
                }
                else if (selectedNews.videoId != null){
                    val action = HomePageFragmentDirections.actionHomePageFragmentToVideoPlayerFragment(selectedNews)
                    action.selectedVideo = selectedNews
                    view.findNavController().navigate(action)
                }else if (selectedNews.gallery != null) {
                    val action = HomePageFragmentDirections.actionHomePageFragmentToPhotoDetailsPageFragment(selectedNews)
                    action.selectedPhotoNews = selectedNews
                    view.findNavController().navigate(action)
                }
            }
        }

        // Set the swipe refresh colors.
        rootView.swipeRefresh.setColorSchemeResources(R.color.flagYellow, R.color.flagRed,  R.color.flagGreens)
        rootView.swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark)

        // An empty list means nothing has been loaded yet, so the spinner is shown and a load
        // starts; otherwise the held items are bound directly and the view model is not consulted.
        if (newsArrayList.isEmpty()){
            // Show loading spinner.
            rootView.swipeRefresh.isRefreshing = true
            loadHomeContent(rootView)

        } else {
            val newsAdapter = HomeAdapter(newsArrayList, context!!)
            rootView.homeRecycleView.adapter = newsAdapter
            rootView.homeRecycleView.addOnItemClickListener(onItemClickListener)
        }

        // Connectivity is checked again on every pull, so one screen can switch between network
        // and database sources from one refresh to the next.
        rootView.swipeRefresh.setOnRefreshListener {
            val generalMethodObject = GeneralHelper()
            val isOnline = generalMethodObject.isOnline(context!!)
            if (isOnline){
                // A view that never observed the news (created offline, or again with news held)
                // starts observing first, so the refreshed news reaches it.
                if (!homeViewModel.newsListLiveDate.hasObservers()) loadHomeContent(rootView)
                homeViewModel.refreshNews()
            }
            else {
                // Offline: fall back to the news stored in the database.
                lifecycleScope.launch {
                    // Reads the stored news for the language the view model currently holds; an
                    // empty result leaves the current list and adapter untouched.
                    val news = homeViewModel.newsDao.getNews(homeViewModel.selectedLanguage)
                    if (news.isNotEmpty()) {
                        newsArrayList.clear()
                        newsArrayList.addAll(news)
                        val newsAdapter =
                            HomeAdapter(
                                newsArrayList,
                                context!!
                            )
                        rootView.homeRecycleView.adapter = newsAdapter
                        rootView.homeRecycleView.addOnItemClickListener(onItemClickListener)
                    }
                    else Toast.makeText(
                        context, "Not Connected to Internet", Toast.LENGTH_SHORT
                    )
                        .show()
                }
                // The spinner stops straight away, because launch returns before the database read
                // inside the coroutine has finished.
                rootView.swipeRefresh.isRefreshing = false
            }
        }
        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        val searchViewItem = menu.findItem(R.id.action_search)
        if (searchViewItem != null){
            // searchView is assigned only when the inflated menu contains action_search.
            searchView = searchViewItem.actionView as SearchView
        }

        // The listener is kept in a field so onOptionsItemSelected can attach it again later.
        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null or empty submit only writes a log entry and navigates nowhere.
                if (query == null || query.isEmpty())
                    Log.i("Search", "empty")
                else {
                    // Collapsing the search view back to its icon before leaving dismisses the
                    // open query field.
                    searchView.isIconified = true
                    // view is null once the fragment's view is gone, in which case nothing
                    // happens; popping up to searchResultFragment inclusively swaps an existing
                    // results screen for the new one instead of stacking another.
                    view?.let { fragmentView ->
                        fragmentView.findNavController().navigate(R.id.searchResultFragment,
                            bundleOf("searchQuery" to query),
                            NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true)
                                .build()
                        )
                    }
                }
                // Returning false lets the SearchView also run its default submit handling.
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
        return when (item.itemId) {
            // Returning false leaves the search item to normal menu handling, such as expanding
            // its action view.
            R.id.action_search -> {
                false
            }
            else -> {
                searchView.setOnQueryTextListener(onQueryTextListener)
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun loadHomeContent(fragmentView: View) {
        val generalMethodObject = GeneralHelper()
        val isOnline = generalMethodObject.isOnline(context!!)

        // ViewModelProvider(this) is scoped to the fragment, so each call returns the same
        // instance while the fragment lives, and its state survives recreation of the view.
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Assumes the hosting activity is a HomeActivity; any other host fails at this cast.
        homeViewModel.selectedLanguage = (activity as HomeActivity).currentLanguage
        homeViewModel.changeHomeRepository()

        // isOnline decides once per call which source is used; this call never switches sources
        // later.
        if(isOnline)
            // Observing with viewLifecycleOwner ends the subscription when the view is destroyed,
            // which is why the refresh listener can find no observers on a later view.
            homeViewModel.newsListLiveDate.observe(viewLifecycleOwner, Observer { news ->
                news?.let {
                    newsArrayList.clear()
                    newsArrayList.addAll(it)
                    val newsAdapter =
                        HomeAdapter(
                            newsArrayList,
                            context!!
                        )
                    fragmentView.homeRecycleView.adapter = newsAdapter
                    fragmentView.homeRecycleView.addOnItemClickListener(onItemClickListener)
                }
                // The spinner stops on every emission, including a null one that leaves the list
                // unchanged.
                fragmentView.swipeRefresh.isRefreshing = false
            })

        else {
            // Offline: fall back to the news stored in the database.
            lifecycleScope.launch {
                val news = homeViewModel.newsDao.getNews(homeViewModel.selectedLanguage)
                if (news.isNotEmpty()) {
                    newsArrayList.clear()
                    newsArrayList.addAll(news)
                    val newsAdapter =
                        HomeAdapter(
                            newsArrayList,
                            context!!
                        )
                    fragmentView.homeRecycleView.adapter = newsAdapter
                    fragmentView.homeRecycleView.addOnItemClickListener(onItemClickListener)
                }
                else Toast.makeText(
                    context, "Not Connected to Internet", Toast.LENGTH_SHORT
                )
                    .show()
            }

            // As in the refresh path, this runs before the launched database read completes.
            fragmentView.swipeRefresh.isRefreshing = false
        }
    }
}

/**
 * The context must be an AppCompatActivity that contains homePageToolbar, toolBarImageView and
 * toolbar_title, or the cast or lookups fail. The menu is cleared before being inflated, so
 * repeated calls do not add duplicate items; the default title is blanked and the TextView shows
 * the string resource instead.
 */
internal fun setHomeToolbar(context: Context?) {
    val activity = context as AppCompatActivity
    val toolbar = activity.findViewById<Toolbar>(R.id.homePageToolbar)
    toolbar.title = ""
    toolbar.menu.clear()
    toolbar.inflateMenu(R.menu.home_menu)
    val imageView = activity.findViewById<ImageView>(R.id.toolBarImageView)

    imageView.visibility = View.VISIBLE
    Glide.with(activity).load(R.drawable.app_icon).centerInside().into(imageView)

    val customToolbarTitle = activity.findViewById<TextView>(R.id.toolbar_title)
    // The typeface is created from the asset file on every call; nothing caches it.
    customToolbarTitle.typeface = Typeface.createFromAsset(activity.assets, "fonts/TrajanPro-Regular.ttf")
    customToolbarTitle.text = activity.resources.getString(R.string.cta)
    customToolbarTitle.textSize = 13f

}
/**
 * Adds clicks by attaching a listener to each child view as it enters the window and removing it
 * on detach, so recycled views carry no stale listener. The position is read from the holder at
 * click time, so it reflects the item currently bound to that view.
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
