/*
 * Stand-in for the AppLog analytics SDK, which no registry serves: a parameter type of AppLog.bindIdentity.
 */
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
