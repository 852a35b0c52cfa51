/* Stand-in for the tab bar library's listener type (its API here is served by no registry); see CommonTabLayout. */
package com.flyco.tablayout.d;

public interface b_2 {
    /** The current tab was tapped again. */
    void a(int position);

    /** Another tab was tapped and is now current. */
    void b(int position);
}
