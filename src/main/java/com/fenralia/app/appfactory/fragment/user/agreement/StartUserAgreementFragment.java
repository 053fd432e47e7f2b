/*
 * Shows either a declared statement (type 0) or a privacy policy (type 1) as HTML in a WebBrowser
 * view, with no loading or error feedback. getInstance stores the type in the arguments, and
 * onCreateView inflates the layout, finds the web view, starts the request through initOther and
 * hides the loading layout. Each response handler reads the HTML from the reply's "data" object
 * and loads it into webBrowser, so the view must be found before initOther runs. Failures and
 * parsing errors only print a stack trace, so the page stays blank.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class StartUserAgreementFragment extends Fragment {
    View rootView;
    WebBrowser webBrowser;

    /**
     * Any type other than 0 or 1 makes initOther load nothing.
     */
    public static StartUserAgreementFragment getInstance(int type) {
        StartUserAgreementFragment newsFragment = new StartUserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user_agreement_detail, container, false);
        webBrowser = rootView.findViewById(R.id.wb_user_agreement_content);
        // Called after webBrowser is assigned, because both response handlers write into it.
        initOther();
        // The loading layout is hidden as soon as the request has been started, not when content
        // arrives.
        rootView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
        return rootView;
    }

    protected void initOther() {
        try {
            // If the fragment was built without getInstance, getArguments returns null and the
            // outer catch swallows the NullPointerException.
            int type = getArguments().getInt("type");
            if (type == 0) {
                DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Success(BaseMessageReciver reciver) {
                        // A response whose state is false, or that has no "data" object, changes
                        // nothing on screen.
                        if (reciver.state) {
                            JSONObject data = reciver.orginData.optJSONObject("data");
                            if (data != null) {
                                try {
                                    // A missing "statement" key yields "", which loads an empty
                                    // page.
                                    String statement = data.optString("statement", "");
                                    // The HTML string is rendered with an about:blank base, so
                                    // relative links in it have no host to resolve against.
                                    webBrowser.loadDataWithBaseURL("about:blank", statement, "text/html", "UTF-8", null);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void Failure(Object o) {
                    }

                    @Override
                    public void otherData(String jsonString) {

                    }
                }, new BaseMessageReciver());


            } else if (type == 1) {
                // The transformer from RxUtils is applied before subscribing, and onNext receives
                // the parsed JSON reply.
                DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.optBoolean("state")) {
                            try {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    // If "meta" is absent, optJSONObject returns null and the next
                                    // line throws into the catch below.
                                    JSONObject meta = (JSONObject) data.optJSONObject("meta");
                                    String privacy = meta.optString("privacy");
                                    webBrowser.loadDataWithBaseURL("about:blank", privacy, "text/html", "UTF-8", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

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
     * Turns plain text into a minimal HTML page by replacing each newline with br and wrapping it
     * in a size-13 font tag after an empty body. For example, "a\nb" becomes
     * <html><title></title><body></body><font size="13">a<br>b</font></html>. A null argument
     * throws NullPointerException.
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
