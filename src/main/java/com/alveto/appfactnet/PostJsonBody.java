/*
 * Wraps a JSON string as an OkHttp request body sent as UTF-8 application/json, and holds the
 * signing helpers for JSON requests. writeTo encodes the content at send time, and getJsonContent
 * turns null or empty content into an empty string, so such a body writes zero bytes. The static
 * addParam fills in missing common parameters and then, only when no sign key is present, computes
 * one with getSign over the completed map. getSign sorts the map, joins it into one key-value
 * string through StringSort, appends AppfacNetSDK.Sign and returns the MD5 of that text.
 */
package com.alveto.appfactnet;

import android.text.TextUtils;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.alveto.appfactnet.utils.Md5Encryption;
import com.alveto.appfactnet.utils.StringSort;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class PostJsonBody extends RequestBody {

    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset = Util.UTF_8;

    /**
     * Can change through setJsonContent, so writeTo sends whatever value is set when it runs.
     */
    private String jsonContent;

    public PostJsonBody(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getJsonContent() {
        if (TextUtils.isEmpty(jsonContent)) {
            return "";
        }
        return jsonContent;
    }

    @Override
    public MediaType contentType() {
        return  mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] content = getJsonContent().getBytes(charset);
        if (content == null) throw new NullPointerException("content == null");
        Util.checkOffsetAndCount(content.length, 0, content.length);
        sink.write(content, 0, content.length);
    }


    public static PostJsonBody create(String content) {
        return new PostJsonBody(content);
    }


    /**
     * Each default is added only when its key is absent, so values the caller set are kept; the
     * map is changed in place and returned, so it must be mutable. Unlike
     * SignInterceptor.addParam, it adds no cms_app_id, devMod or OtherMfsignArgs fields.
     */
    public static Map<String, String> addParam(Map<String, String> paramMap){
        if(!paramMap.containsKey("api_version")){
            paramMap.put("api_version", AppfacNetSDK.HTTPInterfaceVersion);
        }
        if(!paramMap.containsKey("tenantid")){
            paramMap.put("tenantid", AppfacNetSDK.TenantId);
        }
        if(!paramMap.containsKey("client")){
            paramMap.put("client", "android");
        }
        if(!paramMap.containsKey("app_id")){
            paramMap.put("app_id", AppfacNetSDK.APP_ID_VALUE);
        }
        if(!paramMap.containsKey("app_version")){
            paramMap.put("app_version", AppfacNetSDK.APP_VERSION_CODE);
        }
        if(AppfacNetSDK.IsBirdLanguage && !paramMap.containsKey("language")){
            paramMap.put("language", AppfacNetSDK.API_LANGUAGE);
        }

        // Runs after all defaults so the signature covers them; a sign the caller already set is
        // kept as is.
        if(!paramMap.containsKey("sign")){
            String sign = getSign(paramMap);
            paramMap.put("sign",sign);
        }
        return paramMap;
    }
    /**
     * When addParam calls this, the sign key is not yet in the map, so the signature covers only
     * the other fields.
     */
    public static String getSign(Map<String, String> paramMap){
        paramMap = StringSort.sortMap(paramMap);
        String mapSortKeyValue = StringSort.getMapSortKeyValue(paramMap);
        String shasign = Md5Encryption.md5(mapSortKeyValue + AppfacNetSDK.Sign);
        return shasign;
    }

}
