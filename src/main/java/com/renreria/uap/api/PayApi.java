package com.renreria.uap.api;

import android.content.Context;
import android.widget.Toast;

/**
 * Entry of the third-party payment service. No payment service is reachable here, so a payment
 * never starts: the user is told, and the order stays unpaid.
 */
public class PayApi {
    public static void openUrl(Context context, String url) {
        Toast.makeText(context, "支付暂不可用", Toast.LENGTH_SHORT).show();
    }
}
