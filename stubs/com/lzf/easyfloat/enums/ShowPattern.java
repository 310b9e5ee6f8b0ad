// Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry serves: when the float window shows.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ALL_TIME
}
