// Stands in for the JPush SDK's TagAliasCallback (push service; result of a tag/alias request).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
