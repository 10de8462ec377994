/*
 * Splits an Alipay result string at each ';' and keeps the text between "key={" and that part's
 * last '}' in resultStatus, result or memo. toString writes the fields back in the same layout,
 * and an unset field prints as null.
 */
package pay.clientZfb;

import android.text.TextUtils;

/**
 * The result string of an Alipay pay call: resultStatus={..};memo={..};result={..}.
 */
public class ZfbPayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public ZfbPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; in the
            // other order the status would land in result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
