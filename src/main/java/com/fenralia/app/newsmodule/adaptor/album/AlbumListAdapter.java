/*
 * Backs a list of album articles, each row showing a cover image, a title with a pay label and a
 * time text, with one row marked as chosen. The chosen index lives in isChose, and getView colours
 * that row's title. The first time getView binds the chosen row, it reports that article through
 * AlbumClickCall, and after that setChose has no effect. Row taps move the selection, redraw the
 * list and report the new article.
 */
package com.fenralia.app.newsmodule.adaptor.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stays true until the chosen row has been reported once, and setChose only works while it is
	 * true.
	 */
	private boolean isfrist = true;
	/**
	 * Index of the chosen row, which defaults to 0, so without setChose the first row is the one
	 * reported when it is shown.
	 */
	private  int isChose=0;
	private List<ArticleItem> datas = new ArrayList<>();
	private AlbumClickCall call;

	public AlbumListAdapter(Context context, AlbumClickCall call){
		this.mContext=context;
		this.call = call;
	}
	/**
	 * Example: setChose(2) before rows bind makes row 2 the one reported, while a later
	 * setChose(5), after row 2 has been shown, is ignored.
	 */
	public void setChose(int chose){
		if (isfrist){
			isChose=chose;
		}
	}
	@Override
	public int getCount() {
		return datas.size();
	}
	public void setDatas(List<ArticleItem> datas){
		this.datas.clear();
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	public void addDatas(List<ArticleItem> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.appfactory_album_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (NetImageViewX) convertView.findViewById(R.id.album_item_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.album_item_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.album_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleItem data=datas.get(position);
		viewHolder.img.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(mContext);
		viewHolder.img.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		viewHolder.img.setDefaultRes();
		viewHolder.img.load(data.getLogo(), AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound());
		PayTipsUtilsKt.payTips(viewHolder.title,convertView.getResources().getText(R.string.pay_a_pei),data,convertView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),convertView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
		// Both colours are set explicitly because a recycled row keeps the colour from its
		// previous position.
		if (isChose==position) {
			viewHolder.title.setTextColor(0xfff88b39);
		} else {
			viewHolder.title.setTextColor(0xff333333);
		}
		viewHolder.time.setText(data.getProp4());
		// The initially chosen item is reported once, the first time it is shown
		if (isChose == position&&isfrist) {
			isfrist=false;
			call.clickItem(data);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already chosen row does nothing, so the callback fires only when the
				// selection really changes.
				if (isChose == position)
					return;
				isChose = position;
				// Redraws every row so the previously chosen title goes back to grey.
				notifyDataSetChanged();
				call.clickItem(data);
			}
		});
		return convertView;
	}

	class ViewHolder {
		NetImageViewX img;
		TextView title;
		TextView time;

	}

}
