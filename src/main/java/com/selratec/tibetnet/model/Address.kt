package com.selratec.tibetnet.model

/**
 * Every field is a non-null String, so pincode is stored as text.
 */
data class Address (val personName : String, val officeName : String,
                     val centralOffice : String, val city : String,
                     val state : String, val pincode : String, val country : String)
