// Stands in for the BeeCloud pay SDK's GlobalOkHttp (one shared OkHttp client).
package beecloudpaysdk.utils;

import okhttp3.OkHttpClient;

public class GlobalOkHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
