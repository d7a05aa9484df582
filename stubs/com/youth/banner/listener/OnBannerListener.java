// Stand-in for the Banner carousel library (com.youth.banner): the click listener of a Banner.
// Written from the app's calls; only what the app uses.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
