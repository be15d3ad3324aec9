package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for GuideView's Component (not served here), under the name the code calls: a view that
 * a guide shows beside its target.
 */
public interface d_2 {
    /** getView */
    View a(LayoutInflater inflater);

    /** getAnchor: 1 left of, 2 above, 3 right of, 4 below the target, 5 over it. */
    int a();

    /** getFitPosition: 16 start, 32 end, 48 centre, along the target's side. */
    int b();

    /** getXOffset, in dp */
    int c();

    /** getYOffset, in dp */
    int d();
}
