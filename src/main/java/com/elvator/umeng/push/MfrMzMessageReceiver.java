package com.elvator.umeng.push;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * MeiZu push message receiver
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {

}
