/*
 * Pages an image gallery in a ViewPager. Each page is a new SingleImageFragment given the Images
 * entry at its position, and the page count is the list size.
 */
package com.selratec.tibetnet.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selratec.tibetnet.model.Images
import com.selratec.tibetnet.ui.fragment.SingleImageFragment

class PageGalleryAdapter(fragmentManager: FragmentManager,
                         private val pageImageList:List<Images>): FragmentPagerAdapter(fragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        val singleImageFragment = SingleImageFragment()
        // The image is assigned to a field right after the fragment is built, not passed through
        // its arguments.
        singleImageFragment.selectedImage = pageImageList[position]
        return singleImageFragment
    }

    override fun getCount(): Int {
        return pageImageList.size
    }
}
