/*
 * Declares a single callback that receives an item position and its View.
 */
package com.selratec.tibetnet.ui.fragment

import android.view.View

interface OnSavedItemClickListener {

    fun onItemClicked(position: Int, view: View)

}
