/*
 * Shows a department page as a two-tab pager, with the page's HTML content in the first tab and
 * its contact details in the second. onCreateView reads the page number from the arguments, turns
 * on the options menu and shows a loading layer. It then calls loadPageTabContents, which either
 * observes a view model built for the activity's language and that page number or, when offline,
 * swaps the loading layer for a no-connection layer. The toolbar title is chosen from the page
 * number, and a submitted search query navigates to the search result screen. pageNumber must be
 * read before loading and before the toolbar is set, since both use it.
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.PageTab
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.PageTabContentAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.PageStaticTabViewModel

class PageWithStaticTabFragment: Fragment() {


    /**
     * Stays 0 until onCreateView reads the argument, and the view model factory and the toolbar
     * title switch both depend on it.
     */
    private var pageNumber:Int =0
    /**
     * Assigned in onCreateOptionsMenu; onOptionsItemSelected uses both this and searchView, so
     * they must not be touched before the menu is created.
     */
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener
    lateinit var searchView: SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_page_with_static_tab,container,false)

        /*
                * Initial states
         */
        rootView.findViewById<FrameLayout>(R.id.pageWithStaticTabNoConnectionLayout).visibility = View.GONE


        /*
        * Get selected page number passed to this fragment
         */
        pageNumber = arguments!!.getInt("selectedPageNumber")


        // Without this, onCreateOptionsMenu is never called and the search listener is never
        // wired.
        setHasOptionsMenu(true)


        rootView.findViewById<ViewPager>(R.id.pageTabViewpager).apply {
            // With only two tabs, a limit of 1 keeps both pages created, so swiping between them
            // does not rebuild either fragment.
            offscreenPageLimit = 1
        }

        // Stays visible until the observer fills the pager or the offline branch hides it.
        rootView.findViewById<FrameLayout>(R.id.pageLoadingLayout).visibility = View.VISIBLE

        /*
                 * Load static tab contents
                 * @see loadPageTabContents()
         */
        loadPageTabContents(rootView)

        /*
                * Set toolbar details
         */
        setPageDetailsToolbar(context!!)

        return rootView

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu,menu)
        // Get the SearchView from the search menu item
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            // searchView is assigned only when the menu has an action_search item, and the
            // listener call below needs it assigned.
            searchView = searchItem.actionView as SearchView
        }

        onQueryTextListener = object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(newText: String?): Boolean { return false }
            override fun onQueryTextSubmit(query: String?): Boolean {
                when {
                    // A null or empty query only logs, so no navigation happens.
                    query.isNullOrEmpty()->{Log.i("Search","empty") }
                    else -> {
                        searchView.isIconified = true // hide search on search
                        // Popping up to the search result destination inclusively removes an
                        // existing results screen before the new one is pushed, so repeated
                        // searches do not stack; if the view is gone, the safe calls skip
                        // navigation.
                        view?.findNavController()?.navigate(R.id.searchResultFragment, bundleOf("searchQuery" to query),
                            NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build())
                    }
                }
                // Returning false lets the SearchView also run its own default submit handling.
                return false
            }
        }

        searchView.setOnQueryTextListener(onQueryTextListener)

        super.onCreateOptionsMenu(menu, inflater)

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // Returning false for the search item lets its action view expand on its own.
            R.id.action_search -> false

            else -> {
                // Re-attaches the same listener on every other item before default handling.
                searchView.setOnQueryTextListener(onQueryTextListener)
                super.onOptionsItemSelected(item)
            }
        }
    }



    private fun setPageDetailsToolbar(context: Context){
        // The context must be an AppCompatActivity whose layout holds homePageToolbar, or the cast
        // or lookup fails.
        val homePageToolbar = (context as AppCompatActivity).findViewById<Toolbar>(R.id.homePageToolbar)
        homePageToolbar.findViewById<ImageView>(R.id.toolBarImageView).visibility = View.GONE
        homePageToolbar.findViewById<TextView>(R.id.toolbar_title).apply {
            typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
            textSize = 18f
        }

        // Clearing first keeps the menu items from being added again each time this runs.
        homePageToolbar.menu.clear()
        homePageToolbar.inflateMenu(R.menu.home_menu)

        // A page number matching none of the seven constants leaves the previous title text in
        // place.
        when(pageNumber){
            TibetNetUtil.deptOfReligionTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f46\u0f7c\u0f66\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
            TibetNetUtil.deptOfHomeTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f53\u0f44\u0f0b\u0f66\u0fb2\u0f72\u0f51\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
            TibetNetUtil.deptOfFinanceTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f51\u0f54\u0f63\u0f0b\u0f60\u0f56\u0fb1\u0f7c\u0f62\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
            TibetNetUtil.deptOfEducationTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f64\u0f7a\u0f66\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
            TibetNetUtil.deptOfSecurityTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f56\u0f51\u0f7a\u0f0b\u0f66\u0fb2\u0f74\u0f44\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
            TibetNetUtil.deptOfInformationTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f55\u0fb1\u0f72\u0f0b\u0f51\u0fb2\u0f72\u0f63\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
            TibetNetUtil.deptOfHealthTibetan -> homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "\u0f60\u0f55\u0fb2\u0f7c\u0f51\u0f0b\u0f56\u0f66\u0f9f\u0f7a\u0f53\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d"
        }
    }

    private fun loadPageTabContents(rootView: View){

        val generalHelper = GeneralHelper()

        if (generalHelper.isOnline(context!!)){
            // ViewModelProvider scoped to this fragment returns the existing view model if one was
            // already created, so the factory's language and page number take effect only on first
            // creation.
            val viewModel: PageStaticTabViewModel by lazy {
                ViewModelProvider(this,PageStaticTabViewModelFactory((activity as HomeActivity).currentLanguage,pageNumber))
                    .get(PageStaticTabViewModel::class.java)
            }

            // Observing with viewLifecycleOwner stops updates when the view is destroyed; a null
            // list leaves the loading layer showing.
            viewModel.pageStaticTabLiveDate.observe(viewLifecycleOwner, Observer {pageList->
                if (pageList !=null){
                    // Only the first element is used, so the list must hold at least one item.
                    val pageTab = PageTab(pageList[0].title, pageList[0].content)

                    val myViewPagerAdapter = PageTabContentAdapter(childFragmentManager)
                    // The tab is set through the property setter, so it lives in the fragment
                    // arguments and survives recreation.
                    myViewPagerAdapter.addFragment(PageTabContentFragment().apply { selectedPageTab =  pageTab}, pageTab.title)

                    val contactFragment = ContactFragment()
                    // The contact is looked up by the id of that same first element.
                    contactFragment.selectedContact = GeneralHelper().getDepartmentContact(pageList[0].id)

                    myViewPagerAdapter.addFragment(contactFragment, "\u0F60\u0F56\u0FB2\u0F7A\u0F63\u0F0B\u0F42\u0F4F\u0F74\u0F42\u0F66\u0F0B\u0F41\u0F0B\u0F56\u0FB1\u0F44\u0F0B\u0F0D")

                    rootView.findViewById<ViewPager>(R.id.pageTabViewpager).adapter = myViewPagerAdapter
                    // The tab strip is bound after the adapter is set, so its labels come from the
                    // titles added above.
                    rootView.findViewById<SmartTabLayout>(R.id.pageSmartTabLayout).setViewPager(rootView.findViewById<ViewPager>(R.id.pageTabViewpager))


                    rootView.findViewById<FrameLayout>(R.id.pageLoadingLayout).visibility = View.GONE


                }
            })

        }else{
            // Offline, no view model is created, and only the no-connection layer shows.
            rootView.findViewById<FrameLayout>(R.id.pageLoadingLayout).visibility = View.GONE
            rootView.findViewById<FrameLayout>(R.id.pageWithStaticTabNoConnectionLayout).visibility = View.VISIBLE
        }
    }

    class PageStaticTabViewModelFactory(private val language: String, private val pageNumber: Int): ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a PageStaticTabViewModel is always built; the unchecked cast
         * means asking for any other class fails where the result is used.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PageStaticTabViewModel(language,pageNumber) as T
    }



}
