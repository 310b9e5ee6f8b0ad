// Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry serves: the height a full-height float window takes.
package com.lzf.easyfloat.interfaces;

import android.content.Context;

public interface OnDisplayHeight {
    int getDisplayRealHeight(Context context);
}
