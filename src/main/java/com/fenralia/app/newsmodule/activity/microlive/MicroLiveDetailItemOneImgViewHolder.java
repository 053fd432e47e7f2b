/*
 * Row holder for a micro-live entry that shows a single image. setItemData makes the image area
 * visible, hides the play button, loads the first image and stores the Lives entry as a tag on the
 * image view. Tapping the image reads that tag back and opens all of the entry's images as a
 * gallery: a JSON array of sources inside a new ArticleItem of type 2, handed to
 * NewsItemClickUtils at index 0.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroLiveDetailItemOneImgViewHolder extends MicroLiveDetailItemBaseViewHolder{

    public MicroLiveDetailItemOneImgViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        hamapiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                Lives lives=null;
                try{
                    // The entry comes from the tag set in setItemData; a view not yet bound, or an
                    // entry with no images, ignores the tap.
                    if(v.getTag(R.id.appfacimage)!=null&&v.getTag(R.id.appfacimage) instanceof Lives)
                        lives = (Lives) v.getTag(R.id.appfacimage);
                    if(lives!=null&&lives.getImage()!=null&&lives.getImage().size()>0){
                        if(v.getContext()!=null){
                            JSONArray array = new JSONArray();
                            // Unlike the grid adapter, each object carries only "src" with no
                            // "info" caption.
                            for(String item:lives.getImage()){
                                JSONObject object = new JSONObject();
                                object.put("src",item);
                                array.put(array.length(), object);
                            }
                            ArticleItem item = new ArticleItem();
                            item.setTitle(((articleItem!=null)?articleItem.getTitle():""));
                            item.setImage(NBSJSONArrayInstrumentation.toString(array));
                            item.setType(2);
                            // Always opens at index 0, since this layout shows only the first
                            // image.
                            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(),2,item,new CatalogItem(),0);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setItemData(Lives item) {
        super.setItemData(item);
        subLayout.setVisibility(View.VISIBLE);
        setSubLayoutSize();

        center_play.setVisibility(View.GONE);
        hamapiImage.setVisibility(View.VISIBLE);
        // This tag is what the click listener reads, so it must be set on every bind to keep taps
        // pointing at the current entry.
        hamapiImage.setTag(R.id.appfacimage,item);

        try {
            hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

            hamapiImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // A null or empty image list throws here, and the catch shows the default image
            // instead.
            hamapiImage.load(item.getImage().get(0));
        }catch (Exception e){
            hamapiImage.setDefaultRes(true);
        }
    }
}
