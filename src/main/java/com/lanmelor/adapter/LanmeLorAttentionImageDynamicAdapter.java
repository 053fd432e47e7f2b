/*
 * Shows the adapter's image URLs as a grid, and a tap on any cell opens all of those images as one
 * gallery article that starts at the tapped image. onBindViewHolder stores each cell's position as
 * its view tag. The click listener set in onCreateViewHolder reads that tag back to choose the
 * start index.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanmeLorAttentionImageDynamicAdapter  extends BaseRecyclerAdapter<String> {

    public LanmeLorAttentionImageDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.zimeitattention_imagegriddynamic,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 0;
                try {
                    // The tag is the position set in onBindViewHolder. If it is missing or cannot
                    // be parsed, index stays 0 and the gallery opens at the first image.
                    index = Integer.valueOf(""+v.getTag());
                }catch (Exception e){ }

                try {
                    if (getItemCount()>0 && v.getContext()!=null){
                        // 把图片列表拼成图集稿件打开
                        JSONArray sourceList = new JSONArray();
                        // Adds one {"src": url} object per image in adapter order, so three URLs
                        // give a three-entry array whose indexes match the cell positions.
                        for (Object o : getData()){
                            JSONObject ij = new JSONObject();
                            ij.put("src",o);
                            sourceList.put(sourceList.length(),ij);
                        }

                        ArticleItem ai = new ArticleItem();
                        ai.setTitle("");
                        ai.setImage(sourceList.toString());
                        // The item gets type 2, which is also passed as the open type, together
                        // with an empty CatalogItem and the tapped index.
                        ai.setType(2);
                        NewsItemClickUtils.OpenItemNewsHandle(v.getContext(),2,ai,new CatalogItem(),index);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return new LanmeLorImageItemDynamicItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener created in onCreateViewHolder reads this tag.
        holder.itemView.setTag(position);
        ((LanmeLorImageItemDynamicItemHolder)holder).updateData(getItem(position));
    }
}
