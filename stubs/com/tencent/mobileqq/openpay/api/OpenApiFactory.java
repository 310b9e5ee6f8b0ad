/*
 * Stand-in for the QQ open pay SDK, which no registry serves. QQ pay is billing: every payment result it hands on
 * is unpaid (retCode -1).
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class OpenApiFactory {
    public static final int RET_UNPAID = -1;

    public static IOpenApi getInstance(Context context, String appId) {
        return (intent, listener) -> {
            BaseResponse response = new BaseResponse();
            response.retCode = RET_UNPAID;
            listener.onOpenResponse(response);
            return true;
        };
    }
}
