/*
 * Feeds AllMatrixBean items to a RecyclerView with one row layout and builds the section index
 * that a sidebar uses to jump through the list. onBindRecycleViewHolder fills each row with
 * avatar, nickname, description and a subscribe button, shows a placeholder text when the nickname
 * or description is empty, and forwards taps to the AdapterClickListener. getSections walks every
 * item once, opening a new section at each top item and at each change of header letter, and
 * records maps from positions to sections and from sections to positions. getPositionForSection
 * and getSectionForPosition only read those maps, so getSections must run first.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.AllMatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasyImageSection;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasyRecyclerSectionIndexer;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasySection;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有侧边栏索引的RecycleViewAdaper
 */
public class SectionAdapter extends EasyRecyclerViewAdapter implements EasyRecyclerSectionIndexer<EasySection> {
    /**
     * 分节数据
     */
    private List<EasySection> easySections;
    /**
     * 位置 -> 前缀映射关系
     */
    private SparseIntArray sectionOfPosition;

    /**
     * 前缀->位置 映射关系
     */
    private SparseIntArray positionOfSection;

    /**
     * Used only to resolve the subscribe button's text colors while binding.
     */
    private Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * 返回布局ID, 于onCreateViewHolder(ViewGroup parent, int viewType) 中 viewType 一一对应
     *
     * @return
     */
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_image_section};
    }

    /**
     * 获取 Recycle的Item的种类的Id
     *
     * @param position
     * @return
     */
    @Override
    public int getRecycleViewItemType(int position) {
        // Every position uses type 0, the index of the only layout returned by getItemLayouts.
        return 0;
    }


    /**
     * 对recycle部件进行绑定数据
     *
     * @param holder
     * @param position 列表位置
     */
    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, final int position) {
        AllMatrixBean easySection = (AllMatrixBean) this.getItem(position);
        // Rows with no item return here without their views being touched.
        if (easySection == null) return;
        TextView header = holder.findViewById(R.id.section_header_tv);
        final ImageView image = holder.findViewById(R.id.section_iv);
        TextView section_name_tv = holder.findViewById(R.id.section_name_tv);
        TextView title = holder.findViewById(R.id.title);
        TextView tv_read = holder.findViewById(R.id.tv_read);
        RelativeLayout re_layout = holder.findViewById(R.id.re_layout);
        if (!TextUtils.isEmpty(easySection.getUserNickName())) {
            section_name_tv.setText(easySection.getUserNickName());
        } else {
            section_name_tv.setText("暂无");
        }
        if (!TextUtils.isEmpty(easySection.getDescription())) {
            title.setText(easySection.getDescription());
        } else {
            title.setText("暂无");
        }

        ImageTools.displayCircleImage(easySection.getUserImage(), image, R.mipmap.default_logo);
        // Only the first position makes the header visible here; setHeaderLogic below is then
        // handed the same views for any further header handling.
        if (position == 0) {
            header.setVisibility(View.VISIBLE);
            header.setText(easySection.getHeader());
        }

        if (easySection.isAttention()) {
            tv_read.setText("已订阅");
            tv_read.setTextColor(context.getResources().getColor(R.color.gray_light));
            tv_read.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            tv_read.setText("+订阅");
            tv_read.setTextColor(context.getResources().getColor(R.color.blue_middle));
            tv_read.setBackgroundResource(R.drawable.shape_blue_middle_45);

        }
        // Both listeners capture the bound position and need adapterClickListener to be set before
        // a tap.
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                adapterClickListener.Subscribe(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        re_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                adapterClickListener.onItemClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setHeaderLogic(easySection, header, holder, position);
    }

    /**
     * 先提出来,这个能简单的显示头部分类的逻辑
     */
    public void setHeaderLogic(AllMatrixBean section, TextView header, EasyRecyclerViewHolder holder, int position) {

    }

    /**
     * When have is true the header shows text; otherwise GONE removes it from layout, so the row
     * takes no header space.
     */
    public void setHeader(boolean have, TextView header, String text) {
        if (have) {
            header.setText(text);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化关系 SparseIntArray (position与section相互保存,键值都是int)
     *
     * @return
     */
    @Override
    public List<EasySection> getSections() {
        // 重置分节数据缓存
        this.resetSectionCache();
        // 初始化关系 SparseIntArray
        int count = this.getItemCount();
        if (count < 1) return easySections;
        // 遍历所有数据
        for (int i = 0; i < count; i++) {
            AllMatrixBean easySection = (AllMatrixBean) this.getItem(i);
            String letter = easySection.getHeader();
            // section is the index of the last section built so far, or 0 while none exists. The
            // branches below either keep the item in that section or open the next one.
            int section = easySections.size() == 0 ? 0 : easySections.size() - 1;
            // 置顶项作为图片分节
            if (easySection.top) {
                // A top item at position 0 keeps index 0 because the list is still empty; a later
                // top item opens the next index.
                if (i != 0) {
                    section++;
                }
                this.positionOfSection.put(section, i);
                this.easySections.add(new EasyImageSection(easySection.resId, getEasyImageSection(), i));
            } else if (section < easySections.size()) {
                if (easySections.get(section) instanceof EasyImageSection) {
                    easySections.add(new EasySection(letter));
                    section = section + 1;
                    this.positionOfSection.put(section, i);
                } else if (easySections.get(section).letter != null && letter != null && !easySections.get(section).letter.equals(letter)) {
                    easySections.add(new EasySection(letter));
                    section = section + 1;
                    this.positionOfSection.put(section, i);
                }
            } else if (section == 0) {
                if (!TextUtils.isEmpty(letter)) {
                    easySections.add(new EasySection(letter));
                    this.positionOfSection.put(section, i);
                }
            }
            // Every item gets a section index, including items that opened none.
            this.sectionOfPosition.put(i, section);
        }
        // 返回分段落的collection对象
        return easySections;
    }

    /***
     * 重置数据缓存Collection
     */
    private void resetSectionCache() {
        // Creates the three caches lazily and empties them, so repeated getSections calls rebuild
        // from scratch instead of appending.
        if (this.easySections == null) this.easySections = new ArrayList<>();
        if (this.easySections.size() > 0) this.easySections.clear();
        if (this.sectionOfPosition == null) this.sectionOfPosition = new SparseIntArray();
        if (this.sectionOfPosition.size() > 0) this.sectionOfPosition.clear();
        if (this.positionOfSection == null) this.positionOfSection = new SparseIntArray();
        if (this.positionOfSection.size() > 0) this.positionOfSection.clear();
    }

    /***
     * 获取地 section 首项Global的位置
     *
     * @param section
     * @return
     */
    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a key never stored, so an unknown section maps to
        // position 0.
        return this.positionOfSection.get(section);
    }

    /***
     * 获取地 position 所属的 section
     *
     * @param position
     * @return
     */
    @Override
    public int getSectionForPosition(int position) {
        // A position that was not covered by the last getSections pass also reads as section 0.
        return this.sectionOfPosition.get(position);
    }

    public interface AdapterClickListener {
        void Subscribe(int pos);

        void onItemClick(int pos);
    }

    private AdapterClickListener adapterClickListener;

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * A fixed value passed as the second argument of every EasyImageSection that getSections
     * builds.
     */
    public int getEasyImageSection() {

        return 2602;
    }
}
