/*
 * Maps an ad SDK error code to a fixed Chinese description and writes both to the error log under
 * the caller's tag. Codes 0 through 8 each have their own message, and any other code, including
 * negatives, is logged with an empty message.
 */
package app.ad.error;

import app.support.log.Logger;

public class AdErrorLogger {

        public static void logErrorMessage(String LOG_TAG, String from, int errorCode) {
            // The default branch sets the message back to empty, so an unknown code still logs its
            // number without a description.
            String errorMessage = "";
            switch (errorCode) {
                case 0:
                    errorMessage = "内部错误";
                    break;
                case 1:
                    errorMessage = "无效的广告请求，如未设置广告位 ID、Banner 广告尺寸无效等";
                    break;
                case 2:
                    errorMessage = "由于网络连接错误导致广告请求失败";
                    break;
                case 3:
                    errorMessage = "广告请求成功，但是服务器返回没有可用的广告素材";
                    break;
                case 4:
                    errorMessage = "广告正在请求中，不能重复发起请求";
                    break;
                case 5:
                    errorMessage = "API 版本不在广告服务支持范围内";
                    break;
                case 6:
                    errorMessage = "横幅广告过期";
                    break;
                case 7:
                    errorMessage = "横幅广告任务下架";
                    break;
                case 8:
                    errorMessage = "HMS Core 版本过低，不支持设置 AppInfo";
                    break;

                default:
                    errorMessage = "";
                    break;
            }
            // Prints an empty line to standard output before the log call; the logged entry itself
            // prefixes the message with the caller-supplied origin.
            System.out.println();
            Logger.error(LOG_TAG, from + ": errorCode = " + errorCode + ", errorMessage = " + errorMessage);
        }
}
