/*
 * Shows one page whose content is split into swipeable tabs above an image gallery, and titles the
 * activity's shared toolbar from the page number passed in the arguments. onCreateView reads
 * "selectedPageNumber" first, shows a loading overlay, and then calls loadPageTabContents. That
 * method either shows the no-connection layout or gets a PageTabViewModel through the nested
 * factory and waits on its LiveData. The first entry of each non-null emission supplies both the
 * tab fragments and the gallery images. The options menu installs a search listener that opens the
 * search results screen with the submitted query.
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.pixelcan.inkpageindicator.InkPageIndicator
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.PageGalleryAdapter
import com.selratec.tibetnet.ui.adapter.PageTabContentAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.PageTabViewModel

class PageWithTabFragment : Fragment() {
    /**
     * Selected page id taken from the arguments, 0 when the key is absent; it picks the toolbar
     * title, the view model request and the gallery source.
     */
    private var pageNumber: Int = 0
    /**
     * Assigned in onCreateOptionsMenu from the menu's search action view.
     */
    lateinit var searchView: SearchView
    /**
     * Kept as a field so onOptionsItemSelected can attach the same listener again.
     */
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_page_with_tab, container, false)
        val noConnectionLayout = rootView.findViewById<FrameLayout>(R.id.pageWithTabNoConnectionLayout)
        // Hidden at start; only the offline branch of loadPageTabContents shows it.
        noConnectionLayout.visibility = View.GONE
        // Must run before loadPageTabContents and setPageDetailsToolbar, since both read
        // pageNumber.
        pageNumber = arguments!!.getInt("selectedPageNumber", 0)
        val pageTabViewpager = rootView.findViewById<ViewPager>(R.id.pageTabViewpager)
        // Keeps one tab on each side of the visible tab alive.
        pageTabViewpager.offscreenPageLimit = 1
        val pageWithTabLoadingLayout = rootView.findViewById<FrameLayout>(R.id.pageWithTabLoadingLayout)
        // The overlay stays up until the observer receives data or the offline branch hides it.
        pageWithTabLoadingLayout.visibility = View.VISIBLE
        loadPageTabContents(rootView)
        setPageDetailsToolbar(context!!)
        setHasOptionsMenu(true)
        return rootView
    }
    /**
     * Inflates home_menu and wires its search action view to a listener that navigates on submit.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
        }
        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrEmpty()) {
                    // Collapses the search view back to its icon before leaving this screen.
                    searchView.isIconified = true
                    // Popping up to searchResultFragment inclusively replaces an existing results
                    // screen on the back stack instead of stacking a new one per search; if the
                    // view is already gone, view is null and nothing navigates.
                    view?.findNavController()?.navigate(R.id.searchResultFragment,
                            bundleOf("searchQuery" to query),
                            NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build())
                } else {
                    Log.i("Search", "empty")
                }
                // Returning false leaves the SearchView's own submit handling in place.
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        }
        searchView.setOnQueryTextListener(onQueryTextListener)
        super.onCreateOptionsMenu(menu, inflater)
    }
    /**
     * The search item returns false so the framework expands its action view; other items
     * re-attach the query listener and fall through to default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                return false
            }
        }
        searchView.setOnQueryTextListener(onQueryTextListener)
        return super.onOptionsItemSelected(item)
    }
    /**
     * The toolbar is looked up in the hosting activity, not in this fragment's view, so these
     * changes affect the activity's toolbar.
     */
    private fun setPageDetailsToolbar(context: Context) {
        val activity = context as AppCompatActivity
        val toolbar =  activity.findViewById<Toolbar>(R.id.homePageToolbar)
        toolbar.findViewById<ImageView>(R.id.toolBarImageView).visibility =  View.GONE
        toolbar.findViewById<TextView>(R.id.toolbar_title).typeface =
                Typeface.createFromAsset(activity.assets, "fonts/Roboto-Regular.ttf")
        toolbar.findViewById<TextView>(R.id.toolbar_title).textSize = 18F
        // Clearing before inflating keeps home_menu from being added twice when this screen is
        // shown again.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.home_menu)
        // A pageNumber matching none of these branches leaves the current title text unchanged.
        when (pageNumber) {
            TibetNetUtil.blueBookEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Blue Book"
            TibetNetUtil.environNdevelopmentEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Environment & Development"
            TibetNetUtil.issueFacingTibetEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Issues facing Tibet"
            TibetNetUtil.legislatureEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Legislature"
            TibetNetUtil.executiveEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Executive"
            TibetNetUtil.deptOfHealthEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Health"
            TibetNetUtil.deptOfEducationEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Education"
            TibetNetUtil.deptOfSecurityEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Security"
            TibetNetUtil.deptOfInformationEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Information & International Relations"
            TibetNetUtil.judiciaryEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Judiciary"
            TibetNetUtil.publicServiceEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Public Service Commission"
            TibetNetUtil.electionEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Election Commission"
            TibetNetUtil.auditGeneralEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "The Office of the Auditor General"
            TibetNetUtil.deptOfHomeEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Home"
            TibetNetUtil.deptOfReligionEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Religion & Culture"
            TibetNetUtil.deptOfFinanceEnglish -> toolbar.findViewById<TextView>(R.id.toolbar_title).text = "Department of Finance"
        }
    }
    /**
     * Fills the tab and gallery pagers from PageTabViewModel when online, otherwise swaps the
     * loading overlay for the no-connection layout.
     */
    private fun loadPageTabContents(fragmentView: View) {
        val generalHelper = GeneralHelper()
        if (generalHelper.isOnline(context!!)) {
            val language = (activity as HomeActivity).currentLanguage
            val factory = CustomPageViewModelFactory(language, pageNumber)
            // Scoped to this fragment, so the provider returns an already stored PageTabViewModel
            // when there is one, and the factory runs only when none exists yet.
            val pageViewModel = ViewModelProvider(this, factory)
                    .get(PageTabViewModel::class.java)
            // Tied to the view lifecycle so updates stop when the view is destroyed; a null
            // emission is ignored and the loading overlay stays visible.
            pageViewModel.pageTabLiveDate.observe(viewLifecycleOwner, {
                if (it != null) {
                    val adapter = PageTabContentAdapter(childFragmentManager)
                    // Only the first list entry is read; each of its tabs becomes one
                    // PageTabContentFragment, labelled with the tab title.
                    for (pageTab in it[0].tabs) {
                        val fragment = PageTabContentFragment()
                        fragment.selectedPageTab = pageTab
                        adapter.addFragment(fragment, pageTab.title)
                    }
                    fragmentView.findViewById<ViewPager>(R.id.pageTabViewpager).adapter = adapter
                    fragmentView.findViewById<SmartTabLayout>(R.id.pageSmartTabLayout)
                            .setViewPager(fragmentView.findViewById<ViewPager>(R.id.pageTabViewpager))
                    // The issues-facing-Tibet and environment-and-development pages show default
                    // images instead of the gallery from the response.
                    val galleryDataList = when (pageNumber) {
                        TibetNetUtil.issueFacingTibetEnglish, TibetNetUtil.environNdevelopmentEnglish -> {
                            GeneralHelper().getDefaultImages()
                        }
                        else -> it[0].gallery
                    }
                    val galleryAdapter = PageGalleryAdapter(childFragmentManager, galleryDataList)
                    fragmentView.findViewById<ViewPager>(R.id.pageImageViewpager).adapter = galleryAdapter
                    fragmentView.findViewById<InkPageIndicator>(R.id.galleryIndicator)
                            .setViewPager(fragmentView.findViewById<ViewPager>(R.id.pageImageViewpager))
                    // Hides the overlay only after both pagers have adapters.
                    fragmentView.findViewById<FrameLayout>(R.id.pageWithTabLoadingLayout).visibility = View.GONE
                }
            })
        } else {
            fragmentView.findViewById<FrameLayout>(R.id.pageWithTabLoadingLayout).visibility = View.GONE
            fragmentView.findViewById<FrameLayout>(R.id.pageWithTabNoConnectionLayout).visibility = View.VISIBLE
        }
    }
    /**
     * Needed because PageTabViewModel takes constructor arguments; the unchecked cast holds only
     * while the factory is asked for PageTabViewModel.
     */
    class CustomPageViewModelFactory(private val language: String, private val pageNumber: Int) :
            ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return PageTabViewModel(language, pageNumber) as T
        }
    }
}
