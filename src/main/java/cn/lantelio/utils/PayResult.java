/*
 * Splits a payment result string of the form key={value};key={value} and keeps the resultStatus
 * and result values. Other keys, such as memo, are read and dropped. Either field stays null when
 * its key is missing or the input is null.
 */
package cn.lantelio.utils;

/**
 * 支付宝支付结果, 解析 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // 只在 ";key={" 处分段, result 里的分号不受影响
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            int start = part.indexOf("={");
            int end = part.lastIndexOf('}');
            // Because lastIndexOf finds the last brace, nested braces stay inside a value.
            // "memo={}" passes this check, since end equals start+2, and gives an empty value.
            if (start < 0 || end < start + 2) {
                continue;
            }
            String key = part.substring(0, start).trim();
            String value = part.substring(start + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    /**
     * 9000 支付成功, 8000 等待确认, 6001 用户中途取消, 其他为失败.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
