/*
 * Shows one contact's details. The view is filled once from selectedContact, which is read back
 * from the fragment arguments on each access, so the caller must set it before the fragment is
 * shown; nothing here updates the view afterwards.
 */
package com.selratec.tibetnet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Contact

class ContactFragment : Fragment()  {
    /**
     * Must be assigned before the fragment is added. It is kept in the arguments, so a fragment the
     * system recreates still has it.
     */
    var selectedContact : Contact
        get() = requireArguments().getParcelable("selectedContact")!!
        set(value) { arguments = bundleOf("selectedContact" to value) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view : View = inflater.inflate(R.layout.fragment_contact, container, false)
        view.findViewById<TextView>(R.id.designationTextView).text = selectedContact.address.personName
        view.findViewById<TextView>(R.id.departmentTextView).text = selectedContact.address.officeName
        view.findViewById<TextView>(R.id.locationTextView).text = selectedContact.address.centralOffice
        // Two address fields are joined with a separator. For example, city "A" and pincode "123"
        // give "A - 123"; the country line below is built the same way with " , ".
        view.findViewById<TextView>(R.id.cityTextView).text = selectedContact.address.city + " - " + selectedContact.address.pincode
        view.findViewById<TextView>(R.id.countryTextView).text = selectedContact.address.state + " , " + selectedContact.address.country
        view.findViewById<TextView>(R.id.emailAddressTextView).text = selectedContact.email
        // At least one telephone number is required here; an empty list fails on index 0.
        view.findViewById<TextView>(R.id.telephoneNumberTextView).text = selectedContact.telephoneNumber[0]
        // No more than two numbers are shown. With a single number the second field is hidden;
        // with two or more, the second field shows index 1 and any later numbers are left out.
        if (selectedContact.telephoneNumber.size == 1){
            view.findViewById<TextView>(R.id.telephoneNumber2TextView).visibility = View.GONE
        }else{
            view.findViewById<TextView>(R.id.telephoneNumber2TextView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.telephoneNumber2TextView).text = selectedContact.telephoneNumber[1]
        }
        view.findViewById<TextView>(R.id.faxNumberTextView).text = selectedContact.faxNumber

        return view
    }

}
