/*
 * Holds the logged-in user's profile and keeps it as one JSON string in private SharedPreferences,
 * with the name UserInfo used as both the file and the key. Static readers return either a cached
 * string or a cached parsed instance. Every save bumps the shared setFlag counter, and each reader
 * compares its own flag with it and reloads when they differ. Saving goes through toString, which
 * serializes the fields with AppfacUserSDK.gson and writes the raw text kept in originData back as
 * an escaped string field. The static put helpers copy parts of a server reply into a local
 * org.json object before that object is saved, renaming some keys to match fields here.
 */
package com.fenralia.app.user.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONException;

public class UserInfo implements IUserInfo {
	public static final long serialVersionUID = 5340158961508427362L;
	/**
	 * Names both the SharedPreferences file and the key inside it that holds the JSON.
	 */
	public static final String UserInfo = "UserInfo";
	public static final String Platform = "platform";

	public String tag = "";

	/**
	 * An empty userid means logged out: isLogin checks only this field, and the default is empty.
	 */
	public String userid = "";
	public String username = "";
	public String nickname = "";
	public String mobile = "";
	public String avatar = "";
	public int redites;

	public String userauth = "";
	public int groupId;
	public String token = "";
	/**已签到次数*/
	public int collectionCount;
	/**是否是今天注册*/
	public boolean registrationToday;
	public int sex;
	public String birthday = "";
	public String realName = "";
	public boolean isRegiste;
	/**
	 * （已渠道的）分类 id
	 */
	public String zc_catid;

	/**
	 * 1为主持人身份，0不是
	 */
	public int liveStatus;

	/**
	 * 1表示该用户来自华聚平台
	 */
	public String spider_userid;
	public String spider_user_type;
	public int status;
	public String access_token;//用户访问凭证 action_login 为 1 时有此字段
	public String cookie_key;// action_login 为 1 时有此字段
	public String cookie_value;// action_login 为 1 时有此字段
	public String platform;//用户平台 action_login 为 1 时有此字段
	public String invitationCode;//用户邀请码 action_login 为 1 时有此字段
	public String intro;
	public int type; //用户类型

	/**
	 * 用户类型 (用户类型 0、普通用户 1、运营人员)
	 */
	public int userType;
	/**
	 * 1 实名认证的 用户
	 */
	public int emp_type;

	/**
	 * 1资讯仙女标记, 0未标记
	 * status=1,代表已标记
	 * status=2,代表操作失败
	 * status=3,代表操作未完成
	 * status=0,代表未标记
	 */
	public int partystatus; //partystatus= 1为标记资讯仙女

	/**
	 * 签到积分
	 */
	public int integral_status_read;

	/**
	 * 评论积分
	 */
	public int integral_status_comment;

	/**
	 * 分享积分
	 */
	public int integral_status_share;

	/**
	 * 融云token
	 */
	public String rongyunToken;

	/**
	 * 消息
	 */
	private String messageUserId;
	public String avatar_edit;//头像审核中,修改的头像
	public String nickname_edit;//昵称审核中
	public String intro_edit;//简介审核中
	public boolean avatar_audit = false;//头像是否在审核
	public boolean nickname_audit = false;//昵称是否在审核
	public boolean intro_audit = false;//简介是否在审核
	public int livePermission; //是否开启登录准入礼包功能 0否 1是
	public String subWXOpenId;

	/**
	 * 1代表是小助手
	 */
	public int helperStatus;

	/**
	 * 企业微信 token信息
	 */
	private String qwyToken;
	private String qwyUsername;
	private boolean bingQWY;  //true  已经登录企业微信

	/**
	 * 有赞会员信息
	 * 此Json字符串
	 * 在通过有赞token获取到本地用户信息时
	 * 用于转交给有赞平台，触发后续的更新积分之类的动作
	 */
	private String youzanToken;

    /**
     *   原始string
     */
	public String originData;

	/**
	 * When a stored string has no originData, getUserInfo puts the whole stored text here on load;
	 * toString writes it back on save, so later loads keep that first text.
	 */
	public String getOriginData() {
		return originData;
	}

	public void setOriginData(String originData) {
		this.originData = originData;
	}

