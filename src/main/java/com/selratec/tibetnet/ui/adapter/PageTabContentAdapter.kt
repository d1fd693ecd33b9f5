/*
 * Backs a tabbed ViewPager with two parallel lists, one of fragments and one of titles, filled in
 * order by addFragment. The index an entry gets is both its page position and the index of its tab
 * title.
 */
package com.selratec.tibetnet.ui.adapter

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/* A class to implement the PageTabContentAdapter (extends FragmentStatePagerAdapter)   */

class PageTabContentAdapter(private val fragmentManager: FragmentManager):FragmentStatePagerAdapter(fragmentManager,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    /**
     * This list must stay the same length as pageTabTitleList, because getCount reads this list
     * while getPageTitle indexes the other.
     */
    private val pageTabFragmentList = ArrayList<Fragment>()
    private val pageTabTitleList = ArrayList<String>()

     override fun getItem(position: Int): Fragment {
         return pageTabFragmentList[position]
     }

     override fun getCount(): Int {
         return pageTabFragmentList.size

     }

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTabTitleList[position]
    }


    /**
     * Call this before the adapter is attached, or call notifyDataSetChanged afterwards, because
     * the pager sizes itself from getCount.
     */
    fun addFragment(fragment: Fragment,title:String){
        try{
            pageTabFragmentList.add(fragment)
            pageTabTitleList.add(title)
        }catch (e:Exception){
            Log.e("Issue","Please")
        }

    }
    // Always recreate pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }



}
