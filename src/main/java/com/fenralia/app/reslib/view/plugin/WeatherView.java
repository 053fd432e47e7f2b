/*
 * Shows a weather icon and temperature inside a RelativeLayout, loading its layout lazily through
 * a ViewStub and filling it from a network response. initWeather inflates the stub, replays the
 * last response held in a class-wide static buffer when an earlier instance has already run, and
 * then requests fresh data through getWeather. Each response whose state is true overwrites that
 * buffer and calls updateWeather. When no latitude is configured, the view checks location
 * permissions and sets a click handler that asks for them and refetches once a location arrives.
 * EventBus refresh events also trigger getWeather while the view is attached, and updateWeather
 * draws nothing until initWeather has found the icon and text views.
 */
package com.fenralia.app.reslib.view.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.common.BaseIJsonParseable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.eventbus.mdoel.WeatherRefreshEvent;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.TopBarItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WeatherView extends RelativeLayout {

    /**
     * Last data object from a successful response, shared by all WeatherView instances so that a
     * newly initialised view can show it before its own request returns.
     */
    static JSONObject buffer;
    /**
     * Counts initWeather calls across all instances; buffer is replayed only when it is above
     * zero, so the first view waits for the network.
     */
    static int createTimes = 0;
    /**
     * Icon width in pixels computed in onResourceReady; kept as a field so the pre-draw listener
     * can read it later.
     */
    private float newW;

    protected ImageView weatherIcon;
    TextView txtTemperature;
    /**
     * Starts as a ViewStub and is replaced by the inflated layout on the first initWeather call;
     * the instanceof check there means inflation happens once.
     */
    protected View weatherContentView = null;
    TopBarItem topBarItem;

    private Context context;

    public WeatherView(Context context) {
        super(context);
        this.context = context;
        // Registration with EventBus follows attachment to a window, so the bus does not keep a
        // detached view.
        initWeatherResId(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
    /**
     * The stub is centred in this layout, and the inflated weather layout takes over these params
     * when initWeather inflates it, so nothing is built until then.
     */
    protected void initWeatherResId(Context context) {
        weatherContentView = new ViewStub(context, R.layout.layout_weather);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(weatherContentView, params);
    }

    /**
     * Delivered on the main thread; any posted WeatherRefreshEvent makes every registered instance
     * refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWeather(WeatherRefreshEvent event) {
        getWeather();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice, such as on a repeated attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Expected to be called after construction; topBarItem supplies the text colour and the style
     * sent with each weather request.
     */
    public void initWeather(TopBarItem topBarItem){
        this.topBarItem = topBarItem;
        View view = weatherContentView;
        // Only the first call inflates; later calls skip this block and keep the icon and text
        // references found then.
        if(view != null && view instanceof ViewStub){
            view = weatherContentView = ((ViewStub) view).inflate();
            weatherIcon  = (ImageView) Utility.findViewById(view, R.id.weatherIcon);
            txtTemperature  = (TextView) Utility.findViewById(view, R.id.temperature);
        }

        // With createTimes at 0 there is no cached data yet; later views paint buffer at once and
        // still refetch below.
        if(createTimes > 0){
            if(buffer != null){
                updateWeather(buffer);
            }
        }
        String latitude = AppFactoryGlobalConfig.getLatitude();
        // An empty configured latitude means no location is known, so either a location is
        // requested now or the no-data icon and message are shown.
        if (TextUtils.isEmpty(latitude)) {
            int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int commond = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            // All three permissions must be granted; if any is missing, the placeholder is shown
            // and asking is left to the click handler below.
            if (fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED && commond == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.INSTANCE.getLocation(getContext(), new ILocation() {
                    @Override
                    public void onLocation(BDLocation bdLocation) {
                        getWeather();
                    }

                    @Override
                    public void onFail() {
                        weatherIcon.setImageResource(R.drawable.weather_no_data);
                        txtTemperature.setText("未获取位置");
                        try {
                            // Color.parseColor throws for an unknown colour string; the catch
                            // leaves the text in its default colour.
                            int txtColor = Color.parseColor(topBarItem.getFont_color());
                            txtTemperature.setTextColor(txtColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                weatherIcon.setImageResource(R.drawable.weather_no_data);
                txtTemperature.setText("未获取位置");
                try {
                    int txtColor = Color.parseColor(topBarItem.getFont_color());
                    txtTemperature.setTextColor(txtColor);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Tapping before any location exists asks for permission and then fetches a location;
            // updateWeather later replaces this listener with one that opens the detail page.
            setOnClickListener(view1 -> {
                PermissionUtil.INSTANCE.invokeLocationPermission((FragmentActivity) getContext(), "开启定位权限用于获取当前位置的天气数据。是否开启?", new IPermissionsAgree() {
                    @Override
                    public void hasPermissions() {
                        PermissionUtil.INSTANCE.getLocation(getContext(), new ILocation() {
                            @Override
                            public void onLocation(BDLocation bdLocation) {
                                getWeather();
                            }

                            @Override
                            public void onFail() {
                                if (!PermissionUtil.INSTANCE.isGpsEnabled(getContext())) {
                                    PermissionUtil.INSTANCE.showGPSPop(getContext(), "定位服务未开启", "请打开GPS定位服务");
                                }
                            }
                        });
                    }

                    @Override
                    public void onAgree() {
                        PermissionUtil.INSTANCE.getLocation(getContext(), new ILocation() {
                            @Override
                            public void onLocation(BDLocation bdLocation) {
                                getWeather();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            });
        }

        // Requested even when the location is unknown, since getWeather falls back to stored or
        // default coordinates.
        getWeather();
        // Incremented after the request is sent, so buffer replay applies only to calls made after
        // this one.
        createTimes++;
    }

    /**
     * Coordinates are chosen per value: a non-empty AppFactoryGlobalConfig value wins, else the
     * MMKV-stored LATITUDE or LONGITUDE, else the built-in default. The style goes as a string, or
     * empty when topBarItem is not set.
     */
    public void getWeather() {
        String latitude = MMKV.defaultMMKV().getString("LATITUDE", "34.36892");
        String longitude = MMKV.defaultMMKV().getString("LONGITUDE", "107.24457");
        DataInvokeUtil.getWeather(TextUtils.isEmpty(AppFactoryGlobalConfig.getLatitude()) ? latitude : AppFactoryGlobalConfig.getLatitude(), TextUtils.isEmpty(AppFactoryGlobalConfig.getLongitude()) ? longitude : AppFactoryGlobalConfig.getLongitude(), topBarItem != null ? "" + topBarItem.getStyle() : "", "xinzhi", new LoadNetworkBack<BaseIJsonParseable>() {
            @Override
            public void Failure(Object errorData) {

            }

            @Override
            public void Success(BaseIJsonParseable data) {
                // Only a response with a true state updates the cache and the view; if the
                // response has no data object, buffer becomes null and updateWeather shows an
                // empty temperature.
                if (data.state) {
                    buffer = data.orginData.optJSONObject("data");
                    updateWeather(buffer);
                }
            }

            @Override
            public void otherData(String data) {

            }
        }, new BaseIJsonParseable());
    }
    void updateWeather(JSONObject obj){
        // Returns early when initWeather has not yet inflated the layout, so refreshes before then
        // draw nothing.
        if (weatherIcon == null || txtTemperature == null) {
            return;
        }
        JSONObject today = obj != null ? obj.optJSONObject("today") : null;
        String ico = today != null ? today.optString("weather_icon") : "";
        // The icon loads asynchronously; the text fields below are set right away, before the
        // image arrives.
        FunKt.otherLoadX(getContext(), ico, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady( Drawable resource, Transition<? super Drawable> transition) {
                // Width follows the aspect ratio: a square icon uses dimen20, a wide one w/h times
                // dimen24, a tall one w/h times dimen22. For example, a 200x100 icon with dimen24
                // at 48px gets 2 × 48 = 96px.
                float w = 1f * resource.getIntrinsicWidth();
                float h = 1f * resource.getIntrinsicHeight();
                if (w == h) {
                    //1:1
                    newW = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen20);
                } else if (w > h) {
                    newW = (w / h) * getContext().getResources().getDimensionPixelOffset(R.dimen.dimen24);
                } else {
                    newW = (w / h) * getContext().getResources().getDimensionPixelOffset(R.dimen.dimen22);

                }
                weatherIcon.setImageDrawable(resource);
                // Layout params are null until the view has a parent; the pre-draw listener then
                // sets the width once they exist and removes itself so it runs only once.
                if (weatherIcon.getLayoutParams() != null) {
                    weatherIcon.getLayoutParams().width = (int) newW;
                    weatherIcon.requestLayout();
                } else {
                    weatherIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    weatherIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                                    weatherIcon.getLayoutParams().width = (int) newW;
                                    weatherIcon.requestLayout();
                                    // Returning true lets the current frame draw.
                                    return true;
                                }
                            }
                    );
                }

            }
            @Override
            public void onLoadCleared( @Nullable Drawable placeholder) {

            }
        });
        String temperature = today != null ? today.optString("temperature") : "";
        String weather = today != null ? today.optString("weather") : "";
        // Passed as the WEATHER_URL extra when the view is tapped; stays null when obj is null.
        String webView = obj != null ? obj.optString("xz_weather") : null;
        try {
            int txtColor = Color.parseColor(topBarItem.getFont_color());
            txtTemperature.setTextColor(txtColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing temperature still shows the unit alone, since optString returns an empty
        // string.
        txtTemperature.setText(temperature + "℃");
        // Replaces the permission-request listener from initWeather once data has been shown.
        setOnClickListener(view -> {
            checkLocation(webView);
        });
    }

    public void checkLocation(String data) {
        // With no stored location, the detail page opens only after permission is granted and a
        // location arrives, which also refetches weather; after a refusal nothing opens.
        if (AppFactoryGlobalConfig.location == null) {
            PermissionUtil.INSTANCE.invokeLocationPermission((FragmentActivity) getContext(), "开启定位权限用于获取当前位置的天气数据。是否开启?", new IPermissionsAgree() {
                @Override
                public void hasPermissions() {
                    PermissionUtil.INSTANCE.getLocation(getContext(), new ILocation() {
                        @Override
                        public void onLocation(BDLocation bdLocation) {
                            getWeather();
                            openDetail(data);
                        }

                        @Override
                        public void onFail() {
                            if (!PermissionUtil.INSTANCE.isGpsEnabled(getContext())) {
                                PermissionUtil.INSTANCE.showGPSPop(getContext(), "定位服务未开启", "请打开GPS定位服务");
                            }
                        }
                    });
                }

                @Override
                public void onAgree() {
                    PermissionUtil.INSTANCE.getLocation(getContext(), new ILocation() {
                        @Override
                        public void onLocation(BDLocation bdLocation) {
                            getWeather();
                            openDetail(data);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }

                @Override
                public void onRefuse() {
                }
            });
        } else {
            openDetail(data);
        }
    }

    /**
     * Starts the detail activity by class name string, so it is resolved at run time; data may be
     * null, in which case the extra is null.
     */
    public void openDetail(String data) {
        Intent intent = new Intent();
        intent.setClassName(getContext(), "com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity");

        intent.putExtra("WEATHER_URL", data);
        getContext().startActivity(intent);
    }
}
