// Stands in for the Tencent IM SDK (imsdk): told of newly received messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
