/*
 * Pairs a menu string with its list of submenu strings; not Parcelable.
 */
package com.selratec.tibetnet.model

class DrawerMenu (val menu: String, val drawerSubMenuArrayList: ArrayList<String>)
