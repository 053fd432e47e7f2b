/*
 * Rewrites each outgoing OkHttp request so it carries common parameters and an MD5 signature.
 * intercept chooses by body type: a form body gets missing defaults added to its fields and its
 * signature in sign-timestamp, sign-guid and sign-re headers; a PostJsonBody gets defaults and a
 * sign field inside the JSON, and a PostJsonBodyV2 then merges in its unsigned extra keys; any
 * other request is signed through its URL query, which is rebuilt. addParam, getUrlParams,
 * encodeUrlParams and parseMap2HTTPParam do the parameter work, and the containEmptyKeyValue and
 * devMod flags change which pairs are kept or added.
 */
package com.alveto.appfactnet.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alveto.appfactnet.PostJsonBody;
import com.alveto.appfactnet.PostJsonBodyV2;
import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.alveto.appfactnet.utils.Md5Encryption;
import com.alveto.appfactnet.utils.StringSort;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class SignInterceptor implements Interceptor {
    private static final String TAG = "SignInterceptor";
    /**
     * When false, getUrlParams drops pairs with an empty value and bare keys, and
     * parseMap2HTTPParam skips empty values; when true both keep them, a bare key with an empty
     * string value.
     */
    public boolean containEmptyKeyValue = false;

    /**
     * Static, so it applies to every instance; when true addParam also adds
     * mcloud_appfacapi_random and no_cache=yes, and both enter the signature.
     */
    public static boolean devMod = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        RequestBody body = request.body();
        // Both stay null unless the body is rebuilt; later their nullness picks between URL
        // signing and the body to send.
        FormBody formBody = null;
        PostJsonBody postJsonBody = null;
        if (body != null) {
            Buffer requestBuffer = new Buffer();
            body.writeTo(requestBuffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            Map<String, String> parammap = new LinkedHashMap<>();
            // Fields are copied still encoded into a fresh builder, while the signing map gets the
            // decoded name and value; with a repeated name the map keeps only the last value but
            // the form keeps every copy.
            if (body instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody oidFormBody = (FormBody) body;

                for (int i = 0; i < oidFormBody.size(); i++) {
                    newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    parammap.put(oidFormBody.name(i), oidFormBody.value(i));
                }
                parammap = addParam(parammap, newFormBody);


                // The signature is the MD5 of the sorted key-value string, then "sign_timestamp="
                // and the time in whole seconds, then the guid, then AppfacNetSDK.Sign. For
                // 1234567 ms the seconds value is 1234567 / 1000 = 1234. The guid hashes the
                // millisecond time with a random UUID, so each request gets a new one, and the
                // same seconds value and guid are sent in the headers.
                long timestamp = System.currentTimeMillis();
                String mapSortKeyValue = StringSort.getMapSortKeyValue(StringSort.sortMap(parammap));
                long timestampSeconds = timestamp / 1000;
                String guid = (Md5Encryption.md5(timestamp + "" + UUID.randomUUID()));
                String shasign = Md5Encryption.md5(mapSortKeyValue + "sign_timestamp=" + timestampSeconds + guid + AppfacNetSDK.Sign);
                requestBuilder.addHeader("sign-timestamp", timestampSeconds + "");
                requestBuilder.addHeader("sign-guid", guid);
                requestBuilder.addHeader("sign-re", shasign);
                requestBuilder.addHeader("tenantid", AppfacNetSDK.TenantId);
                requestBuilder.addHeader("app_id", AppfacNetSDK.APP_ID_VALUE);
                formBody = newFormBody.build();

            } else {
                // The content is parsed as a flat string-to-string map, PostJsonBody.addParam adds
                // defaults and a sign field inside it, and the re-serialized JSON becomes a new
                // body; the signature travels in the body, not in headers.
                if (body instanceof PostJsonBody) {
                    PostJsonBody pjb = (PostJsonBody) body;
                    String jsonForSign = null;
                    try {
                        Map<String, String> parmas;
                        if (!TextUtils.isEmpty(pjb.getJsonContent())) {
                            parmas = JSON.parseObject(pjb.getJsonContent(), new TypeReference<HashMap<String, String>>() {
                            });
                        } else {
                            parmas = new HashMap<>();
                        }
                        parmas = PostJsonBody.addParam(parmas);
                        jsonForSign = JSON.toJSONString(parmas);
                        postJsonBody = PostJsonBody.create(jsonForSign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (body instanceof PostJsonBodyV2) {
                        try {
                            // Keys from the unsigned JSON are added only where the signed JSON
                            // lacks them, so they never replace signed values, sign included; read
                            // as Object, their values may be nested.
                            if (!TextUtils.isEmpty(jsonForSign)) {
                                JSONObject signJsonObject = new JSONObject(jsonForSign);

                                Map<String, Object> noSignJsonObject = JSON.parseObject(((PostJsonBodyV2) body).getNotSignJsonContent(), new TypeReference<HashMap<String, Object>>() {
                                });
                                for (Map.Entry<String, Object> objectPair : noSignJsonObject.entrySet()) {
                                    if (!signJsonObject.has(objectPair.getKey())) {
                                        signJsonObject.put(objectPair.getKey(), objectPair.getValue());
                                    }
                                }
                                // create is the static method from PostJsonBody, so the merged
                                // body is a plain PostJsonBody.
                                postJsonBody = PostJsonBodyV2.create(!(signJsonObject instanceof JSONObject) ? signJsonObject.toString() : NBSJSONObjectInstrumentation.toString(signJsonObject));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Only the URL-signing branch below rewrites this; form and JSON requests keep their
        // original URL.
        String finalUrl = request.url().toString();

        if (formBody == null) {
            if (postJsonBody != null) {
                // JSON bodies carry their sign inside the body, so only the tenantid header is
                // added here.
                requestBuilder.addHeader("tenantid", AppfacNetSDK.TenantId);

            } else {
                // Names and values are decoded after splitting, and encoded again when the query
                // is rebuilt.
                Map<String, String> paramMap = getUrlParams(request.url().toString());
                // Covers every request that is neither a form nor a JSON body signed above,
                // including requests with no body; the signature goes in headers while the
                // defaults join the query.
                paramMap = addParam(paramMap, null);

                String mapSortKeyValue = StringSort.getMapSortKeyValue(StringSort.sortMap(paramMap));
                long timestamp = System.currentTimeMillis();
                long timestampSeconds = timestamp / 1000;
                String guid = (Md5Encryption.md5(timestamp + "" + UUID.randomUUID()));
                String shasign = Md5Encryption.md5(mapSortKeyValue + "sign_timestamp=" + timestampSeconds + guid + AppfacNetSDK.Sign);
                requestBuilder.addHeader("sign-timestamp", timestampSeconds + "");
                requestBuilder.addHeader("sign-guid", guid);
                requestBuilder.addHeader("sign-re", shasign);

                // In this branch tenantid and app_id are sent as headers only when TenantId is
                // set.
                if (AppfacNetSDK.TenantId != null) {
                    requestBuilder.addHeader("tenantid", AppfacNetSDK.TenantId);
                    requestBuilder.addHeader("app_id", AppfacNetSDK.APP_ID_VALUE);
                }
                String httpParams = parseMap2HTTPParam(encodeUrlParams(paramMap));
                URL oidURL = new URL(finalUrl);

                String query = oidURL.getQuery();
                finalUrl = finalUrl.replace((TextUtils.isEmpty(query) ? "" : query), "").replace("?", "") + "?" + httpParams;
            }
        }


        // The rebuilt body, if any, replaces the original under the same method; otherwise the
        // original body is passed on.
        if (formBody != null) {
            requestBuilder.method(request.method(), formBody);
        } else if (postJsonBody != null) {
            requestBuilder.method(request.method(), postJsonBody);
        } else {
            requestBuilder.method(request.method(), chain.request().body());
        }

        requestBuilder.url(finalUrl);

        Request build1 = requestBuilder.build();

        return chain.proceed(build1);
    }

    /**
     * Entries are joined as key=value with "&" in the map's iteration order, and empty or null
     * values are left out unless containEmptyKeyValue is set. Keys and values are written as
     * given, so intercept encodes them first through encodeUrlParams.
     */
    public String parseMap2HTTPParam(Map<String, String> params) {
        String result = "";
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> entryIterator = params.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, String> next = entryIterator.next();
                if (!TextUtils.isEmpty(next.getValue()) || containEmptyKeyValue) {
                    result += next.getKey() + "=" + next.getValue();
                    if (entryIterator.hasNext()) {
                        result += "&";
                    }
                }

            }
        }
        return result;
    }

    /**
     * 添加公共参数到map(有表单时同时写入表单), 返回添加后的map
     *
     * @param paramMap
     * @return
     */

    public Map<String, String> addParam(Map<String, String> paramMap, FormBody.Builder formBody) {
        // Each key is added only when absent, so caller values are kept and the form never gets a
        // second copy; paramMap must be mutable.
        if (!paramMap.containsKey("api_version")) {
            paramMap.put("api_version", AppfacNetSDK.HTTPInterfaceVersion);
            // The map keeps the plain value while the form gets it through add, which encodes it;
            // language and the devMod fields use addEncoded, so their values go into the form as
            // written.
            if(formBody != null) {
                formBody.add("api_version", AppfacNetSDK.HTTPInterfaceVersion);
            }
        }
        if (!paramMap.containsKey("tenantid")) {
            paramMap.put("tenantid", AppfacNetSDK.TenantId);
            if(formBody != null) {
                formBody.add("tenantid", AppfacNetSDK.TenantId);
            }
        }
        if (!paramMap.containsKey("client")) {
            paramMap.put("client", "android");
            if(formBody != null) {
                formBody.add("client", "android");
            }
        }
        if (!paramMap.containsKey("cms_app_id")) {
            paramMap.put("cms_app_id", AppfacNetSDK.Cms_App_Id);
            if(formBody != null) {
                formBody.add("cms_app_id", AppfacNetSDK.Cms_App_Id);
            }
        }
        if (!paramMap.containsKey("app_id")) {
            paramMap.put("app_id", AppfacNetSDK.APP_ID_VALUE);
            if(formBody != null) {
                formBody.add("app_id", AppfacNetSDK.APP_ID_VALUE);
            }
        }
        if (!paramMap.containsKey("app_version")) {
            paramMap.put("app_version", AppfacNetSDK.APP_VERSION_CODE);
            if(formBody != null) {
                formBody.add("app_version", AppfacNetSDK.APP_VERSION_CODE);
            }
        }
        if (AppfacNetSDK.IsBirdLanguage && !paramMap.containsKey("language")) {
            paramMap.put("language", AppfacNetSDK.API_LANGUAGE);
            if(formBody != null) {
                formBody.addEncoded("language", AppfacNetSDK.API_LANGUAGE);
            }
        }
        if(devMod) {
            if (!paramMap.containsKey("mcloud_appfacapi_random")) {
                String random = System.currentTimeMillis() + "";
                paramMap.put("mcloud_appfacapi_random", random);
                if(formBody != null) {
                    formBody.addEncoded("mcloud_appfacapi_random", random);
                }
            }

            if (!paramMap.containsKey("no_cache")) {
                paramMap.put("no_cache", "yes");
                if(formBody != null) {
                    formBody.addEncoded("no_cache", "yes");
                }
            }
        }

        // Extra pairs from AppfacNetSDK.OtherMfsignArgs come after the fixed defaults and fill
        // only keys still absent.
        Iterator<Map.Entry<String, String>> iterator = AppfacNetSDK.OtherMfsignArgs.entrySet().iterator();

        while (iterator != null && iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (!paramMap.containsKey(next.getKey())) {
                paramMap.put(next.getKey(), next.getValue());
                if(formBody != null) {
                    formBody.add(next.getKey(), next.getValue());
                }
            }
        }
        return paramMap;
    }

    /**
     * A new LinkedHashMap keeps the input order; each key and value goes through URLEncoder, so "a
     * b&c" becomes "a+b%26c".
     */
    private Map<String, String> encodeUrlParams(Map<String, String> params) {
        Map<String, String> encoded = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encoded.put(encodeUrlPart(entry.getKey()), encodeUrlPart(entry.getValue()));
        }
        return encoded;
    }

    /**
     * Null stays null; if encoding throws, the raw text is returned.
     */
    private String encodeUrlPart(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * An invalid escape such as "%zz" makes URLDecoder throw IllegalArgumentException, and the raw
     * text is returned instead.
     */
    private String decodeUrlPart(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Uses the plain scheme of PostJsonBody.getSign, the sorted key-value string plus
     * AppfacNetSDK.Sign, with none of the timestamp and guid parts that intercept adds.
     */
    public String getSign(Map<String, String> paramMap) {
        long timestamp = System.currentTimeMillis();
        String mapSortKeyValue = StringSort.getMapSortKeyValue(StringSort.sortMap(paramMap));
        String shasign = Md5Encryption.md5(mapSortKeyValue + AppfacNetSDK.Sign);
        return shasign;
    }

    public HashMap<String, String> getUrlParams(String param) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        if (param == null || param.equals("")) {
            return map;
        }
        if (!param.contains("?")) {
            return map;
        }
        param = param.substring(param.indexOf("?") + 1);

        if(param.contains("&")){
            String[] params = param.split("&");
            for (int i = 0; params != null && i < params.length; i++) {
                String p = params[i];
                if(TextUtils.isEmpty(p)) {
                    continue;
                }
                String name = null;
                String value = null;
                int equalsIndex;
                if ((equalsIndex = p.indexOf("=")) != -1){//字段和值用"="拼接,如"abc=xyz"
                    name = decodeUrlPart(p.substring(0, equalsIndex));
                    value = decodeUrlPart(p.substring(equalsIndex + 1));
                    if (!TextUtils.isEmpty(value) || containEmptyKeyValue) {
                        map.put(name, value);
                    }
                }else if(containEmptyKeyValue){
                    //只有一个key,无value
                    map.put(decodeUrlPart(p), "");
                }

            }
        } else{
            // A query with no "&" is one pair, handled by the same rules as the loop above.
            String p = param;
            if(TextUtils.isEmpty(p)) {
                return map;
            }
            String name = null;
            String value = null;
            int equalsIndex;
            if ((equalsIndex = p.indexOf("=")) != -1){//字段和值用"="拼接,如"abc=xyz"
                name = decodeUrlPart(p.substring(0, equalsIndex));
                value = decodeUrlPart(p.substring(equalsIndex + 1));
                if (TextUtils.isEmpty(value) == false || containEmptyKeyValue == true) {
                    map.put(name, value);
                }
            }else if(containEmptyKeyValue){
                //只有一个key,无value
                map.put(decodeUrlPart(p), "");
            }
        }


        return map;
    }

}
