// Stands in for the JPush SDK's CustomMessage (a pushed custom message; none arrive here).
package cn.jpush.android.api;

public class CustomMessage {
}
