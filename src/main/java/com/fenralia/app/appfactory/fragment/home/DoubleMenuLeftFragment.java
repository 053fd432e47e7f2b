/*
 * Left-side menu fragment that lists the ModuleItem entries passed in its arguments and highlights
 * one. A tap records the new selection, broadcasts it locally, closes any playing video and closes
 * the menu. Each change of selection redraws the background from the selected item's
 * bottom-background settings, falling back to a gradient built from the app's main color.
 * Arguments must be set before onViewCreated, which reads both the list and the starting index.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.DoubleLeftMenuAdaptor;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

public class DoubleMenuLeftFragment extends BaseMenuFragment {
    public DoubleLeftMenuAdaptor adaptor;
    ImageView appfacImage;
    protected ListView mLeftMenuList;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_doublemenu_left;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isLeftMenu = true;
        appfacImage = (ImageView) findViewById(R.id.appfacImage);
        mLeftMenuList = (ListView) Utility.findViewById(mRootView, R.id.mLeftMenuList);
        appfacFit(mLeftMenuList);

        ArrayList<ModuleItem> data = getFragmentArguments().getParcelableArrayList("data");
        adaptor = new DoubleLeftMenuAdaptor(data, getActivity());

        mLeftMenuList.setAdapter(adaptor);
        // The initial highlight comes from the HOME_ARGS_2RD argument and defaults to the first
        // item (0) when it is absent.
        int idx = getFragmentArguments().getInt("HOME_ARGS_2RD", 0);
        adaptor.setSelectedIndex(idx);
        mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the ListView position to a data index; with one header view, a tap at
                // position 3 selects item 2.
                position -= mLeftMenuList.getHeaderViewsCount();
                chooseIndex(position);
                // The menu closes even when the tapped item is already selected.
                closeLeftMenu();
            }
        });
        setGradientBg();
    }

    public void chooseIndex(int position) {
        // Choosing the current item again is ignored, so the broadcast, player close and
        // background redraw happen only on a real change.
        if (adaptor != null && adaptor.getSelectedIndex() != position) {
            adaptor.setSelectedIndex(position);
            adaptor.notifyDataSetInvalidated();
            choosedMenu(position);
            MultiUtils.sendClosePlayerBrode(getActivity());
            setGradientBg();
        }
    }

    //设置一级二级菜单渐变/背景
    protected void setGradientBg() {
        // Any failure here, such as a missing navigate or background object or a color string that
        // Color.parseColor rejects, drops to the main-color gradient below.
        try {
            ModuleItem moduleItem = (ModuleItem) adaptor.getItem(adaptor.getSelectedIndex());
            // Type "1" fills the root view with a solid color; any other type loads the image
            // string into appfacImage instead.
            if ("1".equals(moduleItem.navigate.getBottom_background().getType())) {
                int color = Color.parseColor(moduleItem.navigate.getBottom_background().getColor());
                mRootView.setBackgroundColor(color);
            } else {
                String img = moduleItem.navigate.getBottom_background().getImg();
                FunKt.load(appfacImage, img);
            }

        } catch (Exception ex) {
            if (!(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) == null) && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                int blueOld = Color.blue(mainColor);
                int greenOld = Color.green(mainColor);
                int redOld = Color.red(mainColor);
                //将主色各通道除以2.8，得到较暗的结束颜色
                blueOld = (int) (blueOld / 2.8);
                greenOld = (int) (greenOld / 2.8);
                redOld = (int) (redOld / 2.8);
                int gray = Color.rgb(redOld, greenOld, blueOld);
                int[] colors = {mainColor, gray}; //分别为开始颜色，结束颜色

                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                mRootView.setBackgroundDrawable(gradientDrawable);
            }

        }
    }


    /**
     * @param index item索引
     * @category 发送选择事件广播
     */
    protected void choosedMenu(int index) {
        Intent i = new Intent();
        i.setAction("ChoosedMenuItem");
        i.putExtra("data", index);
        // LocalBroadcastManager delivers only to receivers in this app process registered for
        // action ChoosedMenuItem, which read the index from extra data.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }
}
