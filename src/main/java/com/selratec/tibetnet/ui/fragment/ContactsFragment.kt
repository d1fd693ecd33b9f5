/*
 * Builds the contacts screen: a tabbed pager of contact lists loaded through a PageTabViewModel,
 * plus a toolbar and a search box. onCreateView first shows the loading layout, then either
 * observes the view model when online or switches to the no-connection layout. When data arrives,
 * it is split into four ContactListFragments, one per pageTitles entry, and the loader is hidden.
 * searchView and onQueryTextListener are assigned in onCreateOptionsMenu and reused in
 * onOptionsItemSelected.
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
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Pages
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.ContactsTabAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.PageTabViewModel

class ContactsFragment : Fragment() {

    lateinit var searchView: SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener

    /**
     * Titles are in the same order as the four index ranges in loadContactContents; tab n takes
     * entry n - 1.
     */
    private val pageTitles = arrayListOf (
        "Main Government Body",
        "Offices of Tibet",
        "Related Institution",
        "portal.example Editorial Team"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView: View = inflater.inflate(R.layout.fragment_contacts, container, false)
        // The loading layout stays visible until data arrives, so a null list from the view model
        // leaves it showing.
        fragmentView.findViewById<FrameLayout>(R.id.contactLoadingLayout).visibility = View.VISIBLE
        fragmentView.findViewById<FrameLayout>(R.id.contactNoConnectionLayout).visibility = View.GONE
        loadContactContents(fragmentView)
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
        setPageDetailsToolbar(context!!)
        return fragmentView
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        val searchItem: MenuItem? = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            // searchView is only assigned when the menu has action_search. The listener set below
            // relies on that.
            searchView = searchItem.actionView as SearchView
        }

        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                // Handle search result
                if (query != null && !query.isEmpty()) {
                    // Collapses the search box back to its icon before navigating away.
                    searchView.isIconified = true
                    // Any earlier search result entry is popped off the back stack first
                    // (inclusive), so repeated searches replace one another instead of piling up.
                    view?.findNavController()?.navigate(R.id.searchResultFragment, bundleOf("searchQuery" to query),
                        NavOptions.Builder().setPopUpTo(R.id.searchResultFragment, true).build()
                    )
                } else
                    Log.i("Search", "empty")
                // Returning false leaves the submit unconsumed, so SearchView's own default
                // handling still runs.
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
        when (item.itemId) {
            // The search item is not consumed here. Any other item re-attaches the query listener
            // before falling through to the default handling.
            R.id.action_search -> return false
            else -> {
                searchView.setOnQueryTextListener(onQueryTextListener)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setPageDetailsToolbar(context: Context) {
        // The hosting context must be an AppCompatActivity with homePageToolbar, and the title
        // below further requires a HomeActivity.
        val customToolbar: Toolbar = (context as AppCompatActivity).findViewById(R.id.homePageToolbar)
        customToolbar.findViewById<ImageView>(R.id.toolBarImageView).visibility = View.GONE
        customToolbar.findViewById<TextView>(R.id.toolbar_title).typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
        customToolbar.findViewById<TextView>(R.id.toolbar_title).textSize = 18f
        // Clearing the menu first keeps it from being inflated twice when the toolbar is set up
        // again.
        customToolbar.menu.clear()
        customToolbar.inflateMenu(R.menu.home_menu)
        // The title follows the activity's current language; any code other than the three listed
        // falls back to English.
        customToolbar.findViewById<TextView>(R.id.toolbar_title).text = when ((context as HomeActivity).currentLanguage) {
            "en" -> "Contacts"
            "bo" -> "\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f42\u0f4f\u0f74\u0f42\u0f66\u0f0b\u0f41\u0f0b\u0f56\u0fb1\u0f44\u0f0b\u0f0d"
            "zh" -> "\u806f\u7e6b\u6211\u5011"
            else -> "Contacts"
        }
    }

    private fun loadContactContents(fragmentView: View) {
        val generalHelper = GeneralHelper()
        if(generalHelper.isOnline(context!!)){
            // The view model is scoped to this fragment, so it and its loaded data survive a
            // configuration change. Its arguments are fixed here rather than taken from
            // currentLanguage.
            val customPageViewModelFactory =
                PageWithTabFragment.CustomPageViewModelFactory("en", 4729)
            val pageTabViewModel = ViewModelProvider(this, customPageViewModelFactory).get(
                PageTabViewModel::class.java
            )
            // Observing with viewLifecycleOwner ties the observer to this view. It is removed when
            // the view is destroyed, and a recreated view adds its own observer.
            pageTabViewModel.pageTabLiveDate.observe(viewLifecycleOwner,object : Observer<List<Pages>?> {
                override fun onChanged(list: List<Pages>?) {
                    if (list != null) {
                        val tabAdapter = ContactsTabAdapter(childFragmentManager)
                        // The contact tabs are split into fixed index ranges, one range per title
                        for (tab in 1..4) {
                            val contactListFragment = ContactListFragment()
                            when(tab){
                                1 -> contactListFragment.contactList = list[0].tabs.subList(0,19)
                                2 -> contactListFragment.contactList = list[0].tabs.subList(19,32)
                                3 -> contactListFragment.contactList = list[0].tabs.subList(32,39)
                                4 -> contactListFragment.contactList = list[0].tabs.subList(39,42)
                            }
                            val tabName = pageTitles[tab - 1]
                            tabAdapter.addFragment(contactListFragment,tabName)
                        }
                        fragmentView.findViewById<ViewPager>(R.id.contactViewPager).adapter = tabAdapter
                        // Binding after the pager has its adapter lets the tab strip build one tab
                        // per page.
                        fragmentView.findViewById<SmartTabLayout>(R.id.contactTabLayout).setViewPager(fragmentView.findViewById(R.id.contactViewPager))
                        fragmentView.findViewById<FrameLayout>(R.id.contactLoadingLayout).visibility = View.GONE
                    }
                }
            })
        }else{
            // When offline, nothing is requested and the no-connection layout replaces the loader.
            fragmentView.findViewById<FrameLayout>(R.id.contactNoConnectionLayout).visibility = View.VISIBLE
            fragmentView.findViewById<FrameLayout>(R.id.contactLoadingLayout).visibility = View.GONE
        }

    }

}
