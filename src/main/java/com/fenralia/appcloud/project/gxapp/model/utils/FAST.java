/*
 * Thin static wrappers over fastjson's parsing, with no error handling of their own, so any parse
 * failure reaches the caller.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** The module's JSON reader (fastjson). */
public class FAST {
    /**
     * Returns fastjson's list directly.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
