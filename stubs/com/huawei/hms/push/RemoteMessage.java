// Stands in for Huawei HMS push's RemoteMessage (a pushed message; none arrive here).
package com.huawei.hms.push;

public class RemoteMessage {
}
