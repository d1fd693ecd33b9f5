/*
 * Defines a one-method listener that takes an Int position and a View.
 */
package com.selratec.tibetnet.ui.fragment

import android.view.View

interface OnRelatedPublicationItemClickListener{

    fun onItemClicked(position : Int, view : View)
}
