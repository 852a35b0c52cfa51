/* Stand-in for the tab bar library's tab entity type (its API here is served by no registry); see CommonTabLayout. */
package com.flyco.tablayout.d;

public interface a_2 {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
