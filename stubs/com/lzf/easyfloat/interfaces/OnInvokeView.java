// Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry serves: hands the inflated float layout to the caller.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
