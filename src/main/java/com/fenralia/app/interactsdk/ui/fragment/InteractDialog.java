/*
 * Shows an AmbushDetail's image in a full-screen dialog that animates in, reports taps on the
 * image to an observer and closes on the close button. show puts the model into the arguments and
 * a field; onCreate loads the entry animation and reads the model back, and onCreateView then
 * sizes the image and loads it with Glide. onDestroy drops the held references.
 */
package com.fenralia.app.interactsdk.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.interactsdk.R;
import com.fenralia.app.interactsdk.model.AmbushDetail;

import java.util.Date;

public class InteractDialog extends DialogFragment implements View.OnClickListener {

	ImageView interact_thumb;
	AmbushDetail ambushDetail;
	Animation startAnimation;
	InteractClickObserver observer;
	View interact_dialog_closebtn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature must be turned off before the content view exists, which is why this
		// runs first in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View decorView = inflater.inflate(R.layout.interact_dialog_layout,container);
		interact_thumb = decorView.findViewById(R.id.interact_thumb);
		interact_thumb.setOnClickListener(this);
		
		interact_dialog_closebtn = decorView.findViewById(R.id.interact_dialog_closebtn);
		interact_dialog_closebtn.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int lr = getActivity().getResources().getDimensionPixelSize(R.dimen.interact_dialog_marginlr);

		// The image spans the screen minus the side margin on each edge, e.g. 1080 px wide with a
		// 40 px margin gives 1000 px.
		int width = dm.widthPixels - 2 * lr;
		double initialHW = 1.25 / 1.75;
		// Dividing by 1.25 / 1.75 multiplies by 1.4, so a width of 1000 px gives a height of 1400
		// px, truncated to an int.
		interact_thumb.getLayoutParams().height = (int) (width / initialHW);
		interact_thumb.getLayoutParams();
		
		// ambushDetail is set here by show(), or by onCreate from the arguments when the system
		// recreates the dialog.
		Glide.with(this).load(ambushDetail.getImg_url()).into(interact_thumb);
		decorView.startAnimation(startAnimation);
		
		return decorView;
	}
 
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		Window window= getDialog().getWindow();
		// The dialog window is stretched to the full display size so its background covers the
		// whole screen.
		window.setLayout(displayMetrics.widthPixels,displayMetrics.heightPixels);
		window.setBackgroundDrawable(new ColorDrawable(0x80010101));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.interact_dialog_show);
		// Reading the model from the arguments lets a dialog recreated by the system, which never
		// went through show, still have it.
		ambushDetail = getArguments().getParcelable("ambushDetail");
	}
	
	public void show(FragmentManager fm,AmbushDetail ambushDetail) {
		// The timestamp suffix gives each shown dialog a distinct tag, so repeated shows do not
		// share one tag. The model goes in the arguments too, so a recreated dialog has it.
		Bundle arguments = new Bundle();
		arguments.putParcelable("ambushDetail", ambushDetail);
		setArguments(arguments);
		super.show(fm, InteractDialog.class.getSimpleName()+new Date().getTime());
		this.ambushDetail = ambushDetail;
	}

	@Override
	public void onClick(View view) {

		// A tap on the image is only forwarded; the dialog stays open unless the observer closes
		// it.
		if(view.getId() == R.id.interact_thumb) {
			if(observer != null) {
				observer.triggerAmbush(ambushDetail);
			}
		}
		else if(view.getId() ==  R.id.interact_dialog_closebtn) {
			dismiss();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ambushDetail = null;
		interact_thumb = null;
		// onCreate always sets startAnimation, so it is non-null here; cancelling stops an entry
		// animation that is still running.
		startAnimation.cancel();
		startAnimation = null;
		observer = null;
	}
	
	/**
	 * The observer is not saved in the arguments, so a recreated dialog has none until this is
	 * called again.
	 */
	public void setAmbushClickListener(InteractClickObserver clickObserver) {
		this.observer = clickObserver;
	}
	
	public interface InteractClickObserver {
		void triggerAmbush(AmbushDetail ambushDetail);
	}
}
