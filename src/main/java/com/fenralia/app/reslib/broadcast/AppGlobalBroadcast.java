package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.service.global.AppGlobalService;

/**
 * Takes this app's "AppGlobalBroadcast" (pkg: the app; code 1: a new start picture, code 3: a new
 * advert sound; url) to AppGlobalService, which fetches it for the next start.
 */
public class AppGlobalBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!context.getPackageName().equals(intent.getStringExtra("pkg"))) return;
        Intent service = new Intent(context, AppGlobalService.class);
        service.putExtras(intent);
        context.startService(service);
    }
}
