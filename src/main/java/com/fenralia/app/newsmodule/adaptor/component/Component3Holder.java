/*
 * Shows a component as a grid of equal-sized banner tiles, or, for widget 999912, as a row of tabs
 * with one selected. setViewHolderData copies the element list from BaseComponentHolder into the
 * adapter along with the item's aspect ratio, column count and category. It also installs a touch
 * listener that hit-tests the tiles. onItemClick maps a tile index to the JSON "element" entry and
 * then opens it, selects it as a tab, or, for type 135, shows a full-screen popup with the
 * element's image, which can be saved.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.SaveImg;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Component3Holder extends BaseViewHolder implements AdapterView.OnItemClickListener {
    private ComponentItem componentItem;
    private EmbedGridView mGridView;
    private AssemblyEqualbannerAtapter mAdapter;
    List<ArticleItem> bannerData = new ArrayList<>();
    private BaseComponentHolder holder;
    private int width, height, row, col;
    private float percent;

    public Component3Holder(View itemView) {
        super(itemView);
        holder = new BaseComponentHolder(itemView, R.layout.component_type3);
        mGridView = Utility.findViewById(rootView, R.id.ass_equalbanner);

        // Built before any item is bound, so percent and col are still 0 here; each bind
        // overwrites them on the adapter.
        mAdapter = new AssemblyEqualbannerAtapter(getContext(), percent, col);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void setViewHolderData(ComponentItem itm) {
        // Rebinding the same item is skipped, which keeps the grid and the tab selection as they
        // are.
        if (itm == componentItem) return;
        this.componentItem = itm;
        holder.setComponent(itm);
        bannerData.clear();
        bannerData.addAll(holder.getElementList());
        width = itm.getWidth();
        height = itm.getHeight();
        row = itm.getRow();
        col = itm.getCol();
        // Width over height as a float; for example, 750 by 375 gives 2.0. A zero height gives
        // Infinity or NaN instead of throwing.
        percent = width * 1.0F / (height * 1F);
        mAdapter.percent = percent;
        mAdapter.col = itm.getCol();
        mAdapter.category = itm.getCategory();
        mGridView.setNumColumns(itm.getCol());
        mAdapter.type = itm.getWidget();
        // Widget 999912 hides the header and acts as tabs; title_type 1 sets the adapter's
        // isPlainText flag and a transparent selector.
        if (itm.getWidget() == 999912) {
            holder.getTitleLayout().setVisibility(View.GONE);
            if (itm.getTitle_type() == 1) {
                mAdapter.isPlainText = true;
                mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            } else {
                mAdapter.isPlainText = false;
            }
        } else {
            mAdapter.isPlainText = false;
        }

        // Redraws the grid once, half a second after binding.
        mGridView.postDelayed(() -> mGridView.postInvalidate(), 500);

        if (bannerData.size() > 0) {
            // A view covering all of bannerData.
            List<ArticleItem> newData = bannerData.subList(0, bannerData.size());
            mAdapter.setListContentData(newData);
        } else {
            mAdapter.setListContentData(new ArrayList<>());
        }
        // Each bind of a tab component starts with the first tab selected.
        if (itm.getWidget() == 999912) {
            mAdapter.selectIndex = 0;
        }
        mAdapter.notifyDataSetChanged();
        // On ACTION_UP, the child whose bounds contain the touch point has its child index passed
        // to onItemClick as the position. Returning false lets the grid keep handling the event.
        mGridView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < mGridView.getChildCount(); i++) {
                    View child = mGridView.getChildAt(i);
                    Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    if (rect.contains((int) event.getX(), (int) event.getY())) {
                        onItemClick(mGridView, child, i, i);
                        return false;
                    }
                }
            }
            return false;
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every return path calls onItemClickExit to pair with this enter call.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        JSONObject obj = null;
        try {
            // If the lookup fails, obj stays null and the open call below still runs with it.
            obj = componentItem.orginDataObject.optJSONArray("element").optJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tab components mark the tapped tab, pass the click to handleTableComponentClick and then
        // still fall through to the open call; type 135 elements only show the popup.
        if (componentItem.getWidget() == 999912) {
            mAdapter.selectIndex = position;
            mAdapter.notifyDataSetChanged();
            ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, obj, otherData + "", true);
        } else if (obj != null && obj.optInt("type") == 135) {
            showPop(obj.optString("url"));
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, obj);

        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * 显示pop
     */
    public void showPop(String url) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_qr_code_pop, null);
        ImageView logoIv = contentView.findViewById(R.id.logoIv);
        View save = contentView.findViewById(R.id.save);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logoIv.getLayoutParams();
        // The image is a square 60% of the screen width, for example 648 px on a 1080 px screen.
        layoutParams.width = (int) (Utility.getScreenWidth(getContext()) * 0.6f);
        layoutParams.height = layoutParams.width;
        logoIv.setLayoutParams(layoutParams);

        logoIv.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(AppFactoryGlobalConfig.defaultImageLoadDrawable))
                .into(logoIv);

        // Full screen and focusable; a tap anywhere on the content dismisses it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        save.setOnClickListener(view -> {
            // Without write-storage permission, it requests the permission with code 10010 and
            // returns, leaving the popup open so save can be tapped again; with permission, it
            // dismisses the popup and downloads the image.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ViewUtils.searchTintContextHostActivity(getContext()), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10010);
                return;
            }
            popupWindow.dismiss();
            SaveImg.downloadImg(getContext(), url);
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        contentView.setOnClickListener(view -> popupWindow.dismiss());
        // The window is dimmed to 0.6 while the popup shows and restored to 1.0 on dismiss, in
        // both cases only when the context is an Activity.
        if (getContext() instanceof Activity) {
            FunKt.setWindowAlpha((Activity) getContext(), 0.6f);
        }
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            if (getContext() instanceof Activity) {
                FunKt.setWindowAlpha((Activity) getContext(), 1.0f);
            }
        });
    }
}
