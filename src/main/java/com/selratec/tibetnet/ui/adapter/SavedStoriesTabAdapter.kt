/*
 * Holds the saved-story tab fragments and their titles in two parallel lists that addFragment
 * fills in step, so index i gives both the page and its tab title.
 */
package com.selratec.tibetnet.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the others stop
 * at STARTED.
 */
class SavedStoriesTabAdapter(
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val savedTabFragmentList: ArrayList<Fragment> = ArrayList()
    private val savedTabTitleList: ArrayList<String> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return savedTabFragmentList[position]
    }

    override fun getCount(): Int {
        return savedTabFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return savedTabTitleList[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
        savedTabFragmentList.add(fragment)
        savedTabTitleList.add(title)
    }
}
