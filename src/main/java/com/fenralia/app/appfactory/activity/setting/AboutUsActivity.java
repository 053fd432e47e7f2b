/*
 * Shows the about page: a slogan fetched from the network, the installed version name, and a
 * check-update button tinted in the app's main color. Tapping the app image six times in quick
 * succession sets the process-wide flag SignInterceptor.devMod and reveals a text block with the
 * device id and push registration ids. That text copies itself to the clipboard when tapped. The
 * activity is its own Runnable: each tap reposts it, and run clears the tap counter. The other
 * lifecycle overrides wrap the superclass calls in NBS instrumentation.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.jgpush.IUmPushSdk;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;
import com.alveto.appfactnet.interceptor.SignInterceptor;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.json.JSONObject;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseBackActivity4NoDetail implements Runnable {
    public NBSTraceUnit _nbs_trace;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_aboutus;
    }

    /**
     * Starts with the layout's text and is overwritten only by a successful slogan response.
     */
    TextView appIntroduce;

    TextView app_version;

    /*检查更新 */
    EffButton checkUpdate;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getContent_show_top_color() {
        // Dark top color, chosen to match the white status bar and title bar with light status bar
        // mode set in onCreate.
        return "#333333";
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 连击6次进入开发者模式
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mTitileBar.setBackgroundColor(Color.WHITE);
        // Light mode draws status bar icons dark so they stay visible on the white bar set above.
        StatusBarUtil.setLightMode(this);
        appIntroduce = Utility.findViewById(mRootView, R.id.appIntroduce);
        app_version = Utility.findViewById(mRootView, R.id.app_version);
        checkUpdate = Utility.findViewById(mRootView, R.id.checkUpdate);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The same main color is passed for both tint arguments of the button.
        checkUpdate.setTint(mainColor, mainColor);

        setTitle(R.string.aboutus);
        BaseMessageReciver baseMessageReciver = new BaseMessageReciver();
        // Asynchronous request. The slogan is written only when state is true and the response has
        // a "data" object; a missing "slogan" key shows an empty string. Failure and otherData do
        // nothing, so the layout's default text stays.
        DataInvokeUtil.getAppIntroduce(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver reciver) {
                if (reciver.state) {
                    JSONObject data = reciver.orginData.optJSONObject("data");
                    if (data != null) {
                        String slogan = data.optString("slogan","");
                        appIntroduce.setText(slogan);
                    }
                }

            }

            @Override
            public void Failure(Object reciver) {

            }

            @Override
            public void otherData(String orginReturnString) {

            }
        }, baseMessageReciver);
        /*app版本*/
        //获取包的名字（当前app包名）
        String pkname = AboutUsActivity.this.getPackageName();
        // 获取包信息，第一个参数为包名，第二个参数的0代表获取基本信息
        PackageInfo pinfo = null;
        try {
            pinfo = AboutUsActivity.this.getPackageManager().getPackageInfo(pkname, 0);
            String mVersion = pinfo.versionName;//获取程序版本信息
            // The version name gets a "V" prefix before display.
            app_version.setText("V"+mVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        View appImage = findViewById(R.id.appImage);
        // Each tap cancels the pending counter reset, counts itself, and schedules a new reset 400
        // ms later, so only taps less than 400 ms apart add up. For example, six taps 300 ms apart
        // reach count 6 and enable the mode, while a 500 ms pause lets run() set count back to 0.
        appImage.setOnClickListener(v -> {
            // Once the flag is set, further taps are ignored.
            if (SignInterceptor.devMod) return;
            appImage.removeCallbacks(AboutUsActivity.this);
            count++;
            if (count >= 6) {
                SignInterceptor.devMod = true;
                setDevInfo();
                Toast.makeText(AboutUsActivity.this, "已进入小编模式，下次启动app自动关闭", Toast.LENGTH_SHORT).show();
            }
            appImage.postDelayed(AboutUsActivity.this, 400);
        });
        // devMod is static, so reopening this page in the same process shows the device info
        // immediately without any taps.
        if (SignInterceptor.devMod) {
            setDevInfo();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds three labelled lines: device_id, jDevice_id and uDevice_id. Each lookup has its own
     * try block, so a failure only leaves that label without a value and the remaining lines are
     * still filled. The third id comes from an IUmPushSdk service obtained through ARouter; if no
     * service is found, that label also stays empty.
     */
    private void setDevInfo() {
        TextView devInfo = findViewById(R.id.devInfo);
        devInfo.setVisibility(View.VISIBLE);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("device_id：");
        try {
            DeviceInfo.DeviceInfo4Server deviceInfo4Server = DeviceInfo.getDeviceInfo(this).getDeviceInfo4Server();
            stringBuffer.append(deviceInfo4Server.device_flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuffer.append("\n");
        stringBuffer.append("jDevice_id：");
        try {
            stringBuffer.append(JPushInterface.getRegistrationID(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuffer.append("\n");
        stringBuffer.append("uDevice_id：");
        try {
            IUmPushSdk iUmPushSdk = ARouter.getInstance().navigation(IUmPushSdk.class);
            if (iUmPushSdk != null) {
                stringBuffer.append(iUmPushSdk.getRegistrationId(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The StringBuffer is passed as a CharSequence, so the lines appear in the order they were
        // appended.
        devInfo.setText(stringBuffer);
        devInfo.setOnClickListener(view1 -> {
            // Copies the whole displayed text, labels and line breaks included.
            Utility.copyText(devInfo.getText().toString(), AboutUsActivity.this);
            Toast.makeText(AboutUsActivity.this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Runs on the main thread through postDelayed on appImage, the same thread as the click
     * handler, so count is changed from only one thread.
     */
    @Override
    public void run() {
        count = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
