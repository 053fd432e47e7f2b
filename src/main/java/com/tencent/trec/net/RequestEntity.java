/*
 * Base for request bodies. The constructor reads bid, guid and token from configuration, builds a
 * request id, signs it with an MD5 digest and seeds a JSON body with these four fields. Subclasses
 * add their own fields in encode() and decide in checkParam() whether the request may go out;
 * HttpHelper calls checkParam before encode.
 */
package com.tencent.trec.net;

import android.content.Context;

import com.tencent.trec.TRecConfig;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.util.Md5;

import org.json.JSONObject;

import java.security.SecureRandom;

public abstract class RequestEntity {

    private static final SecureRandom RANDOM = new SecureRandom();

    //necessary parameters
    protected String bid;
    protected String guid;
    protected String requestId;
    protected String md5;

    //body
    protected JSONObject body;

    public RequestEntity(Context context) {
        this.bid = TRecConfig.getBid(context);
        this.guid = TRecConfig.getGuid(context);
        // Millisecond time plus a random suffix from 0 to 999: a suffix of 42 gives "<millis>_42",
        // so two entities made in the same millisecond share an id with a chance of 1 in 1000.
        this.requestId = System.currentTimeMillis() + "_" + RANDOM.nextInt(1000);
        // Digest over bid, request id and token joined by "&"; Java concatenation turns a null bid
        // or token into the text "null" here.
        this.md5 = Md5.md5(bid + "&" + requestId + "&" + TRecConfig.getToken(context));

        this.body = new JSONObject();

        // A failed put is only logged, leaving the body with whatever fields were added before it.
        try {
            this.body.put("bid", bid);
            this.body.put("guid", guid);
            this.body.put("request_id", requestId);
            this.body.put("MD5", md5);
        } catch (Throwable e) {
            TLogger.w("HttpEntity", "encode error: " + e.toString());
        }
    }

    public abstract JSONObject encode();

    public abstract boolean checkParam();
}
