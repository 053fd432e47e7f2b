/*
 * A variant of the update prompt with its own layout and style: the title shows a localized prefix
 * plus the version name, and the body shows another localized prefix plus the given text. Cancel
 * and confirm clicks are forwarded to the OnUpdateClickListener when one is set, and dismissing
 * the dialog is left to that listener.
 */
package com.fenralia.app.assembly.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.reslib.R;

public class UpdateDialog4JiNan extends Dialog {
	/**
	 * Stored at construction and read only in onCreate, so they must be set before the dialog is
	 * first shown.
	 */
	String name,title;
	private TextView versionNum,makesure;
	private TextView updateDetails;
	private TextView cancel;
	private UpdateDialog4JiNan(Context context, int theme) {
		super(context, theme);
	}
	public UpdateDialog4JiNan(Context context,String name,String title) {
		super(context, R.style.ProgressDialogStyle);
		this.name=name;
		this.title=title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout_4jinan);
		versionNum=(TextView) this.findViewById(R.id.t2);
		updateDetails=(TextView) this.findViewById(R.id.t3);
		cancel=(TextView) findViewById(R.id.tx_cancel);
		makesure=(TextView) findViewById(R.id.tx_makesure);
		versionNum.setText(getContext().getResources().getString(R.string.find_newverson)+name);
		updateDetails.setText(getContext().getResources().getString(R.string.webhad_download_inwifi)+title);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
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
	 * Each click reads this field at that moment, so a listener set after show still receives
	 * later clicks.
	 */
	public void setOnUpdateClickListener(OnUpdateClickListener mOnUpdateClickListener) {
		this.mOnUpdateClickListener = mOnUpdateClickListener;
	}

}
