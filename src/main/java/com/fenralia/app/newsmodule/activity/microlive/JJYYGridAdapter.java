/*
 * Shows an article's image URLs as a grid, and opening any cell opens the whole set as one
 * gallery. On a click it turns every URL into a JSON object holding the URL and the article title,
 * wraps the array in a new ArticleItem of type 2, and hands it to NewsItemClickUtils with the
 * tapped position. articleItem is a public field that callers set; while it is null the titles are
 * empty.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class JJYYGridAdapter extends BaseRecyclerAdapter<String> {
    public ArticleItem articleItem;

    public JJYYGridAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.cggriditemsb, parent, false);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // Falls back to 0 when the tag cannot be parsed, so the gallery then opens at the
                // first image.
                int index=0;
                try{
                    index = Integer.valueOf(""+v.getTag());
                }catch (Exception e){}
                try{
                    if(getItemCount()>0){
                        if(v.getContext()!=null){
                            JSONArray array = new JSONArray();
                            // Every image is included, not just the tapped one; for example, three
                            // URLs and a tap on cell 1 give an array of three objects, opened at
                            // index 1.
                            for(String item:getData()){
                                JSONObject object = new JSONObject();
                                object.put("src",item);
                                String info = ((articleItem!=null)?articleItem.getTitle():"");
                                object.put("info",info);
                                // Putting at array.length() appends, so the JSON order matches the
                                // adapter's list order.
                                array.put(array.length(), object);
                            }
                            ArticleItem item = new ArticleItem();
                            item.setTitle(((articleItem!=null)?articleItem.getTitle():""));
                            // The image field carries the whole JSON array as a string rather than
                            // a single URL.
                            item.setImage(NBSJSONArrayInstrumentation.toString(array));
                            item.setType(2);
                            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(),2,item,new CatalogItem(),index);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return new SBZGNineGridHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position stored here is what the click handler parses into the starting index.
        holder.itemView.setTag(position);
        ((SBZGNineGridHolder)holder).updateData(getItem(position));
    }
}
