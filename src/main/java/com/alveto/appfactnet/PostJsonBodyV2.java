/*
 * Carries a second JSON string beside the signed one; SignInterceptor merges its missing keys into
 * the JSON after signing, and the one-argument constructor leaves it null.
 */
package com.alveto.appfactnet;

public class PostJsonBodyV2 extends PostJsonBody {

    private String notSignJsonContent;

    public PostJsonBodyV2(String jsonContent) {
        this(jsonContent, null);
    }

    public PostJsonBodyV2(String jsonContent, String notSignJsonContent) {
        super(jsonContent);
        this.notSignJsonContent = notSignJsonContent;
    }

    public String getNotSignJsonContent() {
        return notSignJsonContent;
    }

    public void setNotSignJsonContent(String notSignJsonContent) {
        this.notSignJsonContent = notSignJsonContent;
    }
}
