// Stands in for the BeeCloud pay SDK's OkHttpCallBack (result of a payment-service request).
package beecloudpaysdk.utils.net;

public abstract class OkHttpCallBack {
    public abstract void onSuccess(Object obj);

    public abstract void onFailed(Object obj);
}
