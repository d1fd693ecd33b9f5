/*
 * Defines a single callback taking a position index and the View involved.
 */
package com.selratec.tibetnet.ui.fragment

import android.view.View

interface OnRelatedItemClickListener {

    fun onItemClicked(position : Int, view : View)
}
