// Stands in for the BeeCloud pay SDK's BCPayResult (payment outcome; payment is not available here).
package cn.beecloud.entity;

public class BCPayResult {
    public static final String RESULT_FAIL = "FAIL";

    public final String result;
    public final String errMsg;

    public BCPayResult(String result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }
}
