// Stands in for the Tencent IM SDK (imsdk): one element (text, image ...) of a message.
package com.tencent.imsdk;

public class TIMElem {
}