	public UserInfo() {

	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getYouzanToken() {
		return youzanToken;
	}

	public void setYouzanToken(String youzanToken) {
		this.youzanToken = youzanToken;
	}

	public boolean isBingQWY() {
		return bingQWY;
	}

	public void setBingQWY(boolean bingQWY) {
		this.bingQWY = bingQWY;
	}

	public String getQwyToken() {
		return qwyToken;
	}

	public void setQwyToken(String qwyToken) {
		this.qwyToken = qwyToken;
	}

	public String getQwyUsername() {
		return qwyUsername;
	}

	public void setQwyUsername(String qwyUsername) {
		this.qwyUsername = qwyUsername;
	}

	public int isHelperStatus() {
		return helperStatus;
	}

	public void setHelperStatus(int helperStatus) {
		this.helperStatus = helperStatus;
	}

	public String getSubWXOpenId() {
		return subWXOpenId;
	}

	public void setSubWXOpenId(String subWXOpenId) {
		this.subWXOpenId = subWXOpenId;
	}

	public int getLivePermission() {
		return livePermission;
	}

	public void setLivePermission(int livePermission) {
		this.livePermission = livePermission;
	}

	public String getAvatar_edit() {
		return avatar_edit;
	}

	public void setAvatar_edit(String avatar_edit) {
		this.avatar_edit = avatar_edit;
	}

	public String getNickname_edit() {
		return nickname_edit;
	}

	public void setNickname_edit(String nickname_edit) {
		this.nickname_edit = nickname_edit;
	}

	public String getIntro_edit() {
		return intro_edit;
	}

	public void setIntro_edit(String intro_edit) {
		this.intro_edit = intro_edit;
	}

	public boolean isAvatar_audit() {
		return avatar_audit;
	}

	public void setAvatar_audit(boolean avatar_audit) {
		this.avatar_audit = avatar_audit;
	}

	public boolean isNickname_audit() {
		return nickname_audit;
	}

	public void setNickname_audit(boolean nickname_audit) {
		this.nickname_audit = nickname_audit;
	}

	public boolean isIntro_audit() {
		return intro_audit;
	}

	public void setIntro_audit(boolean intro_audit) {
		this.intro_audit = intro_audit;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserType() {
		return userType;
	}

	public int getEmp_type() {
		return emp_type;
	}

	public void setEmp_type(int emp_type) {
		this.emp_type = emp_type;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * This pair and get/setMessageUserId both read and write messageUserId, so they are two names
	 * for the same value.
	 */
	public String getUser_chat_id() {
		return messageUserId;
	}

	public void setUser_chat_id(String user_chat_id) {
		this.messageUserId = user_chat_id;
	}

	public String getMessageUserId() {
		return messageUserId;
	}

	public void setMessageUserId(String messageUserId) {
		this.messageUserId = messageUserId;
	}

	public String getZc_catid() {
		return zc_catid;
	}

	public void setZc_catid(String zc_catid) {
		this.zc_catid = zc_catid;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getSpider_userid() {
		return spider_userid;
	}

	public void setSpider_userid(String spider_userid) {
		this.spider_userid = spider_userid;
	}

	public String getSpider_user_type() {
		return spider_user_type;
	}

	public void setSpider_user_type(String spider_user_type) {
		this.spider_user_type = spider_user_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	@Override
	public String getCookie_key() {
		return cookie_key;
	}

	public void setCookie_key(String cookie_key) {
		this.cookie_key = cookie_key;
	}

	@Override
	public String getCookie_value() {
		return cookie_value;
	}

	public void setCookie_value(String cookie_value) {
		this.cookie_value = cookie_value;
	}

	public int getPartystatus() {
		return partystatus;
	}

	public void setPartystatus(int partystatus) {
		this.partystatus = partystatus;
	}

	@Override
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	@Override
	public int getIntegral_status_comment() {
		return integral_status_comment;
	}

	public void setIntegral_status_comment(int integral_status_comment) {
		this.integral_status_comment = integral_status_comment;
	}

	@Override
	public int getIntegral_status_read() {
		return integral_status_read;
	}

	public void setIntegral_status_read(int integral_status_read) {
		this.integral_status_read = integral_status_read;
	}

	@Override
	public int getIntegral_status_share() {
		return integral_status_share;
	}

	public void setIntegral_status_share(int integral_status_share) {
		this.integral_status_share = integral_status_share;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	@Override
	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}

	public boolean isRegiste() {
		return isRegiste;
	}

	public void setRegiste(boolean regiset) {
		this.isRegiste = regiset;
	}

	@Override
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Shared by all instances; while it is null, getMobile returns the stored value as is, and
	 * setMobile always stores the value it is given.
	 */
	public static GetMobileDecrypt getMobileDecrypt;

	@Override
	public String getMobile() {
		// Decoding runs on every read, so the field itself, which is what gets serialized and
		// saved, keeps the value as it was set.
		if (getMobileDecrypt != null){
			return getMobileDecrypt.getRealyMobile(mobile);
		}
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public int getRedites() {
		return redites;
	}

	public void setRedites(int redites) {
		this.redites = redites;
	}

	@Override
	public String getUserauth() {
		return userauth;
	}

	public void setUserauth(String userauth) {
		this.userauth = userauth;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public int getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public boolean isRegistrationToday() {
		return registrationToday;
	}

	public void setRegistrationToday(boolean registrationToday) {
		this.registrationToday = registrationToday;
	}

	@Override
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	@Override
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * Cache of the raw stored JSON for getUserInfo(Context, Object...).
	 */
	public static String userInfoStr;
	/**
	 * setFlag counts saves; getFlag and strGetFlag hold the count at which each cache was last
	 * filled. Only inequality is tested, so the size of a bump doesn't matter.
	 */
	public volatile static int getFlag = 0;
	public volatile static int setFlag = 0;
	private volatile static int strGetFlag = 0;

	/**
	 * The args are not read; the result is "{}" when nothing has been saved.
	 */
	public static String getUserInfo(Context contex , Object... args) {
		// The cached string is reloaded whenever a save has bumped setFlag since the last read.
		// Each getter keeps its own flag, so a reload by one of them leaves the other cache to
		// reload on its own next read.
		if (userInfoStr == null || strGetFlag!=setFlag) {
			userInfoStr = contex.getSharedPreferences(UserInfo, Context.MODE_PRIVATE).getString(UserInfo, "{}");
			strGetFlag = setFlag;
		}
		return userInfoStr;
	}

	/**
	 * The same instance goes to every caller until a save invalidates it, so changes made to it
	 * are seen by all callers even before saving.
	 */
	public static UserInfo userinfo;

	public static UserInfo getUserInfo(Context context) {
		if (userinfo == null || getFlag != setFlag) {
			String string = context.getSharedPreferences(UserInfo, Context.MODE_PRIVATE).getString(UserInfo, "{}");
			try {
				// A parse error, or a null result that makes the next line throw, falls through to
				// the catch and leaves an empty UserInfo, for which isLogin is false.
				userinfo = JSONObject.parseObject(string , UserInfo.class);
				if (TextUtils.isEmpty(userinfo.getOriginData()))userinfo.setOriginData(string);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("UserInfo", e.getMessage());
				userinfo = new UserInfo();
			}
			// Set even after a failed parse, so the fallback object is kept until the next save.
			getFlag = setFlag;
		}

		return userinfo;
	}

	public void saveUserInfo(Context context) {
		// The static overload already bumps setFlag for a non-empty string, so one call here
		// usually advances it by two.
		saveUserInfo(toString(), context);
		setFlag ++;
	}

	@Override
	public String toString() {

		// originData is cleared around serialization so the serializer does not write its text as
		// an ordinary field, and it is restored straight after.
		String originData = this.originData;
		this.originData = null;
		String ret = !(AppfacUserSDK.gson instanceof Gson) ? AppfacUserSDK.gson.toJson(this):NBSGsonInstrumentation.toJson((Gson) AppfacUserSDK.gson ,this);

		this.originData = originData;
		if (this.originData == null) {
			return ret;
		}

		// Example: serializer output {"userid":"7"} with originData {"a":1} becomes
		// {"userid":"7","originData":"{\"a\":1}"}; only backslashes and quotes are escaped,
		// backslashes first so the ones added for quotes are not doubled.
		ret = ret.substring(0,ret.length()-1);
		String originData2 = "\""+this.originData.replace("\\", "\\\\").replace("\"" ,"\\\"")+"\"}";
		ret += ",\"originData\":"+originData2;

		return ret;
	}


	public static void saveUserInfo(org.json.JSONObject jsonUser, Context context) {
		if (jsonUser != null) {
			// commit writes before returning, and its result is ignored; setFlag is bumped only
			// when something was written.
			SharedPreferences.Editor editor = context.getSharedPreferences(UserInfo, context.MODE_PRIVATE).edit();
			// jsonUser is declared as org.json.JSONObject, so the instrumented toString branch is
			// the one taken.
			editor.putString(UserInfo, !(jsonUser instanceof org.json.JSONObject) ?  jsonUser.toString():NBSJSONObjectInstrumentation.toString((org.json.JSONObject) jsonUser));
			editor.commit();
			setFlag ++;
		}
	}

	public static void saveUserInfo(String forSaveString, Context context) {
		// Null or empty input saves nothing and leaves setFlag as is; clearing is done by saving
		// "{}", as loginOut does.
		if (!TextUtils.isEmpty(forSaveString)) {
			SharedPreferences.Editor editor = context.getSharedPreferences(UserInfo, context.MODE_PRIVATE).edit();
			editor.putString(UserInfo, forSaveString);
			editor.commit();
			setFlag ++;
		}
	}

	/**
	 * Returns the SharedPreferences name and key, not user data.
	 */
	public static String getUserinfo() {
		return UserInfo;
	}

	public static boolean isLogin(Context context) {
		return getUserInfo(context).isLogin();
	}

	@Override
	public boolean isLogin() {
		// A whitespace-only id counts as logged in, since only null and empty are tested.
		return !TextUtils.isEmpty(userid);
	}

	public static void loginOut(Context ctx) {
		// Saving "{}" makes the next getUserInfo parse an object with all defaults, whose empty
		// userid reads as logged out; the SignOut broadcast then lets registered receivers react.
		saveUserInfo("{}", ctx);
		Intent intent = new Intent();
		intent.setAction("SignOut");
		ctx.sendBroadcast(intent);
	}

	/**
	 * Copies rong_cloud.token from the reply into local as rongyunToken, the name of the field
	 * parsed here. Nothing is added when rong_cloud is missing or has no token, and a put failure
	 * is printed and ignored.
	 */
	public static void putRongYunToken(org.json.JSONObject jSONObject, org.json.JSONObject local) {
		org.json.JSONObject rongClound = jSONObject.optJSONObject("rong_cloud");
		if (null != rongClound) {
			if (rongClound.has("token")) {
				String token = rongClound.optString("token");
				try {
					local.put("rongyunToken", token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies every entry of the youzan object into local as a string, storing access_token as
	 * youzanToken so it doesn't replace a top-level access_token; other keys overwrite same-named
	 * keys in local. If youzan is not an object, optJSONObject gives null and keys() throws, which
	 * the catch swallows, so nothing is copied.
	 */
	public static void putYouZanToken(org.json.JSONObject jSONObject, org.json.JSONObject local) {
		if (jSONObject.has("youzan")) {
			try {
				org.json.JSONObject youzanObj = jSONObject.optJSONObject("youzan");
				Iterator<String> iterator = youzanObj.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if (key.equals("access_token")) {
						local.put("youzanToken", youzanObj.optString(key));
					} else {
						local.put(key, youzanObj.optString(key));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void putSpider_Auth(org.json.JSONObject jSONObject, org.json.JSONObject local) {
		 putKey2Obj("spider_auth",jSONObject,local);
	}
	/**
	 * Flattens the object under key into local, with each value turned into a string by optString,
	 * so a nested {"a":5} adds "a":"5"; keys already in local are overwritten, and a missing or
	 * non-object value adds nothing.
	 */
	public static void putKey2Obj(String key , org.json.JSONObject jSONObject, org.json.JSONObject local) {
		if (jSONObject.has(key) && null != jSONObject.optJSONObject(key)) {
			try {
				org.json.JSONObject youzanObj = jSONObject.optJSONObject(key);
				Iterator<String> iterator = youzanObj.keys();
				while (iterator.hasNext()) {
					String key1 = iterator.next();
					local.put(key1, youzanObj.optString(key1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//用于hide 网络加密mobile
	public static interface GetMobileDecrypt{
		/**
		 * Receives the stored mobile value; whatever it returns is what getMobile returns.
		 */
		public String getRealyMobile(String encryMobile);
	}
}
