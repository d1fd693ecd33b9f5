/*
 * A pager adapter that serves fragments in the order addFragment received them. getPageTitle is
 * not overridden, so each page gets the default null title.
 */
package com.selratec.tibetnet.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GalleryTabAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val galleryTabFragmentList:ArrayList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return galleryTabFragmentList[position]
    }

    override fun getCount(): Int {
        return galleryTabFragmentList.size
    }


    /**
     * Add fragments before the pager reads getCount, since positions index this list directly.
     */
    fun addFragment(fragment: Fragment){
        galleryTabFragmentList.add(fragment)

    }
}
