/*
 * Loads one of three server texts into a WebBrowser and drives a state view around the request: a
 * declared statement (type 0), a privacy policy (type 1), or an account log-off notice (type 2).
 * initView shows "loading" and finds the web view; initOther then starts the request chosen by the
 * "type" argument. A successful load closes the state view, a network failure shows "network", and
 * an exception while loading shows "noContent". For type 2, a successful load also reveals an
 * agreement checkbox and a log-off button, and the button stays disabled until the box is checked.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserAgreementFragment extends BaseFragment {
    /**
     * The type is stored under "type" and read back in initOther; values 0, 1 and 2 select a
     * request, and any other value loads nothing.
     */
    public static UserAgreementFragment getInstance(int type) {
        UserAgreementFragment newsFragment = new UserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    /**
     * Assigned in initView and written by every success handler in initOther.
     */
    WebBrowser webBrowser;

    @Override
    public int getLayoutResID() {
        // Uses the same layout as StartUserAgreementFragment, including the checkbox and log-off
        // button that only type 2 reveals.
        return R.layout.fragment_user_agreement_detail;
    }

    @Override
    public void initView() {
        // The state view is set up before showStateView is called on it.
        initStateView();
        // "loading" stays on screen until a handler closes it or replaces it with "network" or
        // "noContent".
        showStateView("loading", false);
        webBrowser = (WebBrowser) findViewById(R.id.wb_user_agreement_content);
    }

    @Override
    protected void initOther() {
        // The base class setup runs before the type-specific request is started.
        super.initOther();
        try {
            int type = getArguments().getInt("type");
            if (type == 0) {
                DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Success(BaseMessageReciver reciver) {
                        // When state is false or "data" is missing, no branch touches the state
                        // view, so "loading" remains visible.
                        if (reciver.state) {
                            JSONObject data = reciver.orginData.optJSONObject("data");
                            if (data != null) {
                                try {
                                    String statement = data.optString("statement", "");
                                    webBrowser.loadDataWithBaseURL("about:blank", statement, "text/html", "UTF-8", null);
                                    // The state view is closed only after the HTML has been handed
                                    // to the web view.
                                    closeStateView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An exception while reading or loading the statement replaces
                                    // the loading view with the no-content state.
                                    showStateView("noContent", false);
                                }
                            }
                        }
                    }

                    @Override
                    public void Failure(Object o) {
                        showStateView("network", false);
                    }

                    @Override
                    public void otherData(String jsonString) {
                        // A reply delivered through otherData closes the loading view without
                        // loading any content.
                        closeStateView();
                    }
                }, new BaseMessageReciver());


            } else if (type == 1) {
                DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.d(TAG, "getPrivacyPolicy success");
                        if (jsonObject.optBoolean("state")) {
                            try {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    // A missing "meta" object makes the next line throw, which the
                                    // catch turns into the no-content state.
                                    JSONObject meta = (JSONObject) data.optJSONObject("meta");
                                    String privacy = meta.optString("privacy");
                                    webBrowser.loadDataWithBaseURL("about:blank", privacy, "text/html", "UTF-8", null);
                                    closeStateView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showStateView("noContent", false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getPrivacyPolicy onError ");
                        // Any stream error shows the network state; onComplete does nothing after
                        // either path.
                        showStateView("network", false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else if (type == 2) {
                // Type 2 fetches the log-off notice and then turns the page into a confirmation
                // step with a checkbox and a button.
                DataInvokeUtil.getLanmeLorApi().getLogoutIllustrate().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.d(TAG, "get Logout  success");
                        if (jsonObject.optBoolean("state")) {
                            try {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    JSONObject meta = (JSONObject) data.optJSONObject("meta");
                                    // The notice is read from the "account_log_off" key of "meta";
                                    // a missing key yields "" and an empty page.
                                    String privacy = meta.optString("account_log_off");
                                    webBrowser.loadDataWithBaseURL("about:blank", privacy, "text/html", "UTF-8", null);
                                    closeStateView();
                                    // The checkbox and button are made visible only after the
                                    // notice has loaded successfully.
                                    AppCompatCheckBox checkBox = (AppCompatCheckBox) findViewById(R.id.check_agree);
                                    checkBox.setVisibility(View.VISIBLE);
                                    Button button = (Button) findViewById(R.id.logout_account);
                                    button.setVisibility(View.VISIBLE);

                                    // Opens the log-off screen and finishes the host activity, so
                                    // going back does not return to this notice.
                                    button.setOnClickListener(view -> {
                                        startActivity(new Intent(getActivity(), UserLogoutActivity.class));
                                        getActivity().finish();

                                    });

                                    // The button starts disabled, and the listener below enables
                                    // it only while the checkbox is checked.
                                    button.setEnabled(false);

                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            // The button's enabled state follows the checkbox on
                                            // every toggle, so unchecking disables it again.
                                            button.setEnabled(b);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showStateView("noContent", false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getPrivacyPolicy onError ");
                        showStateView("network", false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps plain text in a minimal HTML page with each newline turned into br inside a size-13
     * font tag. For example, "x\ny" gives <html><title></title><body></body><font
     * size="13">x<br>y</font></html>. A null argument throws NullPointerException.
     */
    protected String buildHtml(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>")
                .append("<title></title>")
                .append("<body>").append("</body>");
        sb.append("<font size=\"13\">").append(html.replaceAll("\n", "<br>")).append("</font>");
        sb.append("</html>");
        return sb.toString();
    }
}
