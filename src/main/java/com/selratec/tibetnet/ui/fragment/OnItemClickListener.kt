/*
 * Declares a one-method callback that receives an item's Int position and View.
 */
package com.selratec.tibetnet.ui.fragment

import android.view.View

interface OnItemClickListener {

    fun onItemClicked(position : Int, view : View)
}
