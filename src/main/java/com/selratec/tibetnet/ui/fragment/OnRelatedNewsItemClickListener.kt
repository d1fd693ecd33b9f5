/*
 * Declares one callback method, called with an item position and its View.
 */
package com.selratec.tibetnet.ui.fragment

import android.view.View

interface OnRelatedNewsItemClickListener{


    fun onItemClicked(position : Int, view : View)
}
