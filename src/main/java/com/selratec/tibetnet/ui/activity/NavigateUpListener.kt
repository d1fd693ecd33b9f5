/*
 * Adapts a Boolean-returning lambda to AppBarConfiguration's navigate-up callback, passing its
 * result straight through.
 */
package com.selratec.tibetnet.ui.activity

import androidx.navigation.ui.AppBarConfiguration

class NavigateUpListener(private val navigateUp: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return this.navigateUp()
    }
}
