package com.evterio.collect;

import android.content.Context;
import android.util.Log;

import com.evterio.collect.util.CheckUtil;
import com.evterio.collect.util.MD5;
import com.evterio.collect.util.SharedPreferencesHelper;
import com.evterio.collect.util.UtilsPhone;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户启动sdk
 */
public class OnairCollect {
	    private static String netname="http://analytics.example";
	    private static String appCode;
	    private static String companyId;
	    private static String uuid;
	    public static  SharedPreferencesHelper helper;
	    private OnairCollect() {
	    }

	 
	    private static Context context;

	    public static void init(Context context1, String appCode1, String companyId1) {

	        context = context1;
	        appCode = appCode1;
	        companyId = companyId1;
	        helper = SharedPreferencesHelper.getInstance(context1, "onair");
	        if (collToServer() != null) {
	            if (!CheckUtil.checkNotNull(helper.getString("onair"))) {
	                helper.putString("onair", System.currentTimeMillis() + "onair");
	            }
	            getinitMessage(collToServer());
	        }
	    }


	    private static OnairCollect instance = null;

	    public synchronized static OnairCollect getInstance() {
	        if (instance == null) {
	            instance = new OnairCollect();
	        }
	        return instance;
	    }

	    public static void getinitMessage(JSONObject s) {
	        if (s != null && !s.toString().equals("")) {
	            JSONObject jsonObject = null;

	            try {
	                jsonObject = new JSONObject();
	                jsonObject.put("baseInfo", s);
	                JSONObject jsonObject2 = new JSONObject();
	                jsonObject2.put("eventType", "init");
	                jsonObject2.put("eventTime", getCurrTime());
	                jsonObject.put("eventInfo", jsonObject2);
	                jsonObject.put("accessToken", "YOUR_ACCESS_TOKEN");
	                jsonObject.put("secretKey", MD5.Md5(appCode+companyId));
	                jsonObject.put("timeStamp", (System.currentTimeMillis()));
	                jsonObject.put("appCode", appCode);
	                jsonObject.put("companyId", companyId);
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	            Log.e("getinitMessage", jsonObject.toString());
	            Log.e("url", netname + "/appCode/versionId/companyId/userId/serviceCode/web/behavior/");
	            CollectUserInfoTask collectUserInfoTask = new CollectUserInfoTask(context, "post", netname + "/appCode/versionId/companyId/userId/serviceCode/web/behavior/", jsonObject);
	            new Thread(collectUserInfoTask).start();
	        }
	    }

	    /**
	     * 操作细节接口
	     */
	    public static void getBaseMessage(JSONObject s) {
	        JSONObject jsonObject = new JSONObject();
	        if (s != null && !s.toString().equals("")) {
	            try {
	                jsonObject.put("baseInfo", collToServer());
	                jsonObject.put("eventinfo", s);
	                jsonObject.put("accessToken", "YOUR_ACCESS_TOKEN");
	                jsonObject.put("secretKey", MD5.Md5(appCode + companyId));
	                jsonObject.put("timeStamp", (System.currentTimeMillis()));
	                jsonObject.put("appCode", appCode);
	                jsonObject.put("companyId", companyId);
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	            Log.i("getBaseMessage", jsonObject.toString());
	            Log.i("url", netname + "/appCode/versionId/companyId/userId/serviceCode/web/action/");
	            CollectUserInfoTask collectUserInfoTask = new CollectUserInfoTask(context, "post", netname + "/appCode/versionId/companyId/userId/serviceCode/web/action/", jsonObject);
	            new Thread(collectUserInfoTask).start();
	        }
	    }
	    /**
	     * sdk启动的相关app，设备信息
	     */
	    public static JSONObject collToServer() {
	        if (context == null) {
	            return null;
	        }
	        JSONObject jsonObject = new JSONObject();
	        try {
	            String cpu = "";
	            if (UtilsPhone.getCpuInfo() != null && UtilsPhone.getCpuInfo().length > 0) {
	                for (int i = 0; i < UtilsPhone.getCpuInfo().length; i++) {
	                    cpu += UtilsPhone.getCpuInfo()[i];
	                }
	            }
	            UtilsPhone.init(context);
	            jsonObject.put("time", getCurrTime());
	            jsonObject.put("deviceId", CheckUtil.checkNotNull(UtilsPhone.getIMEI()) ? UtilsPhone.getIMEI() : helper.getString("onair"));//设备IMEI号
	            jsonObject.put("phoneNumber", "");//手机号码
	            jsonObject.put("deviceBrand", UtilsPhone.getBrand());//设备品牌
	            jsonObject.put("deviceModel", UtilsPhone.getModel());
	            jsonObject.put("osVersion", UtilsPhone.getVersion());//Android系统版本信息
	            jsonObject.put("platform", "ANDROID");//手机类型 android
	            jsonObject.put("language", UtilsPhone.getLanguage());//系统语言
	            jsonObject.put("cpu", cpu);//cpu 类型
	            jsonObject.put("totalMemory", UtilsPhone.getTotalRam());//总内存
	            jsonObject.put("availMemory", UtilsPhone.getAvailMemory());//可用内存
	            jsonObject.put("screenWidth", UtilsPhone.getwidth());//宽
	            jsonObject.put("screenHeight", UtilsPhone.gethigh());//高
	            jsonObject.put("networkType", UtilsPhone.getNetworkState());//网络类型
	            jsonObject.put("macAddress", UtilsPhone.getNetworkState().equals("WIFI") ? UtilsPhone.getMacAddress() : "");//mac地址
	            jsonObject.put("ip", UtilsPhone.getNetworkState().equals("WIFI") ? UtilsPhone.getiPAddress() + "" : "");//ip地址
	            jsonObject.put("networkOperator", !UtilsPhone.getNetworkState().equals("WIFI") ? UtilsPhone.getProvider() : "");//运营商
	            jsonObject.put("appVersion", UtilsPhone.getAppVersion(context));//app版本
	            jsonObject.put("appName", UtilsPhone.getAppName(context));//app 名称
	            jsonObject.put("appSoftware", "");//app 软体的命名
	            jsonObject.put("latitude", CheckUtil.checkNotNull(UtilsPhone.getLocation(context)) ? UtilsPhone.getLocation(context).split("&")[0] : "");//纬度
	            jsonObject.put("longitude", CheckUtil.checkNotNull(UtilsPhone.getLocation(context)) ? UtilsPhone.getLocation(context).split("&")[1] : "");//经度
	            jsonObject.put("country", "");//国家
	            jsonObject.put("region", "");//省份
	            jsonObject.put("city", "");//城市
	            jsonObject.put("city", "");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return jsonObject;
	    }

	    public static String getCurrTime() {
	        SimpleDateFormat dataform = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date nowDate = new Date();
	        return dataform.format(nowDate);
	    }


}
