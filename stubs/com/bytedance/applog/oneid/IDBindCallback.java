// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog), which no registry serves: the type the tree names.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
