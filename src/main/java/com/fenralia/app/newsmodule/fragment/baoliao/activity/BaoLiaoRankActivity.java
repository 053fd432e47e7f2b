/*
 * Opens a ranking screen that hosts BaoLiaoRankListFragment in the same layout as the submission
 * screen. startActivity needs no login and passes title and id as extras, which become the
 * fragment's arguments. onCreate also makes a notice text view visible and styles the title text.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoRankListFragment;

/**
 * 爆料排行
 */
public class BaoLiaoRankActivity extends BaseBackActivity{
	BaoLiaoRankListFragment fragment;
	TextView textView;
	/**
	 * The id travels as a string extra named id; unlike the submission screen, no login check is
	 * made.
	 */
	public static void startActivity(Context context,String title,String id){
		Intent intent=new Intent();
		intent.setClass(context, BaoLiaoRankActivity.class);
		intent.putExtra("title",title);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_bao_liao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView=findViewById(R.id.text_notice);
		// The notice view in the shared layout is made visible on this screen.
		textView.setVisibility(View.VISIBLE);
		String title=getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to the same default string resource the
		// submission screen uses.
		setTitle(TextUtils.isEmpty(title)?getResources().getString(R.string.baoliao_i_want):title);
		if (mTitlebar_name != null) {
			mTitlebar_name.getPaint().setFakeBoldText(false);
			mTitlebar_name.setIncludeFontPadding(false);
			mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
		}

		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		fragment=new BaoLiaoRankListFragment();
		fragment.setArguments(getIntent().getExtras());
		fragmentTransaction.add(R.id.baoliao_container, fragment);
		// Synchronous commit, so the list fragment is in the container before onCreate returns.
		fragmentTransaction.commitNowAllowingStateLoss();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the received request code to super.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Replaces the base handler with no action, so a tap on the title bar's right-side action does
	 * nothing on this screen.
	 */
	@Override
	protected void moreClicked() {

	}


}
