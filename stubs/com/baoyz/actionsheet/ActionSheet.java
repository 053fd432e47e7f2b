// Stands in for baoyz's ActionSheet (not served by Maven Central).
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * An iOS-style sheet of buttons over the activity (added to its decor view) with a cancel button
 * (view id 100) under the other buttons (ids 101, 102, ...); the listener hears the choice and the dismissal.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final int CANCEL_BUTTON_ID = 100;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener mListener;
    private View mView;
    private ViewGroup mGroup;
    private boolean mDismissed = true;
    private boolean mIsCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void setActionSheetListener(ActionSheetListener listener) { mListener = listener; }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed || manager.isDestroyed()) return;
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) return;
        mDismissed = true;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x88000000);
        if (args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) root.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * density);
        panel.setPadding(pad, pad, pad, pad);
        String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        for (int i = 0; titles != null && i < titles.length; i++) panel.addView(button(context, titles[i], CANCEL_BUTTON_ID + i + 1, density));
        TextView cancel = button(context, args.getString(ARG_CANCEL_BUTTON_TITLE), CANCEL_BUTTON_ID, density);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = pad;
        panel.addView(cancel);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView = root;
        mGroup = (ViewGroup) requireActivity().getWindow().getDecorView();
        // The panel and the dimmed background appear and go at once in this stub, whereas the
        // library's sheet slides the panel up and fades the background in, and plays the reverse
        // on dismissal.
        mGroup.addView(mView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView button(Context context, String title, int id, float density) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(id == CANCEL_BUTTON_ID ? Color.RED : 0xff007aff);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        lp.topMargin = (int) density;
        button.setLayoutParams(lp);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != CANCEL_BUTTON_ID) {
            mIsCancel = false;
            if (mListener != null) mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        if (mGroup != null) mGroup.removeView(mView);
        if (mListener != null) mListener.onDismiss(this, mIsCancel);
        super.onDestroyView();
    }

    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private final String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) { mCancelButtonTitle = title; return this; }
        public Builder setOtherButtonTitles(String... titles) { mOtherButtonTitles = titles; return this; }
        public Builder setListener(ActionSheetListener listener) { mListener = listener; return this; }
        public Builder setCancelableOnTouchOutside(boolean cancelable) { mCancelableOnTouchOutside = cancelable; return this; }

        /** The sheet show() builds; a subclass may give a restyled one. */
        protected ActionSheet newSheet() { return new ActionSheet(); }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet sheet = newSheet();
            sheet.setArguments(args);
            sheet.setActionSheetListener(mListener);
            sheet.show(mFragmentManager, mTag);
            return sheet;
        }
    }
}
