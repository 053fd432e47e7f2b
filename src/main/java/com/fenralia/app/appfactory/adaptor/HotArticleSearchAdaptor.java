/*
 * Renders a ranked list of hot-article search results, one title per row, each prefixed with its
 * one-based rank. Each row is bound from the item at its position. Clicks are forwarded to the
 * inherited click listener along with the position and this adapter. The first three ranks get a
 * coloured rank number; later ranks keep the number in black.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HotArticleSearchAdaptor  extends BaseRecyclerAdapter<SearchHotArticleItem> {

	public HotArticleSearchAdaptor(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// Passing the parent with attachToRoot false lets the item layout's own layout parameters
		// apply without adding the view twice.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false);

		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int  position) {
		Holder titleHolder = (Holder) holder;
		// The rank shown comes from the adapter position, so it stays correct when the list is
		// rebound.
		titleHolder.setData(getItem(position),position);
		titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (itemClickListener != null) {
					// The position captured here is the one from bind time; the false flag and the
					// adapter reference are passed through unchanged.
					itemClickListener.onItemClick(position, false, HotArticleSearchAdaptor.this);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	class Holder extends RecyclerView.ViewHolder{
		TextView tv_title;
		public Holder(View view){
			super(view);
			tv_title = (TextView) Utility.findViewById(view,R.id.tv_title);
		}

		public  void setData(SearchHotArticleItem data ,int position){
			String html="";

			tv_title.setIncludeFontPadding(false);

			// Positions 0, 1 and 2 get the same coloured prefix, so for example position 2 shows
			// "3." in colour followed by the title in black.
			if(position==0){
				html ="<font color=\"#FE4A45\" font-size=\"14px\">"+ (position+1)+".</font><font color=\"#000000\" font-size=\"14px\">"+data.title+"</font>";
				tv_title.setText(Html.fromHtml(html));
			}else if(position==1){
				html ="<font color=\"#FE4A45\" font-size=\"14px\">"+ (position+1)+".</font><font color=\"#000000\" font-size=\"14px\">"+data.title+"</font>";
				tv_title.setText(Html.fromHtml(html));
			}else if(position==2){
				html ="<font color=\"#FE4A45\" font-size=\"14px\">"+ (position+1)+".</font><font color=\"#000000\" font-size=\"14px\">"+data.title+"</font>";
				tv_title.setText(Html.fromHtml(html));

			}else{
				// From position 3 on, the rank number is black like the title, so position 3 reads
				// "4." with no highlight.
				html ="<font color=\"#000000\" font-size=\"14px\">"+ (position+1)+".</font><font color=\"#000000\" font-size=\"14px\">"+data.title+"</font>";
			}

			//设置TextView的值
			tv_title.setText(Html.fromHtml(html));
		}
	}

}
