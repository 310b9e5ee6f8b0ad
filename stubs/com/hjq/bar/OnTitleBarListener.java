/*
 * Stand-in for the TitleBar library (com.hjq.bar), which no registry serves: the listener of the
 * title bar's three parts, as the app's activities implement it.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    /** The left (back) part was tapped. */
    void onLeftClick(View view);

    /** The title was tapped. */
    void onTitleClick(View view);

    /** The right part was tapped. */
    void onRightClick(View view);
}
