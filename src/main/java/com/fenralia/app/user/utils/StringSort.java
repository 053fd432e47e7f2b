/*
 * Builds strings from sorted keys, values and arrays, and hashes strings to hex. Most helpers copy
 * a map's keys to an array, sort them in natural String order and then join or rebuild in that
 * order, so the output does not depend on the map's own iteration order. MD5Convert chains the
 * platform digest into asHex. Results are joined with no separators unless a method adds them, and
 * some methods log under the tag "test".
 */
package com.fenralia.app.user.utils;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.security.MessageDigest;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串排序算法
 */

public class StringSort {

    /**
     * Lowercase hex characters, indexed by a nibble value from 0 to 15.
     */
    private static  String[] hexDigits = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b","c", "d", "e", "f"
    };

    /**
     * Sorts the caller's array in place in ascending natural order and returns that same array, so
     * the caller's array is changed.
     */
    public static String[] getStringDesc(String[] str) {
        Arrays.sort(str);
        return str;
    }

    /**
     * Joins the sorted keys with no separator, e.g. {b=2, a=1} gives "ab"; an empty map gives "".
     */
    public static String getMapSortKey(Map<String,String> map){

        Object[] keyarr = map.keySet().toArray();
        Arrays.sort(keyarr);

        String result ="";
        for (int i = 0; i < keyarr.length; i++) {
            result += keyarr[i];
        }

        return result;
    }

    /**
     * Joins values in key order, so {b=2, a=1} gives "12"; a null value is appended as the text
     * "null".
     */
    public static String getMapSortValue(Map<String,String> map){

        Object[] keyarr = map.keySet().toArray();
        Arrays.sort(keyarr);

        String result ="";
        for (int i = 0; i < keyarr.length; i++) {
            result += map.get(keyarr[i]);
        }

        return result;
    }

    /**
     * Alternates key and value in key order, e.g. {b=2, a=1} gives "a1b2".
     */
    public static String getMapSortKeyValue(Map<String,String> map){

        Object[] keyarr = map.keySet().toArray();
        Arrays.sort(keyarr);

        String result ="";
        for (int i = 0; i < keyarr.length; i++) {
            result += keyarr[i]+map.get(keyarr[i]);
        }

        return result;
    }

    /**
     * Builds a query-style string, e.g. {b=2, a=1} gives "a=1&b=2"; the last pair gets no trailing
     * "&", and nothing is escaped.
     */
    public static String getMapSortKeyAndValue(Map<String,String> map){

        Object[] keyarr = map.keySet().toArray();
        Arrays.sort(keyarr);

        String result ="";
        for (int i = 0; i < keyarr.length; i++) {
            if(i==keyarr.length-1) {
                result += keyarr[i] + "=" + map.get(keyarr[i]) ;
            }else
            {
                result += keyarr[i] + "=" + map.get(keyarr[i]) + "&";
            }
        }

        return result;
    }

    @SuppressWarnings("rawtypes")
    public static LinkedHashMap<String, String> sortMap(Map<String, String> oriMap) {
        Object[] keyarr = oriMap.keySet().toArray();
        Arrays.sort(keyarr);
        // LinkedHashMap keeps insertion order, so iteration follows the sorted keys.
        LinkedHashMap<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < keyarr.length; i++) {
            String key = (String) keyarr[i];
            sortedMap.put(key, oriMap.get(key));
        }

        return sortedMap;
    }
    /**
     * A HashMap argument picks this overload at compile time, while other Map types go to the
     * overload returning a map.
     */
    @SuppressWarnings("rawtypes")
    public static String getHashMapSort(HashMap<String,String> map){

        Object[] keyarr = map.keySet().toArray();
        Arrays.sort(keyarr);
        String result ="";
        for(Object k : keyarr){

            result = result + k + (map.get(k));
        }
        Log.i("test","hashmapsort:"+result);
        return result;

    }

    @SuppressWarnings("rawtypes")
    public static HashMap<String,String> getHashMapSort(Map<String,String> map){

        Object[] keyarr = map.keySet().toArray();
        Arrays.sort(keyarr);
        // Declared as HashMap but built as LinkedHashMap, so the sorted key order survives
        // iteration.
        HashMap<String, String>  sortedMap = new LinkedHashMap<String, String>();

        for (int i = 0; i < keyarr.length; i++) {
            String key = (String) keyarr[i];
            sortedMap.put(key, map.get(key));
        }


        return sortedMap;

    }

    public static String getListSort(String[] a){
        List<String> b = new ArrayList<String>();
        for(String i : a)
            b.add(i);
        // Sorts a copy using a Chinese-locale Collator, so the input array keeps its order.
        Collections.sort(b, Collator.getInstance(Locale.CHINA));
        String result = "";
        for(String i : b)
            result += i;

        Log.i("test"," list sortresult:"+result);
        return result;
    }

    public static String getParam(String[] params) {
        String p1 = "";
        // Sorts the caller's array in place before joining.
        params = getStringDesc(params);
        for (int i = 0; i < params.length; i++) {
            p1 += params[i];
        }
        Log.i("test","sort:"+ p1);
        return p1;
    }

    private static String byteToHexString(byte b) {

        int n = b;

        // Maps the signed byte onto 0 to 255, e.g. -1 becomes 255, which splits into 15 and 15 and
        // gives "ff".
        if (n < 0)
            n += 256;

        int d1 = n / 16;

        int d2 = n % 16;

        return hexDigits[d1] + hexDigits[d2];

    }
    public static String asHex(byte hash[]) {
        String buf = new String();

        for (int i = 0; i < hash.length; i++) {
            // The byte is sign-extended to int, so the mask keeps only the high nibble; 0xAB gives
            // "a" here and "b" on the next line.
            buf+=(Integer.toHexString((hash[i] >>> 4) & 0x0F));
            buf+=(Integer.toHexString(0x0F & hash[i]));
        }
        return buf;
    }

    public static String getJsonParm(HashMap<String,String> params){
        JSONObject jsonObj = new JSONObject();  //创建json对象
        try
        {
            // HashMap iteration order is not defined, so key order in the JSON is not fixed.
            for(String key:params.keySet()){
                //将每一条数据保存到json类对象中
                jsonObj.put(key, params.get(key));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonObj is never null here, so the instrumentation helper's toString is used.
        return !(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
    }


    public static final String byte2hexString(byte[] bytes)

    {
        StringBuffer bf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            // Pads values below 0x10 so each byte gives two characters, e.g. 0x05 becomes "05".
            if ((bytes[i] & 0xff) < 0x10)
            {
                bf.append("0");
            }
            bf.append(Long.toString(bytes[i] & 0xff, 16));
        }
        return bf.toString();
    }


    public static   String MD5Convert(String sign)
    {
        if (sign == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and the 16-byte digest becomes 32 hex
            // characters.
            byte[] b = md.digest(sign.getBytes());
            return asHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
