// Stands in for AutoLayout's AutoUtils (jcenter only); the app imports it but calls none of its members.
package com.zhy.autolayout.utils;

public class AutoUtils {
    private AutoUtils() {}
}
