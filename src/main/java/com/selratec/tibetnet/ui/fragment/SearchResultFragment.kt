/*
 * Shows the search results for a query that arrives as a navigation argument. onCreateView builds
 * a SearchViewModel through the nested factory, using the host activity's current language and the
 * query. It then starts the refresh spinner, asks the view model to reload, and attaches the list
 * observer through loadSearchResults. Each non-null list the observer receives refills
 * searchArrayList and installs a new HomeAdapter. A tap on an item opens the article, video or
 * photo screen, chosen by that item's fields. The host activity's toolbar is switched to a plain
 * "Search" title.
 */
package com.selratec.tibetnet.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.HomeAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.SearchViewModel

class SearchResultFragment : Fragment() {

    /**
     * Assigned in onCreateView before loadSearchResults runs, because the observer attaches this
     * listener to the RecyclerView on every emission.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * Shared state: the observer clears and refills it, HomeAdapter displays this same list, and
     * the click listener indexes it by position, so the positions line up.
     */
    private var searchArrayList: ArrayList<News> = arrayListOf()
    private lateinit var searchViewModel: SearchViewModel


    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View {
        val fragmentRootView = inflater.inflate(R.layout.fragment_seach_result, container, false)
        val args = SearchResultFragmentArgs.fromBundle(requireArguments())
        // The !! throws if the navigation argument is null.
        val searchQuery = args.searchQuery!!

        val layoutManager = LinearLayoutManager(context)
        val recyclerView = fragmentRootView.findViewById<RecyclerView>(R.id.searchRecycleView)
        recyclerView.layoutManager = layoutManager
        fragmentRootView.findViewById<SwipeRefreshLayout>(R.id.searchSwipeRefresh)
            .setColorSchemeResources(R.color.flagYellow, R.color.flagRed, R.color.flagGreens)

        // The provider is scoped to this fragment, so the factory's language and query are used
        // only when no SearchViewModel is stored yet. An existing instance, with its original
        // query, is reused across configuration changes.
        searchViewModel = ViewModelProvider(
            this,
            SearchListViewModelFactory(
                (activity as HomeActivity).currentLanguage,
                searchQuery

            )
        ).get(SearchViewModel::class.java)


        fragmentRootView.findViewById<SwipeRefreshLayout>(R.id.searchSwipeRefresh)
            .apply {
                setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark)
                // The spinner is shown before loading starts; the observer in loadSearchResults
                // turns it off when any value, including null, arrives.
                isRefreshing = true
                // The reload is requested before the observer is attached at the end of
                // onCreateView; LiveData delivers the latest value to an observer once it becomes
                // active.
                searchViewModel.reloadSearch()
            }
        fragmentRootView.findViewById<SwipeRefreshLayout>(R.id.searchSwipeRefresh)
            .setOnRefreshListener {
                // A view opened offline observes nothing yet; the pull attaches the observer first.
                if (!searchViewModel.searchListLiveData.hasObservers()) loadSearchResults(fragmentRootView)
                searchViewModel.reloadSearch()
            }

        onItemClickListener = object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {


                val selectedNewsInfo = searchArrayList[position]
                // Routing rule: with neither videoId nor gallery the item opens as an article. A
                // videoId takes priority over a gallery, so an item that has both goes to the
                // video player.
                if (selectedNewsInfo.videoId == null && selectedNewsInfo.gallery == null) {
                    val action =
                        SearchResultFragmentDirections.actionSearchResultFragmentToNewsDetailsFragment(
                            selectedNewsInfo
                        )
                    action.selectedNewsInfo = selectedNewsInfo
                    view.findNavController().navigate(action)
                } else if (selectedNewsInfo.videoId != null) {
                    val action =
                        SearchResultFragmentDirections.actionSearchResultFragmentToVideoPlayerFragment(
                            selectedNewsInfo
                        )
                    action.selectedVideo = selectedNewsInfo
                    view.findNavController().navigate(action)
                } else if (selectedNewsInfo.gallery != null) {
                    val action =
                        SearchResultFragmentDirections.actionSearchResultFragmentToPhotoDetailsPageFragment(
                            selectedNewsInfo
                        )
                    action.selectedPhotoNews = selectedNewsInfo
                    view.findNavController().navigate(action)
                }

            }
        }
        loadSearchResults(fragmentRootView)
        // Runs while the fragment is attached, so context is non-null here; setSearchListToolbar
        // expects that context to be an AppCompatActivity.
        setSearchListToolbar(context!!)


        return fragmentRootView
    }



    @SuppressLint("NotifyDataSetChanged")
    private fun loadSearchResults(fragmentView: View) {


        // The online state is read here. When offline, no observer is attached until a pull to
        // refresh calls this again.
        if (GeneralHelper().isOnline(context!!)) {
            // The observation is tied to the view lifecycle and ends when the view is destroyed.
            // Calling this method again while online would add a second observer, which the
            // hasObservers check in the refresh listener avoids.
            searchViewModel.searchListLiveData.observe(
                viewLifecycleOwner,
                Observer { listFromRemote->
                    if (listFromRemote != null) {
                        searchArrayList.clear()
                        searchArrayList.addAll(listFromRemote)
                        // A fresh adapter is built on every emission instead of notifying the
                        // existing one.
                        val searchAdapter = HomeAdapter(searchArrayList, context!!)

                        fragmentView.findViewById<RecyclerView>(R.id.searchRecycleView).apply {
                            adapter = searchAdapter
                        }
                        fragmentView.findViewById<RecyclerView>(R.id.searchRecycleView)
                            .addOnItemClickListener(onItemClickListener)
                    }
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.searchSwipeRefresh).isRefreshing =
                        false
                })
        } else {
            // Offline, the current list stays as it is; only the message is shown and the spinner
            // is stopped.
            Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT).show()
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.searchSwipeRefresh).isRefreshing =
                false

        }


    }

    /**
     * Edits the host activity's toolbar directly: it hides the toolbar image and sets the title to
     * "Search" in Roboto at size 18. Only IllegalStateException is caught and logged; any other
     * exception propagates to onCreateView.
     */
    private fun setSearchListToolbar(context: Context) {
        try {
            val toolBar = (context as AppCompatActivity).findViewById<Toolbar>(R.id.homePageToolbar)
            toolBar.findViewById<ImageView>(R.id.toolBarImageView).visibility = View.GONE
            toolBar.findViewById<TextView>(R.id.toolbar_title).text = "Search"
            toolBar.findViewById<TextView>(R.id.toolbar_title).typeface = Typeface.createFromAsset(
                (context).assets,
                "fonts/Roboto-Regular.ttf"
            )
            toolBar.findViewById<TextView>(R.id.toolbar_title).textSize = 18F
            // inflateMenu adds to the existing menu, so clearing it first removes items left by
            // the previous screen.
            toolBar.menu.clear()
            toolBar.inflateMenu(R.menu.dummy_menu)
        } catch (e: IllegalStateException) {
            Log.e("Error", "Toolbar issue")
        }

    }

    /**
     * Carries the language and query into SearchViewModel's constructor, which takes arguments,
     * and returns that view model whatever class is requested.
     */
    class SearchListViewModelFactory(
        private val language: String,
        private val searchQuery: String
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SearchViewModel(language, searchQuery) as T
        }
    }


}
