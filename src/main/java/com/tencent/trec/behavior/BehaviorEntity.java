/*
 * Wraps a batch of BehaviorAction records as a request body on top of RequestEntity, which
 * supplies the inherited body, bid, requestId and md5. encode writes each action's encoding into
 * one array under action_list. checkParam passes only when the three inherited ids are non-empty,
 * the list holds 1 to 50 actions, and each action passes its own check. The deprecated add methods
 * keep to the same 50-action cap while building the list.
 */
package com.tencent.trec.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.tencent.trec.behavior.BehaviorConstants.KEY_ACTION_LIST;

public class BehaviorEntity extends RequestEntity {
    /**
     * 行为列表
     */
    public List<BehaviorAction> action_list;

    public BehaviorEntity(Context context) {
        super(context);
    }

    public BehaviorEntity(Context context, List<BehaviorAction> actionList) {
        this(context);

        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // in this request.
        action_list = actionList;
    }

    @Override
    public JSONObject encode() {
        try {
            // The inherited body is reused when it already exists, so a second encode overwrites
            // the action_list key on the same object.
            if (body == null) {
                body = new JSONObject();
            }

            // An empty or null list leaves the key out; checkParam rejects that case, so a checked
            // entity always has the key.
            if (action_list != null && action_list.size() > 0) {
                JSONArray jsonArray = new JSONArray();

                for (BehaviorAction behaviorAction : action_list) {
                    jsonArray.put(behaviorAction.encode());
                }

                body.put(KEY_ACTION_LIST, jsonArray);
            }

            return body;
        } catch (Throwable e) {
            TLogger.w("BehaviorEntity", "encode error: " + e.toString());
            return null;
        }
    }

    @Override
    public boolean checkParam() {
        // The ids are checked first, so a missing bid is reported by the log at the end even when
        // the action list is also bad.
        if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(md5)) {
            if (action_list != null && action_list.size() > 0) {
                // The cap is checked before any action, so 51 valid actions still fail.
                if (action_list.size() > 50) {
                    TLogger.w("BehaviorEntity", "Allow at most 50 actions once BehaviorRequest.");
                    return false;
                }
                for (BehaviorAction action : action_list) {
                    // Stops at the first invalid action; that action has already logged its own
                    // fields.
                    if (!action.checkParam()) {
                        return false;
                    }
                }
                return true;
            } else {
                TLogger.w("BehaviorEntity", "behaviorActionList was null");
                return false;
            }
        }

        TLogger.w("BehaviorEntity", "checkParam failed, " + " please check your param, bid: " + bid + ", requestId: "
                + requestId + ", md5: " + md5);
        return false;
    }

    /**
     * 将单个behavior加入到请求中
     *
     * @param action
     * @deprecated since 1.0.1, directly use class member {@link #action_list} instead
     */
    @Deprecated(since = "1.0.1, directly use class member {@link #action_list} instead")
    public BehaviorEntity(Context context, BehaviorAction action) {
        // A null action leaves action_list null, and checkParam then fails with the
        // "behaviorActionList was null" warning.
        this(context);

        if (action == null) {
            TLogger.w("BehaviorEntity", "Not allowed to add invalid BehaviorAction");
            return;
        }

        action_list = new ArrayList<>();
        action_list.add(action);
    }

    /**
     * 将单个behavior加入到请求中
     *
     * @param behavior
     * @deprecated since 1.0.1, directly use class member {@link #action_list} instead
     */
    @Deprecated(since = "1.0.1, directly use class member {@link #action_list} instead")
    public boolean addBehaviorAction(BehaviorAction behavior) {
        if (behavior == null) {
            TLogger.w("BehaviorEntity", "Not allowed to add invalid BehaviorAction");
            return false;
        }

        if (action_list == null) {
            action_list = new ArrayList<BehaviorAction>();
        }

        // The test is size < 50, so the 50th add succeeds and the 51st is refused.
        if (action_list.size() < 50) {
            action_list.add(behavior);
            return true;
        } else {
            TLogger.w("BehaviorEntity", "Allow at most 50 actions once BehaviorRequest.");
            return false;
        }
    }

    /**
     * 将当前behavior list加入到请求中
     *
     * @param behaviorList
     * @deprecated since 1.0.1, directly use class member {@link #action_list} instead
     */
    @Deprecated(since = "1.0.1, directly use class member {@link #action_list} instead")
    public boolean addBehaviorActionList(List<BehaviorAction> behaviorList) {
        // An empty list is refused here even though appending it would change nothing.
        if (behaviorList == null || behaviorList.size() <= 0) {
            TLogger.w("BehaviorEntity", "Not allowed to add invalid BehaviorAction list");
            return false;
        }
        if (action_list == null) {
            action_list = new ArrayList<>();
        }

        // All or nothing: with 45 actions already held, adding 10 gives 55 > 50, and none of the
        // 10 are added.
        if (action_list.size() + behaviorList.size() > 50) {
            TLogger.w("BehaviorEntity", "Allow at most 50 actions once BehaviorRequest.");
            return false;
        }

        action_list.addAll(behaviorList);
        return true;
    }
}
