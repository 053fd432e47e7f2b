/*
 * Activity that hosts an X5 WebView for a payment page, using the URL from the "url" intent extra.
 * The page drives payment through the "payplatAPP" bridge: it can start a WeChat payment, start
 * SwiftPass plugin payment, show toasts and close with a result. Payment codes arrive as
 * "WEIXIN_PAY" broadcasts and are passed into the page as appPayCallback(code). Each onDestroy
 * broadcasts "WEIXIN_PAY_RESULT" with the order number, result code and redirect URL that close()
 * stored, or with their defaults.
 */
package com.renreria.uap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClientX5;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class MwPayActivity extends Activity {
	public NBSTraceUnit _nbs_trace;
	private final String TAG = this.getClass().getSimpleName();
	private WebView webView;
	/**
	 * True when the "isH5" extra is present with any value, even an empty one; the page reads it
	 * through isH5().
	 */
	private boolean isH5 = false;
	/**
	 * Static, so the IWXAPI created with the first wxPay appid is reused by every later call and
	 * every later instance.
	 */
	private static IWXAPI msgApi;
	private String orderNo = "";
	/**
	 * If the page never calls close, the result broadcast carries resultCode "-1" with an empty
	 * order number and redirect URL.
	 */
	private String resultCode = "-1";
	private String payResult;
	private String redirectUrl = "";
	private Receiver receiver = new Receiver();
	/**
	 * Lets onDestroy unregister only a receiver that was really registered; unregistering one that
	 * never was throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(layoutParams);
		root.setOrientation(LinearLayout.VERTICAL);

		webView = new WebView(this);
		webView.setLayoutParams(layoutParams);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches each @JavascriptInterface method of PayplatAPP through the global
		// object named "payplatAPP".
		webView.addJavascriptInterface(new PayplatAPP(), "payplatAPP");	
		webView.setWebViewClient(new NBSWebViewClientX5(0){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		root.addView(webView);
		//设置Content到Activity界面中
        setContentView(root);
		super.onCreate(savedInstanceState);
		String url=getIntent().getStringExtra("url");
		isH5 = getIntent().getStringExtra("isH5")!=null;
		// With no URL, nothing loads and no receiver is registered, but onDestroy still broadcasts
		// the default result.
		if(!TextUtils.isEmpty(url)) {	
			webView.loadUrl(url);
			
			IntentFilter filter=new IntentFilter();
			filter.addAction("WEIXIN_PAY");
			// 支付结果只收本应用发出的广播
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			else registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
        NBSAppInstrumentation.activityCreateEndIns();
	}
	
	@Override
	public void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
		// Sent on every destroy, whether from close(), the back key or the system, so a listener
		// always gets a result.
		Intent intent=new Intent();
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("redirectUrl", redirectUrl);
		intent.setAction("WEIXIN_PAY_RESULT");
		sendBroadcast(intent);
		super.onDestroy();
	}

	private final class PayplatAPP{
		
		@JavascriptInterface
		public void wxPay(String appid, String partnerid, String prepayid, String packages,String noncestr, String timestamp,
						  String sign) {
			if(msgApi==null){
				// The IWXAPI is created lazily on the first call and never recreated.
				msgApi = WXAPIFactory.createWXAPI(MwPayActivity.this, appid);
			}
			PayReq req = new PayReq();
			req.appId = appid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			// The page's "packages" argument becomes the request's packageValue field.
			req.packageValue = packages;
			req.nonceStr = noncestr;
			req.timeStamp = timestamp;
			req.sign = sign;
			msgApi.sendReq(req);
		}
		
		@JavascriptInterface
		public void wftPay(String openid, String tokenid) {
			RequestMsg msg = new RequestMsg();
			msg.setTokenId(tokenid);
			// Trade type is fixed to WX_APP_TYPE, and the openid argument is placed in the appId
			// field.
			msg.setTradeType(MainApplication.WX_APP_TYPE);
			msg.setAppId(openid);
			PayPlugin.unifiedAppPay(MwPayActivity.this, msg);
		}
		
		@JavascriptInterface
		public void alert(String str) {
			Toast.makeText(MwPayActivity.this, str, Toast.LENGTH_LONG).show();
		}
		
		@JavascriptInterface
		public void close(String orderNo, String resultCode, String redirectUrl) {
			MwPayActivity.this.orderNo = orderNo;
			MwPayActivity.this.resultCode = resultCode;
			MwPayActivity.this.redirectUrl = redirectUrl;
			// finish() leads to onDestroy, which broadcasts the three values just stored.
			MwPayActivity.this.finish();
		}
		
		@JavascriptInterface
		public boolean isH5(){
			return MwPayActivity.this.isH5;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {  
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                	// Back steps through the web history first and falls through to default
                	// handling only when there is no page to return to.
                	if( webView.canGoBack()){
                		webView.goBack();
	                    return true;  
                	}
            }  
        }
		return super.onKeyDown(keyCode, event);
	}
	
	private class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("WEIXIN_PAY")) {
				// the code is quoted as a JS string literal so it cannot break out of the call
				webView.loadUrl("javascript:appPayCallback("+JSONObject.quote(String.valueOf(intent.getStringExtra("code")))+")");
				// Keeps the raw extra, which can be null, whereas the page got String.valueOf of
				// it: a missing code reaches the page as the string "null".
				payResult=  intent.getStringExtra("code");
				
			}
		}
		
	}

	@Override
	public void onRestart() {
        // Each lifecycle hook reports its begin event before calling super and its end event
        // after, so the instrumentation times the framework call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
	}
}
