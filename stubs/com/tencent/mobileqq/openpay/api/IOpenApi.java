/*
 * Stand-in for the QQ open pay SDK, which no registry serves.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
