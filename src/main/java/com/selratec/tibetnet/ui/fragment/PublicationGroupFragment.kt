/*
 * Shows a two-column grid of press book groups, with the "isPeriodicals" argument choosing which
 * kind the view model loads. onCreateView styles the host activity's toolbar, then either rebuilds
 * the adapter from the list already held or starts the refresh spinner and calls
 * loadPeriodicalGroupContent. That method checks connectivity and observes a view model scoped to
 * the parent fragment; each non-null emission replaces the shared list, installs a new adapter and
 * stops the spinner. Item clicks map the clicked row's adapter position back into that same list
 * and navigate to the publication list. The menu's search view opens the search result screen when
 * a query is submitted.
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

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.PressBookGroup
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.PublicationGroupAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.PublicationGroupViewModel

import kotlinx.android.synthetic.main.fragment_publication_group.view.*

class PublicationGroupFragment : Fragment() {

    lateinit var publicationGroupAdapter: PublicationGroupAdapter
    // Lives as long as the fragment instance, not its view, so a recreated view can reuse it
    // without reloading. The observer refills it and click handling indexes into it, so it must
    // match what the adapter shows.
    private val publicationGroupArrayList = arrayListOf<PressBookGroup>()
    lateinit var searchView: SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener
    private lateinit var onItemClickListener: OnPublicationGroupItemClickListener
    private var isPeriodicals: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The fragment must be created with arguments; without them it throws here.
        val args = arguments ?: throw NullPointerException()
        // Defaults to true when the key is absent.
        isPeriodicals = args.getBoolean("isPeriodicals", true)

        val rootView = inflater.inflate(R.layout.fragment_publication_group, container, false)

        rootView.publicationGroupNoConnectionLayout.visibility = View.GONE
        // Throws if the fragment is not attached.
        val context = context!!
        setHomeToolbar(context)

        val gridLayoutManager = GridLayoutManager(context, 2)
        rootView.publicationGroupRecycleView.layoutManager = gridLayoutManager

        // Built before either branch below, because both the cached path and the load path
        // register it on the list.
        onItemClickListener = object : OnPublicationGroupItemClickListener {
            override fun onItemClicked(position: Int, view: View) {

                val selectedPublicationGroup = publicationGroupArrayList[position]
                val action = PublicationGroupFragmentDirections.actionPublicationGroupFragmentToPublicationListFragment(selectedPublicationGroup)

                action.selectedPublicationGroup = selectedPublicationGroup

                rootView.findNavController().navigate(action)
            }

        }

        rootView.periodicalGroupSwipeRefresh.setColorSchemeResources(
            R.color.flagYellow, R.color.flagRed,
            R.color.flagGreens
        )
        rootView.periodicalGroupSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark)

        // The list is empty on the first creation and non-empty when the view is recreated, for
        // example after navigating back. In that case the held items are shown again with no
        // network call.
        if (publicationGroupArrayList.isEmpty()) {
            rootView.periodicalGroupSwipeRefresh.isRefreshing = true
            loadPeriodicalGroupContent(rootView)
        }else{
            publicationGroupAdapter = PublicationGroupAdapter(publicationGroupArrayList, context)

            rootView.publicationGroupRecycleView.adapter = publicationGroupAdapter
            rootView.publicationGroupRecycleView.addOnItemClickListener(onItemClickListener)
        }

        setHasOptionsMenu(true)

        // Pull-to-refresh runs the same load path as the first creation.
        rootView.periodicalGroupSwipeRefresh.setOnRefreshListener {

                loadPeriodicalGroupContent(rootView)

        }

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)

        val homeMenuItem = menu.findItem(R.id.action_search)

        if (homeMenuItem != null) {
            searchView = homeMenuItem.actionView as SearchView
        }

        // Kept in a field so onOptionsItemSelected can attach it again.
        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                if (query.isNullOrEmpty()) {
                    Log.i("Search", "empty")
                } else {
                    // Collapses the search view to its icon before leaving this screen.
                    searchView.isIconified = true

                    // popUpTo the search result destination, inclusive, so repeated searches
                    // replace the result screen instead of stacking copies. The safe calls skip
                    // navigation when the view is gone.
                    view?.findNavController()?.navigate(
                        R.id.searchResultFragment,
                        bundleOf("searchQuery" to query),
                        NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build()
                    )

                }
                // Returning false leaves the SearchView free to run its default submit handling.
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

        // Not consuming the search item lets its action view expand. Any other item re-registers
        // the query listener, then defers to the default handling.
        return if (item.itemId == R.id.action_search) {
            false
        } else {
            searchView.setOnQueryTextListener(onQueryTextListener)
            super.onOptionsItemSelected(item)
        }


    }

    // Requires the host context to be an AppCompatActivity. It clears the toolbar title, replaces
    // its menu, shows the app icon through Glide and sets a custom asset font on the title at 13
    // sp.
    private fun setHomeToolbar(context: Context) {

        val toolbar = (context as AppCompatActivity).findViewById<Toolbar>(R.id.homePageToolbar)

        toolbar.title = ""

        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.home_menu)

        val imageView = context.findViewById<ImageView>(R.id.toolBarImageView)
        imageView.visibility = View.VISIBLE

        Glide.with(context).load(R.drawable.app_icon)
            .centerInside()
            .into(imageView)

        val title = context.findViewById<TextView>(R.id.toolbar_title)
        title.typeface = Typeface.createFromAsset(context.assets, "fonts/TrajanPro-Regular.ttf")

        title.text = context.resources.getString(R.string.cta)
        title.textSize = 13f

    }

    private fun loadPeriodicalGroupContent(fragmentView: View) {

        val generalHelper = GeneralHelper()

        // Offline devices skip the view model entirely and get the no-connection layout instead.
        if (generalHelper.isOnline(context!!)) {
            fragmentView.publicationGroupNoConnectionLayout.visibility = View.GONE

            // Requires the host to be HomeActivity; its current language is passed to the view
            // model factory.
            val currentLanguage = (activity as HomeActivity).currentLanguage

            val customViewModelFactory = CustomViewModelFactory(currentLanguage)

            // Scoped to the parent fragment, so the view model outlives this fragment's view and
            // is shared with that parent's other children. The cast needs a parent fragment to
            // exist.
            val publicationGroupViewModel =
                ViewModelProvider(
                    parentFragment as ViewModelStoreOwner,
                    customViewModelFactory
                ).get(
                    PublicationGroupViewModel::class.java
                )

            // Set before refreshList so the flag is in place when the refresh runs.
            publicationGroupViewModel.isPeriodicals = isPeriodicals

            publicationGroupViewModel.refreshList()

            // Observing with viewLifecycleOwner ends delivery when this view is destroyed.
            publicationGroupViewModel.publicationGroupLiveDate
                .observe(viewLifecycleOwner, Observer {

                    // A null emission changes nothing and leaves the spinner running.
                    it?.let {
                        // The items are copied into the fragment's own list rather than keeping a
                        // reference to the emitted one.
                        publicationGroupArrayList.clear()
                        publicationGroupArrayList.addAll(it)
                        publicationGroupAdapter =
                            PublicationGroupAdapter(
                                publicationGroupArrayList,
                                context!!
                            )
                        fragmentView.publicationGroupRecycleView.adapter =
                            publicationGroupAdapter

                        fragmentView.publicationGroupRecycleView.addOnItemClickListener(
                            onItemClickListener
                        )

                        fragmentView.periodicalGroupSwipeRefresh.isRefreshing = false
                    }


                })

        } else {
            // The no-connection layout is shown only here, when the device is offline, and hidden
            // again by a load that finds it online.
            fragmentView.publicationGroupNoConnectionLayout.visibility = View.VISIBLE
            // Stops the spinner so an offline refresh does not spin forever.
            fragmentView.periodicalGroupSwipeRefresh.isRefreshing = false
        }
    }

    // Sets a click listener on every child view while it is attached to the list
    fun RecyclerView.addOnItemClickListener(onClickListener: OnPublicationGroupItemClickListener) {

        // Click listeners are set per child as it attaches and removed on detach, so a recycled
        // view carries no stale handler.
        this.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }

            override fun onChildViewAttachedToWindow(view: View) {

                view.setOnClickListener {

                    // The position is read at click time, so it reflects where the holder sits now
                    // rather than where it was bound.
                    val holder = getChildViewHolder(view)
                    onClickListener.onItemClicked(holder.adapterPosition, view)


                }
            }


        })

    }


    // Callback used to report which grid position was tapped.
    interface OnPublicationGroupItemClickListener {

        fun onItemClicked(position: Int, view: View)
    }

}
