// Stands in for the BeeCloud pay SDK's PayUtils (payment; not available here: every payment fails, nothing is paid).
package beecloudpaysdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import beecloudpaysdk.pay.IPayCallback;
import cn.beecloud.entity.BCPayResult;

public class PayUtils {
    private static final PayUtils INSTANCE = new PayUtils();

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public void initPaySdk(String appId, String appSecret, boolean sandbox) {
    }

    public void initWeChatPay(Context context, String weChatAppId) {
    }

    public void payByZhiFuBaoApp(Activity activity, String title, int amount, String billNum,
            Map<String, String> optional, IPayCallback callback) {
        callback.onFailed(new BCPayResult(BCPayResult.RESULT_FAIL, "payment is not available"));
    }
}
