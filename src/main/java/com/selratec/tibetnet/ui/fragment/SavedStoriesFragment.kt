/*
 * Hosts the saved-stories screen: a ViewPager with four tabs, titled in the activity's current
 * language, plus the shared toolbar and a search action. onCreateView adds three SavedListFragment
 * tabs for types 1 to 3 and one DownloadFragment, restyles the toolbar, and requests an options
 * menu. The framework then calls onCreateOptionsMenu, which takes the SearchView and installs the
 * query listener. Both are kept in lateinit fields that onOptionsItemSelected uses later. A
 * submitted non-empty query navigates to the search results screen with the text as an argument.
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
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.selratec.tibetnet.R
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.SavedStoriesTabAdapter
import kotlinx.android.synthetic.main.fragment_saved_stories.view.*

/**
 *A simple [Fragment] subclass.
 */
class SavedStoriesFragment : Fragment() {

    // Assigned only when the inflated menu contains action_search. If it does not, the
    // setOnQueryTextListener call below throws because this property was never set.
    lateinit var searchView:SearchView
    lateinit var onQueryTextListener: SearchView.OnQueryTextListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       val view =  inflater.inflate(R.layout.fragment_saved_stories, container, false)


        //initialize tab Adapter
        val tabAdapter = SavedStoriesTabAdapter(childFragmentManager)

        //initialize default tab titles
        var tabTitles = arrayListOf("News", "Videos","Photos", "Downloads")

        // Any other language keeps the English defaults set above.
        when ((activity as HomeActivity).currentLanguage) {
            "en" -> tabTitles = arrayListOf("News", "Videos", "Photos","Downloads")
            "bo" -> tabTitles = arrayListOf("གསར་གནས།", "གློག་བརྙན།","སྐུ་པར།", "ཕབ་ལེན།")
            "zh" -> tabTitles = arrayListOf("新闻总览","影片","镜头新闻", "下载")
        }
        
        // i is both the list type and the title index plus one. For example, i = 2 gives type 2
        // (videos) under tabTitles[1]. The order of addFragment calls sets the tab order.
        for (i in 1..3){
            val newsListFragment = SavedListFragment()
            // This must be set before the fragment is attached, since the setter replaces its
            // arguments bundle.
            newsListFragment.selectedNewType = i
            tabAdapter.addFragment(newsListFragment, tabTitles[i - 1])
        }
        // The fourth tab takes the fourth title, tabTitles[3].
        val downloadFragment = DownloadFragment()
        tabAdapter.addFragment(downloadFragment, tabTitles[3])

        //set tab adapter to view pager
        view.savedStoryViewPager.adapter = tabAdapter

        //set tab layout with view pager
        view.savedTabLayout.setupWithViewPager(view.savedStoryViewPager)



        //set saved news page detail toolbar
        setPageDetailsToolbar(context!!)
        //add option menu values
        setHasOptionsMenu(true)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        if(searchItem != null){
            searchView = searchItem.actionView as SearchView
        }

         onQueryTextListener = object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(queryText: String?): Boolean {

                // An empty or null query is only logged and the screen stays where it is.
                if(queryText == null || queryText.isEmpty()) {
                    Log.i("Search", "empty")
                }else {

                    // Collapses the search field before leaving the page.
                    searchView.isIconified = true

                    view?.let {
                        it.findNavController().let { navController ->

                            val arg:Bundle = bundleOf(Pair("searchQuery", queryText))
                            // popUpTo with inclusive true removes an existing search result entry
                            // before the new one is pushed, so repeated searches do not stack up
                            // on the back stack.
                            val options = NavOptions.Builder()
                                .setPopUpTo(R.id.searchResultFragment, true)
                                .build()

                            //_______________________________Navigate To search result fragment__________________________________________
                            navController.navigate(R.id.searchResultFragment, arg,options)
                        }
                    }
                }
                // Returning false lets the SearchView also perform its default submit action.
                return false
            }
            override fun onQueryTextChange(queryText: String?): Boolean {
                return false
            }
        }
        searchView.setOnQueryTextListener(onQueryTextListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    // Tapping search returns false so its action view expands. Any other item reinstalls the query
    // listener before the default handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean  = when(item.itemId) {
        R.id.action_search ->{
            false

        }
        else -> {
            searchView.setOnQueryTextListener(onQueryTextListener)
            super.onOptionsItemSelected(item)
        }
    }



    /**
     * set saved stories page toolbar
     */
    private fun setPageDetailsToolbar(context: Context) {
        //set toolbar for saved stories page

        (context as AppCompatActivity)
            .findViewById<Toolbar>(R.id.homePageToolbar)
            .also {
                // The toolbar belongs to the activity, so these changes stay visible to other
                // pages until they reset them. The context must be a HomeActivity because it is
                // cast to one below.
                it.findViewById<ImageView>(R.id.toolBarImageView)
                    .also { imageView ->
                        imageView.visibility = View.GONE
                    }

                //set custom font type for title
                it.findViewById<TextView>(R.id.toolbar_title)
                    .typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")

                //set page title  text size
                it.findViewById<TextView>(R.id.toolbar_title)
                    .textSize = 18f

                //clear menu
                it.menu.clear()
                //inflate menu on the toolbar
                it.inflateMenu(R.menu.home_menu)

                //set title text for current language
                it.findViewById<TextView>(R.id.toolbar_title)
                    .text = when ((context as HomeActivity).currentLanguage) {
                    "en" -> "Saved Stories"
                    "bo" -> "ལོ་རྒྱུས་གསོག་འཇོག"
                    "zh" -> "新闻存档"
                    else -> "Saved Stories"
                }
            }
    }

}
