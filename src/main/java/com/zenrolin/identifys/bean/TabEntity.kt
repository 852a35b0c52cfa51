/*
 * Returns the title and the selected and unselected icon resource ids unchanged through the
 * CustomTabEntity getters that the tab layout reads.
 */
package com.zenrolin.identifys.bean

import com.flyco.tablayout.listener.CustomTabEntity

/** One tab of the main screen's tab bar */
class TabEntity(val title: String, val selectedIcon: Int, val unselectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
