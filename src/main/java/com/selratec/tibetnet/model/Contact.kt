package com.selratec.tibetnet.model

/**
 * A contact has one fax number but may list several telephone numbers.
 */
data class Contact(val officeName : String, val address : Address,val addressString : String,
                    val telephoneNumber : List<String>,  val faxNumber : String, val email : String)
