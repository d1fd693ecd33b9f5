/*
 * Shows a pull-to-refresh list of statements for one slug, loaded by a StatementListViewModel
 * built from the host activity's current language and the slug argument. onCreateView sets up the
 * shared toolbar, the spinner, the ViewModel and the adapter. It attaches the LiveData observers
 * and the RecyclerView only when online; offline, it shows the no-connection layout and leaves a
 * later swipe to try again. The network-state observer drives the spinner, and the statements
 * observer feeds the adapter. A search submitted in the toolbar goes to the search result screen,
 * and tapping a row opens the news details screen for that item.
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
import com.selratec.tibetnet.viewModel.StatementListViewModel

class StatementListingFragment : Fragment() {

    private var statementArrayList = ArrayList<News>()

    private lateinit var statementListAdapter: NewsListAdapter
    private lateinit var statementListViewModel: StatementListViewModel
    private lateinit var statementSlugName: String
    lateinit var rootView: View
    lateinit var searchView: SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener

    /**
     * A bound reference, so the adapter can report the tapped News straight to onStatementClicked.
     */
    private val clickListener: (News) -> Unit = this@StatementListingFragment::onStatementClicked

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_statement_listing, container, false)
        // Hidden at first; only the offline branch below or a failed refresh path leaves it in its
        // final state.
        rootView.findViewById<FrameLayout>(R.id.statementListNoConnectionLayout).visibility = View.GONE
        // The default slug is used only when the key is absent; a null arguments bundle makes the
        // !! throw.
        statementSlugName = arguments!!.getString("statementSlugName", "his-holiness-the-dalai-lama")
        setHasOptionsMenu(true)
        // Needs a context that is an AppCompatActivity, because setHomeToolbar casts it.
        setHomeToolbar(context!!)

        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).setColorSchemeResources(R.color.flagYellow, R.color.flagRed, R.color.flagGreens)
        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark)

        // The host activity must be a HomeActivity, or this cast throws.
        val currentLanguage = (activity as HomeActivity).currentLanguage
        val statementListViewModelFactory = StatementListViewModelFactory(currentLanguage, statementSlugName)
        // Scoped to this fragment, so the same ViewModel outlives view recreation; the factory's
        // language and slug count only when it is first created.
        statementListViewModel = ViewModelProvider(this, statementListViewModelFactory).get(StatementListViewModel::class.java)
        // The spinner starts on; the LOADED or ERROR state, or the offline branch, turns it off.
        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).isRefreshing = true
        statementListAdapter = NewsListAdapter(context!!, clickListener)

        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).setOnRefreshListener {
            // The observers are bound to viewLifecycleOwner, so hasObservers is true only once the
            // online path has run for this view. In that case a swipe just reloads. Otherwise the
            // first setup runs if the device is now online, and if not, the spinner is stopped.
            if (statementListViewModel.getStatements().hasObservers()) statementListViewModel.refresh()
            else if (GeneralHelper().isOnline(context!!)) {
                rootView.findViewById<FrameLayout>(R.id.statementListNoConnectionLayout).visibility = View.GONE
                observeLiveData()
                initializeList()
            } else rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).isRefreshing = false
        }
        // Connectivity is checked once per view creation; the observers and the adapter are
        // attached only on the online path, or by a later pull to refresh once online.
        if (GeneralHelper().isOnline(context!!)) {
            observeLiveData()
            initializeList()
        } else {
            rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).isRefreshing = false
            rootView.findViewById<FrameLayout>(R.id.statementListNoConnectionLayout).visibility = View.VISIBLE
        }

        return rootView
    }

    /**
     * home_menu must contain action_search, because searchView is lateinit and the listener is set
     * on it unconditionally below.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
        }

        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query == null || query.isEmpty()) {
                    Log.i("Search", "empty")
                } else {
                    // Collapses the search widget before leaving the screen.
                    searchView.isIconified = true
                    val view: View? = view
                    if (view != null) {
                        // popUpTo with inclusive set removes any existing search result entry
                        // first, so repeated searches replace each other instead of stacking.
                        view.findNavController().navigate(R.id.searchResultFragment, bundleOf("searchQuery" to query),
                                NavOptions.Builder().setPopUpTo(R.id.searchResultFragment
                                        , true).build())
                    }
                }

                // Returning false leaves the SearchView to run its default submit handling.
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
            // The search item is not consumed here
            R.id.action_search -> {
                false
            }
            else -> {
                // Puts the query listener back on the search widget whenever another menu item is
                // chosen.
                searchView.setOnQueryTextListener(onQueryTextListener)
                super.onOptionsItemSelected(item)
            }
        }

    }

    /**
     * Takes over the activity-wide toolbar: it clears the title and menu, inflates home_menu,
     * shows the app icon through Glide and sets the title's font, text and size.
     */
    private fun setHomeToolbar(context: Context) {
        val supportActivity = context as AppCompatActivity
        val customToolbar = supportActivity.findViewById<Toolbar>(R.id.homePageToolbar)
        customToolbar.title = ""
        customToolbar.menu.clear()
        customToolbar.inflateMenu(R.menu.home_menu)
        val customImageView = supportActivity.findViewById<ImageView>(R.id.toolBarImageView)
        customImageView.visibility = View.VISIBLE
        Glide.with(supportActivity).load(R.drawable.app_icon).centerInside().into(customImageView)
        val customTitle = supportActivity.findViewById<TextView>(R.id.toolbar_title)
        customTitle.typeface = Typeface.createFromAsset(supportActivity.assets, "fonts/TrajanPro-Regular.ttf")
        customTitle.text = supportActivity.resources.getString(R.string.cta)
        customTitle.textSize = 13f
    }

    private fun observeLiveData() {
        // Both observers end with the view, so after the view is recreated, refresh or online
        // setup has to attach them again.
        statementListViewModel.getStatements().observe(viewLifecycleOwner, Observer {
            statementListAdapter.submitList(it)
            statementArrayList.addAll(it)
        })
        statementListViewModel.getNetworkState().observe(viewLifecycleOwner, Observer {
            // LOADED and ERROR both stop the spinner, and LOADING starts it.
            if (it != null) {
                when (it) {
                    NetworkState.LOADED -> {
                        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).isRefreshing = false
                    }
                    NetworkState.LOADING -> {
                        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).isRefreshing = true
                    }
                    NetworkState.ERROR -> {
                        rootView.findViewById<SwipeRefreshLayout>(R.id.statementListingSwipeRefresh).isRefreshing = false
                    }
                }
            }

        })
    }

    private fun initializeList() {
        // Until this runs, as on the offline path, the RecyclerView has no adapter and shows
        // nothing.
        rootView.findViewById<RecyclerView>(R.id.statementListingRecycleView).layoutManager = LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.statementListingRecycleView).adapter = statementListAdapter
    }

    private fun onStatementClicked(selectedNews: News) {
        // The selected item is passed both to the generated action and to its setter before
        // navigating.
        val action = StatementListingFragmentDirections.actionStatementListingFragmentToNewsDetailsFragment(selectedNews)
        action.setSelectedNewsInfo(selectedNews)
        rootView.findNavController().navigate(action)
    }

}
