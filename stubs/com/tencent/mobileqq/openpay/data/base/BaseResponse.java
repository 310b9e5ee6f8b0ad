/*
 * Stand-in for the QQ open pay SDK, which no registry serves: a payment result.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
}
