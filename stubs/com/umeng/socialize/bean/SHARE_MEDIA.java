// Stands in for the Umeng share/social-login SDK: the platforms it knows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"), QQ("qq"), QZONE("qzone"), SINA("sina"), RENREN("renren");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
