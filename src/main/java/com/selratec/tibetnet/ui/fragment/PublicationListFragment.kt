/*
 * Shows a paged, pull-to-refresh list of the publications in one group chosen on the previous
 * screen, and opens the PDF detail page when one is tapped. onCreateView reads the group from the
 * navigation arguments and builds a PublicationListViewModel through
 * PublicationListViewModelFactory, using the activity's current language and the group's slug and
 * isPublication flag. It then wires up the swipe-refresh, the observers, the RecyclerView and the
 * toolbar. Paged lists from the view model go straight into the adapter, while network states only
 * switch the refresh spinner on or off. The adapter and view model must exist before
 * observeLiveData runs, because its observers use both lateinit fields.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.PressBookGroup
import com.selratec.tibetnet.model.Pressbook
import com.selratec.tibetnet.repository.datasource.NetworkState
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.PublicationListAdapter
import com.selratec.tibetnet.viewModel.PublicationListViewModel

class PublicationListFragment : Fragment() {

    lateinit var rootView: View
    private lateinit var publicationListViewModel: PublicationListViewModel
    private lateinit var publicationListAdapter: PublicationListAdapter
    private lateinit var selectedPublicationGroup: PressBookGroup
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_publication_list, container, false)
        val args = PublicationListFragmentArgs.fromBundle(requireArguments())
        // The double-bang throws if the navigation argument carries no group, and every later step
        // reads this field.
        selectedPublicationGroup = args.selectedPublicationGroup!!

        rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh).setColorSchemeResources(
            R.color.flagYellow,
            R.color.flagRed,
            R.color.flagGreens
        )

        rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh)
            .setProgressBackgroundColorSchemeResource(
                R.color.colorPrimaryDark
            )

        // A ViewModelProvider scoped to this fragment returns the existing view model on later
        // calls, so the factory only runs when none exists yet for this fragment.
        publicationListViewModel = ViewModelProvider(
            this, PublicationListViewModelFactory(
                (activity as HomeActivity).currentLanguage,
                selectedPublicationGroup.slug, selectedPublicationGroup.isPublication
            )
        )
            .get(
                PublicationListViewModel::class.java
            )
        // The spinner is turned on before any network state arrives, so the first load shows
        // progress until LOADED or ERROR turns it off.
        rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh).isRefreshing =
            true
        // This is created before observeLiveData so that the publications observer has an adapter
        // to submit into.
        publicationListAdapter =
            PublicationListAdapter(context!!, clickListener, selectedPublicationGroup.image)
        rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh)
            .setOnRefreshListener {
                publicationListViewModel.refresh()
            }
        observeLiveData()
        initializeList()
        setPublicationListToolbar(context!!)
        return rootView
    }

    private var publicationArrayList: ArrayList<Pressbook> = ArrayList()
    private val clickListener: (Pressbook) -> Unit = ::onPublicationClicked

    /**
     * This reaches into the host activity's toolbar, so the context must be an AppCompatActivity
     * or the cast throws. The group name becomes the title and the toolbar image is hidden.
     */
    private fun setPublicationListToolbar(context: Context) {
        val toolbar =
            (context as AppCompatActivity).findViewById<Toolbar>(R.id.homePageToolbar)

        (toolbar.findViewById<ImageView>(R.id.toolBarImageView)).visibility = View.GONE
        (toolbar.findViewById<TextView>(R.id.toolbar_title)).text = selectedPublicationGroup.name
        (toolbar.findViewById<TextView>(R.id.toolbar_title)).typeface = Typeface.createFromAsset(
            context.assets,
            "fonts/Roboto-Regular.ttf"
        )
        (toolbar.findViewById<TextView>(R.id.toolbar_title)).textSize = 18.toFloat()
        // Clearing first keeps menu items left by a previous screen from staying alongside the
        // ones inflated next.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.dummy_menu)

    }

    private fun observeLiveData() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // and a new pair is added on each onCreateView.
        publicationListViewModel.getPublications().observe(viewLifecycleOwner, Observer {
            publicationListAdapter.submitList(it)
            publicationArrayList.addAll(it)
        })
        publicationListViewModel.getNetworkState().observe(viewLifecycleOwner, Observer {
            // ERROR and LOADED both only hide the spinner, and nothing else here shows the
            // failure.
            when (it) {
                NetworkState.LOADING -> {
                    rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh).isRefreshing =
                        true
                }
                NetworkState.ERROR -> {
                    rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh).isRefreshing =
                        false
                }
                NetworkState.LOADED -> {
                    rootView.findViewById<SwipeRefreshLayout>(R.id.publicationListingSwipeRefresh).isRefreshing =
                        false
                }
            }
        })
    }

    private fun initializeList() {
        val publicationList =
            rootView.findViewById<RecyclerView>(R.id.publicationListingRecycleView)
        publicationList.layoutManager = LinearLayoutManager(context)
        publicationList.adapter = publicationListAdapter
    }

    private fun onPublicationClicked(selectedPublication: Pressbook) {
        // Fall back to the group's image when the publication has none of its own
        if (selectedPublication.featuredImage == null) {
            // This writes into the clicked Pressbook object itself, so the fallback image stays on
            // that list item after returning.
            selectedPublication.featuredImage = selectedPublicationGroup.image
        }
        val action = PublicationListFragmentDirections
            .actionPublicationListFragmentToPdfDetailPageFragment(selectedPublication)
        action.selectedPressBook = selectedPublication
        this.rootView.findNavController().navigate(action)
    }

}
