/*
 * Reads the server's other-configuration reply into public string and int fields, plus private
 * boolean switches that are read through getters. Each key is read with optString or optInt, so a
 * missing key yields an empty string or 0 unless a default is given. A missing data object is
 * treated as empty, so every field falls back the same way. Unlike the other readers in this
 * package, the fields are filled whatever state the base class read. Integer switches become
 * booleans by comparison with 1, and tasks is filled only when data.tasks is an array.
 */
package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's "other configuration" (api/config-other): hosts, search switches, placeholders and keys (the keys encrypted). */
public class OtherConfigReceiver extends BaseMessageReciver {
    public String wallet_mini_program_id, wallet_mini_program_url, service_key, access_key_id, access_key_secret;
    public String search_spider_name, spider_member_name, img_cut_2_param, loading, network, noContent, audioBgImage;
    public String hostSpider, member, cms, vms, wss, crp, weimob_client_id, app_api, statement_name;
    public String vms_cdn_iv, vms_cdn_key, cps, cps_access_key, cps_access_secret, beecloud_app_id, beecloud_app_secret;
    public String pay_weixin_app_id, xinzhi_token, morefun_secret;
    /**
     * These ints keep the server's raw numbers as sent; callers compare them against their own
     * expected values.
     */
    public int content_show_open, search_thirdparty, open_search_category, open_search_spider, open_search_article;
    public int open_search_video, open_search_spider_member, img_cut, video_edit_sdk, login_play, push_day;
    public int source_time_align, title_align;
    public List<Integer> tasks;
    private String mH5LoadImg;
    /**
     * Each of these booleans is private and reachable only through the getters at the end. Each is
     * true only when its key holds exactly 1.
     */
    private boolean autoPlay, needInterestLabels, needUserBehavior, openPush, feedbackLogin, is_hidden_join_spider_idcard, appWriteIsSimple;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject d = json.optJSONObject("data");
        // Substituting an empty object when data is absent lets every read below return its
        // fallback instead of failing on null.
        if (d == null) d = new JSONObject();
        wallet_mini_program_id = d.optString("wallet_mini_program_id");
        wallet_mini_program_url = d.optString("wallet_mini_program_url");
        service_key = d.optString("service_key");
        access_key_id = d.optString("access_key_id");
        access_key_secret = d.optString("access_key_secret");
        search_spider_name = d.optString("search_spider_name");
        spider_member_name = d.optString("spider_member_name");
        // img_cut_2_param falls back to "1" when the key is missing, while the other strings fall
        // back to an empty string.
        img_cut_2_param = d.optString("img_cut_2_param", "1");
        loading = d.optString("loading");
        network = d.optString("network");
        // The JSON key no_content fills the field noContent, and several keys below differ from
        // their field names in the same way. A rename of a field must therefore keep the quoted
        // key.
        noContent = d.optString("no_content");
        audioBgImage = d.optString("audio_bg_image");
        // The h5_load_img value is kept private and returned by getmH5LoadImg.
        mH5LoadImg = d.optString("h5_load_img");
        hostSpider = d.optString("host_spider");
        member = d.optString("member");
        cms = d.optString("cms");
        vms = d.optString("vms");
        wss = d.optString("wss");
        crp = d.optString("crp");
        weimob_client_id = d.optString("weimob_client_id");
        app_api = d.optString("app_api");
        statement_name = d.optString("statement_name");
        vms_cdn_iv = d.optString("vms_cdn_iv");
        vms_cdn_key = d.optString("vms_cdn_key");
        cps = d.optString("cps");
        cps_access_key = d.optString("cps_access_key");
        cps_access_secret = d.optString("cps_access_secret");
        beecloud_app_id = d.optString("beecloud_app_id");
        beecloud_app_secret = d.optString("beecloud_app_secret");
        pay_weixin_app_id = d.optString("pay_weixin_app_id");
        xinzhi_token = d.optString("xinzhi_token");
        morefun_secret = d.optString("morefun_secret");
        content_show_open = d.optInt("content_show_open");
        search_thirdparty = d.optInt("search_thirdparty");
        open_search_category = d.optInt("open_search_category");
        open_search_spider = d.optInt("open_search_spider");
        open_search_article = d.optInt("open_search_article");
        open_search_video = d.optInt("open_search_video");
        open_search_spider_member = d.optInt("open_search_spider_member");
        img_cut = d.optInt("img_cut");
        video_edit_sdk = d.optInt("video_edit_sdk");
        login_play = d.optInt("login_play");
        push_day = d.optInt("push_day");
        source_time_align = d.optInt("source_time_align");
        title_align = d.optInt("title_align");
        // Any value other than 1 gives false: for example, 0, 2 and a missing key all turn
        // autoPlay off.
        autoPlay = d.optInt("auto_play") == 1;
        needInterestLabels = d.optInt("need_interest_labels") == 1;
        needUserBehavior = d.optInt("need_user_behavior") == 1;
        // open_push defaults to 1, so push stays on when the key is missing; only an explicit
        // value other than 1 turns it off.
        openPush = d.optInt("open_push", 1) == 1;
        feedbackLogin = d.optInt("feedback_login") == 1;
        is_hidden_join_spider_idcard = d.optInt("is_hidden_join_spider_idcard") == 1;
        appWriteIsSimple = d.optInt("app_write_is_simple") == 1;
        JSONArray t = d.optJSONArray("tasks");
        // tasks stays null, not empty, when data.tasks is missing, and on a reused object it keeps
        // the earlier list. Inside the array, non-numeric entries become 0 through optInt.
        if (t != null) {
            tasks = new ArrayList<>();
            for (int i = 0; i < t.length(); i++) tasks.add(t.optInt(i));
        }
    }

    /**
     * These getters are the only way to read the private values; their names follow the field
     * names, for example isIs_hidden_join_spider_idcard.
     */
    public String getmH5LoadImg() { return mH5LoadImg; }
    public boolean isAutoPlay() { return autoPlay; }
    public boolean isNeedInterestLabels() { return needInterestLabels; }
    public boolean isNeedUserBehavior() { return needUserBehavior; }
    public boolean isOpenPush() { return openPush; }
    public boolean getFeedbackLogin() { return feedbackLogin; }
    public boolean isIs_hidden_join_spider_idcard() { return is_hidden_join_spider_idcard; }
    public boolean isAppWriteIsSimple() { return appWriteIsSimple; }
}
