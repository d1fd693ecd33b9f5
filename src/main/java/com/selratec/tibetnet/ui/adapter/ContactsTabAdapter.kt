/*
 * A pager adapter backed by two parallel lists. addFragment fills them, and they serve the
 * fragment and the tab title for each position.
 */
package com.selratec.tibetnet.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With this behaviour, only the visible page's fragment is resumed, and the others stay started.
 */
class ContactsTabAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val contactTabFragmentList:ArrayList<Fragment> = ArrayList()
    private val contactTabTitleList:ArrayList<String> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return contactTabFragmentList[position]
    }

    override fun getCount(): Int {
        return contactTabFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return contactTabTitleList[position]
    }

    /**
     * Both lists grow together, so one index always pairs a fragment with its title. Fragments
     * must be added before the pager reads getCount.
     */
    fun addFragment(fragment: Fragment, title: String){
        contactTabFragmentList.add(fragment)
        contactTabTitleList.add(title)
    }
}
