/*
 * Shows PageTab items in a RecyclerView with one contact_item_layout row each. Each row uses the
 * title as the office name and renders the HTML content as the address.
 */
package com.selratec.tibetnet.ui.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.PageTab

class ContactListAdapter(
    private val contactList: List<PageTab>,
    private val context: Context
) : RecyclerView.Adapter<ContactViewHolder>() {

    /**
     * Passing parent with attach false gives the row the right layout params but leaves adding it
     * to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val contactItemLayoutInflated: View = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.contact_item_layout, parent, false)

        return ContactViewHolder(contactItemLayoutInflated)
    }

    override fun getItemCount(): Int {
        return contactList.size
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {

        val pageTabs = contactList[position]
        val officeName = holder.view.findViewById<TextView>(R.id.officeTitleNameTextView)
        officeName.text= pageTabs.title
        // The overload with a flags argument exists from API 24. Older devices use the
        // one-argument form, which parses the same way as FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= 24) {
            val address = holder.view.findViewById<TextView>(R.id.addressTextView)
            address.setText(Html.fromHtml(pageTabs.content, Html.FROM_HTML_MODE_LEGACY))

        } else {
            val address = holder.view.findViewById<TextView>(R.id.addressTextView)
            address.text = Html.fromHtml(pageTabs.content)
        }


    }


}
