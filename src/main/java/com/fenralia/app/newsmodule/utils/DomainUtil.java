/*
 * Extracts the host part of a URL string, giving an empty string for null, empty or malformed
 * input.
 */
package com.fenralia.app.newsmodule.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class DomainUtil {

    /**
     * 从url中获取域名
     * 无效url 返回空字符串
     */
    public static String getDomain(String url) {
        String hostStr = "";
        if (url == null || url.equals("")) {
            return hostStr;
        }
        URL hostUrl;
        String host = "";
        // If parsing fails, host keeps its empty value, so "abc" gives "".
        try {
            hostUrl = new URL(url);
            host = hostUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        hostStr = host;
    
        return hostStr;
    
    }
}
