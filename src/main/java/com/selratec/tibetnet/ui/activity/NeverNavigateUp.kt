/*
 * A function object that always returns false, usable as a navigate-up lambda.
 */
package com.selratec.tibetnet.ui.activity

object NeverNavigateUp : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
