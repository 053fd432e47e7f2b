/*
 * Language picker screen with three option views. Tapping one stores the matching locale string in
 * AppConfig, passes its language and country to ContextWrapperX.wrap, and replaces the activity's
 * intent with one flagged by BirdLanguage. initView must run first, since it attaches the click
 * listeners.
 */
package com.fenralia.app.appfactory.fragment.home.bird_language;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.ContextWrapperX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;

public class BirdLanguageChooseFragment extends BaseFragment implements View.OnClickListener {
    protected View app_language_chinese_simple;
    protected View app_language_hayu;
    protected View app_language_weiyu;
    /**
     * Extra key, set true on the replacement activity intent, that marks the intent as coming from
     * this picker.
     */
    public static final String BirdLanguage = "BirdLanguage";

    @Override
    public int getLayoutResID() {
        return R.layout.bird_language_choose_fragment;
    }

    @Override
    public void initView() {
        app_language_chinese_simple = Utility.findViewById(mRootView, R.id.app_language_chinese_simple);
        app_language_hayu = Utility.findViewById(mRootView, R.id.app_language_hayu);
        app_language_weiyu = Utility.findViewById(mRootView, R.id.app_language_weiyu);
        app_language_chinese_simple.setOnClickListener(this);
        app_language_hayu.setOnClickListener(this);
        app_language_weiyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppConfig appConfig = new AppConfig(getActivity());
        int id = v.getId();
        // Starts as the Chinese value, so a view id that matches no option still yields a locale
        // string.
        String language = getActivity().getResources().getString(R.string.language_cn);
        if (id == R.id.app_language_chinese_simple) {
            language = getActivity().getResources().getString(R.string.language_cn);
        } else if (id == R.id.app_language_hayu) {
            language = getActivity().getResources().getString(R.string.language_hayu);
        } else if (id == R.id.app_language_weiyu) {
            language = getActivity().getResources().getString(R.string.language_weiyu);
        }

        // The resource must hold an underscore-separated pair; a value such as ab_CD splits into
        // code ab and country CD, while a value with no underscore makes languageParts[1] throw.
        String[] languageParts = language.split("_");
        String languageCode = languageParts[0];
        String country = languageParts[1];
        appConfig.setAppLanguage(language);
        ContextWrapperX.wrap(getActivity(), languageCode, country, false);
        Intent intent = new Intent();
        intent.putExtra(BirdLanguage, true);
        // The new intent carries only the BirdLanguage flag, so extras of the previous intent are
        // no longer reachable through getIntent.
        getActivity().setIntent(intent);
    }
}
