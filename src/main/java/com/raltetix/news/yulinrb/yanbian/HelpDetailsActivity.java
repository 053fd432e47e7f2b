/*
 * Builds its layout in code: a WebView filling the screen above a full-width sign-up button. It
 * loads the page from the mLinkUrl extra when one is present. The button opens Sign_upActivity and
 * passes this activity's id as VolunteerActivityId.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltetix.news.yulinrb.app.BaseActivity;

/** A volunteer activity's page (mLinkUrl) with the button that signs the member up for it (VolunteerId). */
public class HelpDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        WebView web = new WebView(this);
        // With a WebViewClient set, links the page follows open inside this WebView instead of in
        // another app.
        web.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 gives the page all the room the button leaves.
        root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button signUp = new Button(this);
        signUp.setText("我要报名");
        root.addView(signUp, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        String url = getIntent().getStringExtra("mLinkUrl");
        if (url != null) web.loadUrl(url);
        // Falls back to 0 when the extra is missing.
        final int id = getIntent().getIntExtra("VolunteerId", 0);
        signUp.setOnClickListener(v -> startActivity(new Intent(this, Sign_upActivity.class).putExtra("VolunteerActivityId", id)));
    }
}
