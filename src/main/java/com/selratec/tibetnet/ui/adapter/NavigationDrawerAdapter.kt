/*
 * Supplies group and child rows for an expandable navigation drawer built from a list of
 * DrawerMenu entries, each holding submenu strings as its children. Lookups index straight into
 * drawerMenuArrayList and its drawerSubMenuArrayList, and IDs are plain positions, with
 * hasStableIds reporting false. getGroupView reuses convertView when one is given and styles the
 * row by whether the group has children. Both row builders pass text through GeneralHelper's
 * language font handling, except the group at position 1.
 */
package com.selratec.tibetnet.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.DrawerMenu
import com.selratec.tibetnet.utils.GeneralHelper

class NavigationDrawerAdapter(private val drawerMenuArrayList:MutableList<DrawerMenu>,private val context: Context):BaseExpandableListAdapter() {

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroup(parentPosition: Int): DrawerMenu {
        return drawerMenuArrayList[parentPosition]
    }

    /**
     * Group IDs are plain positions, so they shift whenever the menu list is reordered, which is
     * consistent with hasStableIds returning false.
     */
    override fun getGroupId(parentPosition: Int): Long {
        return parentPosition.toLong()
    }

    override fun isChildSelectable(parentPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildrenCount(parentPosition: Int): Int {

        // Both branches give the submenu size, 0 for an empty list, so a group without submenus
        // has nothing to expand.
        return if (drawerMenuArrayList[parentPosition].drawerSubMenuArrayList.isEmpty()) 0
        else drawerMenuArrayList[parentPosition].drawerSubMenuArrayList.size
    }

    override fun getChild(parentPosition: Int, childPosition: Int): String {
        return drawerMenuArrayList[parentPosition].drawerSubMenuArrayList[childPosition]
    }

    override fun getGroupView(parentPosition: Int, isExpanded: Boolean, convertView: View?, viewGroup: ViewGroup?): View {

        val drawerMenu:DrawerMenu=getGroup(parentPosition)
        var view = convertView

        // convertView is reused when the list offers one; otherwise the layout is inflated with no
        // parent, so the root's XML layout params are not applied.
        if(view==null){
            val infalInflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.drawer_header_layout, null)
        }

        val drawerTextView: TextView =view!!.findViewById(R.id.drawerMenuTextView)
        val expendImageView: ImageView =view.findViewById(R.id.drawer_expendImageView)
        val selectedLayout: FrameLayout =view.findViewById(R.id.selectedLayout)


        // A group without children acts as a plain entry: its selection marker follows isExpanded,
        // and the arrow is INVISIBLE rather than GONE, so it keeps its space and the text stays
        // aligned with expandable groups.
        if(getChildrenCount(parentPosition)==0) {
            if(isExpanded)
                selectedLayout.visibility=View.VISIBLE
            else if(!isExpanded)
                selectedLayout.visibility=View.GONE

            expendImageView.visibility = View.INVISIBLE
        }
        else {
            expendImageView.visibility = View.VISIBLE
            expendImageView.setImageResource(if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
        }

        val generalHelper=GeneralHelper()

        // The group at position 1 shows its menu text unchanged, and every other group goes
        // through the language font helper.
        if(parentPosition!=1) {
            drawerTextView.text = generalHelper.chineseLangaugeFont(drawerMenu.menu, context)
        }
        else
            drawerTextView.text = drawerMenu.menu

        drawerTextView.setTypeface(generalHelper.getFontTypeface(context, TibetNetUtil.TITLE_TEXT))

        return view
    }

    /**
     * Child IDs repeat across groups; for example, the first submenu of every group has ID 0.
     */
    override fun getChildId(parentPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getChildView(parentPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, viewGroup: ViewGroup?): View {

        val drawerSubMenu:String=getChild(parentPosition,childPosition)
        var view = convertView
        if(view==null){
            val infalInflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.drawer_submenu_layout, null)
        }
        val drawerTextView: TextView =view!!.findViewById(R.id.drawerSubmenuTextView)

        val generalHelper=GeneralHelper()
        drawerTextView.text=generalHelper.chineseLangaugeFont(drawerSubMenu,context)
        drawerTextView.setTypeface(generalHelper.getFontTypeface(context,TibetNetUtil.TITLE_TEXT))

        return view
    }

    override fun getGroupCount(): Int {
        return drawerMenuArrayList.size
    }
}
