/*
 * Shows a list of PageTab entries in a vertical RecyclerView. The list is read from the arguments
 * set through contactList and passed to ContactListAdapter along with the context.
 */
package com.selratec.tibetnet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.PageTab
import com.selratec.tibetnet.ui.adapter.ContactListAdapter

class ContactListFragment : Fragment()  {
    /**
     * The caller must set this before the fragment is added. It is kept in the arguments, so a
     * fragment the system recreates still has it.
     */
    var contactList : List<PageTab>
        get() = requireArguments().getParcelableArrayList<PageTab>("contactList")!!
        set(value) { arguments = Bundle().apply { putParcelableArrayList("contactList", ArrayList(value)) } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view : View = inflater.inflate(R.layout.fragment_contact_list, container, false)
        // A default LinearLayoutManager stacks the rows vertically, one under another.
        val layoutManager =  LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.contactListRecycleView).layoutManager = layoutManager
        // context is non-null while onCreateView runs, because the fragment is attached then. The
        // contactList getter throws if the list was never set.
        val contactListAdapter = ContactListAdapter(contactList, context!!)
        view.findViewById<RecyclerView>(R.id.contactListRecycleView).adapter = contactListAdapter
        return view
    }

}
