/*
 * Binds a list of CollectionMeta rows into list items with a logo, title, time and an optional
 * check box, and opens the tapped row through NewsItemClickUtils. Rows are replaced with setMetas
 * or appended with addMetas, and each call notifies the list. While check boxes are shown, ticking
 * a row records its position as a string in checkBoxUserIdList and its bean in selectMetas, then
 * reports the position list to the listener. That listener is called on every change, so
 * setSelectCallBack has to be called before boxes are shown. With boxes hidden, a tap turns the
 * row into an ArticleItem and a CatalogItem and hands both on.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: CollectionListAdapter
 * 描 述: 收藏集合
 */
public class CollectionListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing rows. The same list instance is kept and is only cleared or extended, never
     * replaced.
     */
    private List<CollectionMeta> metas;
    //选中数据对应的bean
    private List<CollectionMeta> selectMetas;
    /**
     * Toggled by showCheckBox and read in getView to show or hide the box on every row.
     */
    private boolean showCheckBox;
    //选中checkbox的列表
    private ArrayList<String> checkBoxUserIdList = new ArrayList<>();
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;
    private SelectedListener callBack;


    public CollectionListAdapter(Context context) {
        this.context = context;
        metas = new ArrayList<>();
        selectMetas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
    }

    /**
     * Clears first so only the new rows are shown. addMetas then adds them and calls
     * notifyDataSetChanged once.
     */
    public void setMetas(List<CollectionMeta> metas) {
        this.metas.clear();
        addMetas(metas);
    }

    public void addMetas(List<CollectionMeta> metas) {
        this.metas.addAll(metas);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position at or past the end instead of throwing, unlike getItem.
     */
    public CollectionMeta getMeta(int position) {
        return position < metas.size() ? metas.get(position) : null;
    }

    @Override
    public int getCount() {
        return metas.size();
    }

    @Override
    public Object getItem(int i) {
        return metas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Holder holder;
        // View recycling: a new row inflates the layout once and caches its child views in a
        // Holder on the tag. A recycled row reads them back.
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.my_collection_item, viewGroup, false);

            holder.imageLayout = view.findViewById(R.id.imageLayout);
            holder.infoLayout = view.findViewById(R.id.infoLayout);
            holder.itemView = view.findViewById(R.id.rl_item);
            holder.image = view.findViewById(R.id.image);
            holder.videoLogo = view.findViewById(R.id.videoLogo);
            holder.title = view.findViewById(R.id.title);
            holder.addTime = view.findViewById(R.id.addTime);
            holder.cb = view.findViewById(R.id.cb);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final CollectionMeta meta = metas.get(position);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();

        Context context = holder.image.getContext();
        holder.image.load2(meta.getLogo());
        // Both branches set the visibility because a recycled row may still show the overlay from
        // an earlier row. Type values 5, 3, 10 and 15 show it, and any other value hides it.
        if (meta.getType() == 5 || meta.getType() == 3 || meta.getType() == 10 || meta.getType() == 15) {
            holder.videoLogo.setVisibility(View.VISIBLE);
        }else{
            holder.videoLogo.setVisibility(View.GONE);
        }
        holder.title.setText(meta.getTitle());
        holder.addTime.setText(meta.getCreated_at());
        if (showCheckBox){
            holder.cb.setVisibility(View.VISIBLE);
        }else {
            holder.cb.setVisibility(View.GONE);
        }
        // The tag ties the box to this position. The listener compares against the tag, so a
        // recycled box answers for its current row.
        holder.cb.setTag(position+"");
        CheckBox checkBox = holder.cb;
        // The checked state comes from the stored position list. For example, with "2" stored, row
        // 2 shows ticked and every other row shows unticked.
        if (checkBoxUserIdList!=null){
            holder.cb.setChecked(checkBoxUserIdList.contains(position + ""));
        }else {
            holder.cb.setChecked(false);
        }

        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The contains checks keep duplicates out: ticking a position that is already
                // stored adds nothing, and unticking an absent one removes nothing. The listener
                // then reports the whole list, so any count shown follows every change.
                if (isChecked){
                    if (!checkBoxUserIdList.contains(checkBox.getTag())){
                        checkBoxUserIdList.add(position + "");
                        selectMetas.add(meta);
                    }
                }else {
                    if (checkBoxUserIdList.contains(checkBox.getTag())){
                        checkBoxUserIdList.remove(position + "");
                        selectMetas.remove(meta);
                    }
                }
                callBack.haveSelected(checkBoxUserIdList);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            // In edit mode a tap toggles the box, which fires the listener above. Row taps and box
            // clicks therefore share one selection path.
            if (checkBox.getVisibility()==View.VISIBLE){
                checkBox.setChecked(!checkBox.isChecked());
            }else {
                CollectionMeta metaData = getMeta(position);
                ArticleItem articleItem = new ArticleItem();

                articleItem.setId(metaData.getSource_id());
                articleItem.setLogo(metaData.getLogo());
                articleItem.setTitle(metaData.getTitle());
                articleItem.setSummary(metaData.getSummary());
                articleItem.setUrl(metaData.getUrl());
                articleItem.setHtmlUrl(metaData.getUrl());

                // The source picks the catalog type and may override the item type, as mapped in
                // convertToCatalogItem.
                Pair<Integer, CatalogItem> pair = convertToCatalogItem(metaData.getSource(), metaData.getType());
                articleItem.setType(pair.first);
                // For source 6 the catalog item also carries the row's source id and title. An
                // item of type 10 is opened as the article, and any other type is opened as the
                // catalog.
                if (metaData.getSource() == 6) {
                    pair.second.setCatid(metaData.getSource_id() + "");
                    pair.second.setCatname(metaData.getTitle() + "");
                    NewsItemClickUtils.OpenItemNewsHandle(context, pair.first, articleItem.getType() == 10 ? articleItem : pair.second, pair.second);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(context, pair.first,  articleItem, pair.second);
                }
            }

        });
        return view;
    }

    public void showCheckBox(boolean isShow){
        showCheckBox = isShow;
        notifyDataSetChanged();
    }

    public List<CollectionMeta> getSelectMetas() {
        return selectMetas;
    }



    /**
     * When the server config's content_list is "1", moves the image to the start edge with no
     * margin and places the info block after it with a dimen10 start margin. Any other value
     * leaves the layout as inflated.
     */
    private void setImageDirection(Holder holder) {
        String contentList = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list();
        // 1: 图左文右
        if ("1".equals(contentList)) {
            // 图片放在左边
            // imageLayout
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.setMarginStart(0);
            holder.imageLayout.setLayoutParams(layoutParams);

            // infoLayout
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
            infoParams.removeRule(RelativeLayout.START_OF);
            infoParams.addRule(RelativeLayout.END_OF, holder.imageLayout.getId());
            infoParams.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.dimen10));
            holder.infoLayout.setLayoutParams(infoParams);
        }
    }

    /**
     * Maps a source to a catalog type string and an item type: 3 gives "7" and 100862, 4 gives
     * "36" and 19, 5 gives "4" and 8. Source 6 gives "16" and any other source gives "1", both
     * keeping the given type. For example, source 4 with type 2 returns (19, catalog "36").
     */
    private Pair<Integer, CatalogItem> convertToCatalogItem(int source, int type) {
        CatalogItem catalogItem = new CatalogItem();
        if (source == 3) {

            catalogItem.setCatalog_type("7");
            type = 100862;
        } else if (source == 4) {
            catalogItem.setCatalog_type("36");
            type = 19;
        } else if (source == 5) {
            catalogItem.setCatalog_type("4");
            type = 8;
        } else if (source == 6) {
            catalogItem.setCatalog_type("16");
        } else {
            catalogItem.setCatalog_type("1");
        }
        return new Pair<>(type, catalogItem);
    }

    /**
     * Returns the live position list, not a copy, so a caller that clears it also clears the ticks
     * that getView restores.
     */
    public ArrayList<String> getSelectData() {
        return checkBoxUserIdList;
    }

    public void setSelectCallBack(SelectedListener selectCallBack) {
        this.callBack=selectCallBack;
    }


    interface SelectedListener {
        void haveSelected(ArrayList<String> checkBoxUserIdList);
    }

    class Holder {
        RelativeLayout itemView;
        RelativeLayout infoLayout;
        RelativeLayout imageLayout;
        CornerBlurView image;
        ImageView videoLogo;
        TextView title;
        TextView addTime;
        CheckBox cb;


    }

}
