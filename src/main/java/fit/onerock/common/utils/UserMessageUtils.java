/*
 * Stores and reads the user's session values through Hawk under fixed string keys. Each getter
 * checks contains first and falls back to a default ("" for the strings, 1 for the flag), so a
 * missing key never yields null. Login state depends only on the "token" key: deleteUserData
 * removes just that key, while deleteAllData clears every Hawk entry.
 */
package fit.onerock.common.utils;

import com.orhanobut.hawk.Hawk;

public class UserMessageUtils {

    /**
     * 存储 token
     */
    public static void saveToken(String token){
        Hawk.put("token",token);
    }

    /**
     * 获取 token
     */
    public static String getToken(){
        if(Hawk.contains("token")){
            // The value comes back through a generic get, so a non-String stored under "token"
            // would fail with ClassCastException here.
            return Hawk.get("token");
        }
        // An absent token yields "", which isLogin then reads as logged out.
        return "";
    }

    /**
     * 存储 id
     */
    public static void saveUserId(String id){
        Hawk.put("userId",id);
    }

    /**
     * 获取 id
     */
    public static String getUserId(){
        if(Hawk.contains("userId")){
            return Hawk.get("userId");
        }
        return "";
    }

    /**
     * 存储 phoneNumber
     */
    public static void savePhoneNumber(String phoneNumber){
        Hawk.put("phoneNumber",phoneNumber);
    }

    /**
     * 获取 phoneNumber
     */
    public static String getPhoneNumber(){
        if(Hawk.contains("phoneNumber")){
            return Hawk.get("phoneNumber");
        }
        return "";
    }

    /**
     * 存储 province
     */
    public static void saveProvince(String province){
        Hawk.put("province",province);
    }

    /**
     * 获取 province
     */
    public static String getProvince(){
        if(Hawk.contains("province")){
            return Hawk.get("province");
        }
        return "";
    }

    /**
     * 存储 city
     */
    public static void saveCity(String city){
        Hawk.put("city",city);
    }

    /**
     * 获取 city
     */
    public static String getCity(){
        if(Hawk.contains("city")){
            return Hawk.get("city");
        }
        return "";
    }

    /**
     * 存储 Flag
     */
    public static void saveFlag(int flag){
        Hawk.put("flag",flag);
    }

    /**
     * 获取 Flag
     */
    public static int getFlag(){
        if(Hawk.contains("flag")){
            // The stored Integer is auto-unboxed to int here.
            return Hawk.get("flag");
        }
        // Defaults to 1 rather than 0, so after deleteAllData getFlag returns 1.
        return 1;
    }

    /**
     * 删除所有存储
     */
    public static void deleteAllData(){
        // Clears every Hawk entry, including any keys stored by other code that uses Hawk.
        Hawk.deleteAll();
    }

    /**
     * 删除用户数据
     */
    public static void deleteUserData(){
        // Only the token is removed; userId, phoneNumber, province, city and flag keep their
        // values, so for example getUserId still returns the old id afterwards.
        if(Hawk.contains("token")){
            Hawk.delete("token");
        }
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin(){
        // A missing token becomes "" via getToken, so logged in means a stored token string that
        // StringUtils.strIsEmpty does not treat as empty.
        return !StringUtils.strIsEmpty(getToken());
    }
}
