/*
 * Turns a CDN playback URL into a signed, time-limited one based on an AuthMode settings object.
 * EncrptMode builds that object from an encrypted JSON payload. The encode overloads check
 * openChain and code: alicdn goes to AliURLAuth, txcdn goes to TxURLAuth, and any other value
 * returns the URL as it was. Each signer receives the configured key and an expiry of now plus
 * invalidTime.
 */
package com.fenralia.app.cloud.ijkplayersdk.auth;

import android.text.TextUtils;

import com.fenralia.app.cloud.ijkplayersdk.auth.tx.TxURLAuth;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class URLAuth {

    /**
     * Code value that routes encode to the AliURLAuth signer; encode compares against the same
     * literal.
     */
    public final static String AliCDN = "alicdn";

    /**
     * Code value that routes encode to the TxURLAuth signer.
     */
    public static final String TXCDN = "txcdn";

    /**
     * Decrypts data with AES-CBC using keyStr and ivStr in UTF-8, parses the result as a JSON
     * array, takes element 0 and binds it to AuthMode with fastjson. Null or empty data returns
     * null. Any exception along the way is printed and also yields null.
     */
    public static AuthMode EncrptMode(String data, String keyStr, String ivStr){
        AuthMode mode = null;
        if(TextUtils.isEmpty(data)){
            return null;
        }
        try {
            String kk = AesCBC.getInstance().decrypt(data, "UTF-8", keyStr, ivStr, false);
            JSONArray json = new JSONArray(kk);
            JSONObject jsonObject = json.optJSONObject(0);
            String str = NBSJSONObjectInstrumentation.toString(jsonObject);
            mode = com.alibaba.fastjson.JSONObject.parseObject(str, AuthMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 根据鉴权的参数和url，输出链接
     */
    public final static String encode(AuthMode authMode, String url){
        // Plain URL signing, with play-log and replay handling both off.
        return encode(authMode, url, false, false);
    }

    /**
     * 根据鉴权的参数和url，输出链接
     */
    public final static String encode(AuthMode authMode, String url, boolean isplaylog) {
        return encode(authMode, url, isplaylog, false);
    }
    /**
     * 根据鉴权的参数和url，输出链接
     */
    public final static String encode(AuthMode authMode, String url, boolean isplaylog, boolean isReplay){
        //先判断是否开启了鉴权链接，未开启直接返回源地址
        boolean openChain = authMode != null && "true".equals(authMode.getOpenChain());
        // Only the exact string "true" enables signing; a null authMode, a null flag or "TRUE"
        // returns url unchanged.
        if(!openChain){
            return url;
        }
        String code = authMode.getCode();
        // A code other than alicdn or txcdn skips both branches and returns url unchanged.
        boolean isALi = "alicdn".equals(code);
        boolean isTx = "txcdn".equals(code);
        if(isALi){
            url = doaliAuth(authMode,url);
        }else if(isTx){
            url = doTxCdnAuth(authMode,url,isplaylog,isReplay);
        }
        return url;
    }

    private static String doaliAuth(AuthMode auth,String url){
        String str = "";
        String mode = auth.getEncryptMode();
        String key = auth.getEncryptKey();
        String validTime = auth.getInvalidTime();
        try {
            // Expiry is now plus invalidTime with no unit conversion; for example, invalidTime
            // "600000" with currentTimeMillis 1000 gives "601000". A missing or non-numeric value
            // throws NumberFormatException. That exception is caught and the method returns an
            // empty string, as it also does for a mode other than A, B or C.
            long time = Long.valueOf(validTime);
            long s = System.currentTimeMillis();
            time = time + s;
            if("A".equals(mode)){
                str = AliURLAuth.encodeModeA(url,""+time,"0","0",key);
            }else if("B".equals(mode)){
                str = AliURLAuth.encodeModeB(url,""+time,key);
            }else if("C".equals(mode)){
                str = AliURLAuth.encodeModeC(url,""+time,key,2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private static String doTxCdnAuth(AuthMode auth,String url) {
        return doTxCdnAuth(auth,url,false, false);
    }
    private static String doTxCdnAuth(AuthMode auth,String url, boolean isplaylog, boolean isReplay) {
        String str = "";
        String mode = auth.getEncryptMode();
        String key = auth.getEncryptKey();
        String validTime = auth.getInvalidTime();
        try {
            long time = Long.valueOf(validTime);
            long s = System.currentTimeMillis();
            time = time + s;
            // For play-log URLs, encryptMode and encryptKey are ignored. liveUrlParse signs with
            // the replay key when isReplay is true and with the live key otherwise.
            if(isplaylog){
                String liveKey = isReplay?auth.getReplayEncryptKey():auth.getLiveEncryptKey();
                str = TxURLAuth.liveUrlParse(url,""+time,liveKey);
            }else {
                // Mode D exists only on this path; an unmatched mode leaves the result as an empty
                // string.
                if ("A".equals(mode)) {
                    str = TxURLAuth.encodeModeA(url, "" + time, "0", "0", key);
                } else if ("B".equals(mode)) {
                    str = TxURLAuth.encodeModeB(url, "" + time, key);
                } else if ("C".equals(mode)) {
                    str = TxURLAuth.encodeModeC(url, "" + time, key);
                } else if ("D".equals(mode)) {
                    str = TxURLAuth.encodeModeD(url, "" + time, key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
