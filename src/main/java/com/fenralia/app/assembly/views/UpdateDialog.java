/*
 * A themed dialog that announces a new version: the title line joins a localized prefix with the
 * version name, and the body shows the release note in a scrollable text view. The dialog never
 * dismisses itself; its two cancel views and its download view only forward to the registered
 * OnUpdateClickListener, which decides what happens next. Clicks are ignored while no listener is
 * set.
 */
package com.fenralia.app.assembly.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.reslib.R;

public class UpdateDialog extends Dialog {
	boolean isAfter =false;
	/**
	 * Version name and release note, captured at construction and written into the views in
	 * onCreate.
	 */
	String name,title;
	private TextView versionNum,makesure;
	private TextView updateDetails;
	private View cancel;
	private UpdateDialog(Context context, int theme) {
		super(context, theme);
	}
	public UpdateDialog(Context context,String name,String title,boolean isAfter) {
		super(context,R.style.yxkDialog);
		this.isAfter=isAfter;
		this.name=name;
		this.title=title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		ImageView img = (ImageView) findViewById(R.id.bg_gif);
		versionNum=(TextView) this.findViewById(R.id.tv_title);
		updateDetails=(TextView) this.findViewById(R.id.tv_msg);
		cancel= findViewById(R.id.tv_no);
		makesure=(TextView) this.findViewById(R.id.tv_download);
		// Lets a long release note scroll inside the text view instead of growing the dialog.
		updateDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
		versionNum.setText(getContext().getResources().getString(R.string.find_newverson)+name);
		updateDetails.setText(title);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnUpdateClickListener !=null){
					mOnUpdateClickListener.onCancel();
				}
			}
		});
        // A second cancel view that behaves exactly like tv_no, so either one reports onCancel.
        findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnUpdateClickListener !=null){
					mOnUpdateClickListener.onCancel();
				}
			}
		});
		makesure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnUpdateClickListener !=null){
					mOnUpdateClickListener.onMakeSure();
				}
			}
		});
	}
	public void setVerDetails(String name,String title){
	}
	OnUpdateClickListener mOnUpdateClickListener;
	/**
	 * Each click reads this field when it happens, so a listener set after show still receives
	 * later clicks.
	 */
	public void setOnUpdateClickListener(OnUpdateClickListener mOnUpdateClickListener) {
		this.mOnUpdateClickListener = mOnUpdateClickListener;
	}
	
}
