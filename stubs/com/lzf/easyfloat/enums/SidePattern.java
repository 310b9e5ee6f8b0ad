// Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry serves: where a dragged float window settles.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
