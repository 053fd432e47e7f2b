/*
 * Presents the privacy notice with two tappable links and agree and disagree buttons, and reports
 * the choice to an optional ClickListener. Agreeing closes the dialog, stores true under
 * PRIVACY_POLICY_KEY in the default MMKV instance and then calls onClick. Disagreeing leaves the
 * dialog open and only calls onDisagreeClick, so the listener decides what happens next. The
 * notice is built by createSpanTexts from alternating plain and clickable pieces, and tapping a
 * link opens StartUserAgreementDetailActivity for the matching document.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.StartUserAgreementDetailActivity;
import com.fenralia.app.appfactory.view.SpanTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户隐私信息弹窗
 */
public class UserPrivacyDialog extends Dialog {
    public UserPrivacyDialog(Context context) {
        this(context, R.style.red_envelope_theme_dialog);
    }

    public UserPrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserPrivacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_and_privace);
        initView();
    }

    private void initView() {
        tvIKnow = (TextView) findViewById(R.id.tv_i_known);
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                // The flag is written before the listener runs, so the listener already sees
                // consent recorded.
                MMKV.defaultMMKV().encode("PRIVACY_POLICY_KEY", true);
                if (clickListener != null) {
                    clickListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        disagreeTv = (TextView) findViewById(R.id.text_not_agree);
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onDisagreeClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        textView = (SpanTextView) findViewById(R.id.text_privacy);

        textView.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int position) {
                // The list is rebuilt on every tap in the same order as the one given to setText,
                // so position picks the same piece: 1 is the agreement link and 3 is the policy
                // link.
                SpanTextView.BaseSpanModel baseSpanModel = createSpanTexts().get(position);
                // Matches on the link text, so these labels must stay identical to those in
                // createSpanTexts; plain pieces match no case and do nothing.
                switch (baseSpanModel.getContent()) {
                    case "《用户协议》" :
                        // Argument 0 selects the user agreement and 1 the privacy policy, launched
                        // from the owner activity.
                        StartUserAgreementDetailActivity.startActivity(getOwnerActivity(), 0, StartUserAgreementDetailActivity.class);
                        break;
                    case "《隐私政策》" :
                        StartUserAgreementDetailActivity.startActivity(getOwnerActivity(), 1, StartUserAgreementDetailActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Builds five pieces in display order: text, agreement link, text, policy link, text. Links
     * are ClickSpanModel and the rest are TextSpanModel.
     */
    private List<SpanTextView.BaseSpanModel> createSpanTexts() {
        List<SpanTextView.BaseSpanModel> list = new ArrayList<>();
        SpanTextView.TextSpanModel textSpanModel = new SpanTextView.TextSpanModel();
        textSpanModel.setContent("感谢您的信任和使用。 \n" +
                "我们将依据《用户协议》及《隐私政策》来帮助您了解我们在收集、使用、存储和共享个人信息的情况以及您享有的相关权利。\n\n" +
                "在您使用App的过程中，我们会收集您的设备信息，操作日志以及浏览记录等信息。在您使用应用的内容上传、分享、评论、收藏等服务时，我们需要获取您设备的相机权限、相册权限、位置权限等信息。\n\n" +
                "您可以在相关页面访问、修改、删除你的个人信息或管理您的授权。\n\n" +
                "您可通过阅读完整的");
        list.add(textSpanModel);
        SpanTextView.ClickSpanModel clickSpanModel = new SpanTextView.ClickSpanModel();
        clickSpanModel.setContent("《用户协议》");
        list.add(clickSpanModel);
        SpanTextView.TextSpanModel textSpanModel1 = new SpanTextView.TextSpanModel();
        textSpanModel1.setContent("和");
        list.add(textSpanModel1);
        SpanTextView.ClickSpanModel clickSpanModel1 = new SpanTextView.ClickSpanModel();
        clickSpanModel1.setContent("《隐私政策》");
        list.add(clickSpanModel1);
        SpanTextView.TextSpanModel textSpanModel2 = new SpanTextView.TextSpanModel();
        textSpanModel2.setContent("来了解详细信息。 ");
        list.add(textSpanModel2);
        return list;
    }

    private TextView tvIKnow;
    private TextView disagreeTv;
    private SpanTextView textView;
    private String data;

    /**
     * Replaces the span text with plain text when the view exists; before onCreate only the field
     * is set.
     */
    public void setContentData(String data) {
        if (textView != null) {
            textView.setText(data);
        }
        this.data = data;
    }

    public interface ClickListener {
        void onClick();
        void onDisagreeClick();
    }

    /**
     * Optional; both buttons check it for null before calling it.
     */
    public ClickListener clickListener;
}
