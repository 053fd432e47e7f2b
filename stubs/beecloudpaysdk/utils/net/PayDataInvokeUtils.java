// Stands in for the BeeCloud pay SDK's PayDataInvokeUtils (payment service calls; not available here: nothing is paid).
package beecloudpaysdk.utils.net;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

public class PayDataInvokeUtils {
    public static String accessKeyId;
    public static String accessKeySecret;
    private static String cps;

    public static void initPublicParams(String secret, String key, String cpsId) {
        accessKeySecret = secret;
        accessKeyId = key;
        cps = cpsId;
    }

    public static Map<String, String> getPublicParamsMap() {
        Map<String, String> params = new TreeMap<>();
        if (accessKeyId != null) params.put("access_key_id", accessKeyId);
        if (cps != null) params.put("cps", cps);
        return params;
    }

    /** The query string for the params; the service's signature scheme is not rebuilt here, so no signature is added. */
    public static String kongSign(Map<String, String> params) {
        Uri.Builder b = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        return b.build().toString();
    }

    /** No payment service here, so the user never has access to paid goods. */
    public static void userGainAccess(String platform, String goodsId, String tenantId, String userId, OkHttpCallBack callBack) {
        callBack.onFailed("payment service is not available");
    }
}
