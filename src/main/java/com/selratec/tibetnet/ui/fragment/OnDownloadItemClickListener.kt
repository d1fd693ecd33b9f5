/*
 * Declares a one-method callback that is handed an item position and its View.
 */
package com.selratec.tibetnet.ui.fragment

import android.view.View

interface OnDownloadItemClickListener {

    fun onItemClicked(position: Int, view: View)
}
