/*
 * Builds a third-level navigation bar as a row of radio buttons, one per child catalog item of the
 * catalog passed in the arguments, and shows the content fragment of the selected item in a
 * container below it. initArgs reads the catalog and parses its styling into the protected fields.
 * The bar itself is built lazily by showContent, either from onResume or 500 ms after choosed, and
 * the attached and checkInited flags stop it from being built again. Checking a button runs
 * changedThirdNavigate, which swaps the child fragment through the child fragment manager, and
 * replaceLBSFragment swaps a caller-supplied fragment into the current slot. Selection,
 * hidden-state changes and lifecycle reporting are forwarded to whichever child fragment is
 * current.
 */
package com.fenralia.app.newsmodule.fragment.navigate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.RadioButton4ThirdNavigate;
import com.fenralia.app.assembly.widget.RadioGroupX;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.NavBarBackground;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.view.XThirdContainer;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用流程三级页
 */
public class HammerNavigateSub extends HqyNavFragment implements INaviateState, IHammerNavigate4LBS, RadioGroupX.LayoutComplete {
    /**
     * 三级导航的容器
     */
    XThirdContainer thirdContainer;

    /**
     * 最内部导航的RadioGroup 最内部的导航的选择
     */
    RadioGroupX innerRadioGroup;

    /**
     * 横向滚动的Radion Button的容器
     */
    HorizontalScrollView ourScrollView;

    /**
     * 下方的线条
     */
    View mViewLine;

    /**
     * 下方三级导航Fragemnt的容器
     */
    FrameLayout bottomFragment;

    /**
     * 当前导航的标签
     */
    CatalogItem catalogItem;

    /**
     * Position of the checked button in childNavigates. The check listener sets it before loading
     * content, and replaceLBSFragment and the click report read it.
     */
    int currentIndex = 0;

    /**
     * 三级导航信息 以列表的形式展现
     */
    List<CatalogItem> childNavigates;

    /**
     * 当前导航
     */
    Fragment currentFragment;

    /**
     * Frgament 管理器
     */
    FragmentManager fragmentManager;

    /**
     * 背景色
     */
    protected String background_color;

    /**
     * 未选中 和 选中 的样式类型
     */
    protected int navigate_show_unselected_type,navigate_show_selected_type;

    /**
     * 导航的间距
     */
    protected int spacing;

    /**
     * 设置导航的字体颜色 和 选中颜色
     */
    protected String navigate_show_selected_color, navigate_show_unselected_color;

    /**
     * 导航的高度
     */
    protected int navigateHeight;

    /**
     * Values compared against three_navigate_type from the server config. Any other value falls
     * through to the plain branch in addItems, which gives the button a MATCH_PARENT height and
     * neither text nor image setup.
     */
    final int Mode_Text = 1, Mode_Img = 2, Mode_Rect = 3;

    /**
     * Stays Mode_Text when the catalog has no children or no three_navigate block, because
     * parseGrandChildNavigateStyle is then skipped or does nothing.
     */
    int currentMode = Mode_Text; // 当前导航的模式

    /**
     * attached and checkInited are both set by showContent and keep the bar from being rebuilt.
     * handled makes the rect-mode outline in fullScreenSize run once. isContainsShanshiping
     * decides whether onPause posts a video pause event.
     */
    boolean attached = false,checkInited = false,handled = false,isContainsShanshiping = false;

    @Override
    public void setTopBackground(NavBarBackground topBackground) {
        // The base class applies the new background first; the parent second-level nav is then
        // told the third bar's height so its top background covers it.
        super.setTopBackground(topBackground);
        resetSecondNavToSetTopBackground();
    }

    /**
     * Only acts when the root fragment is a SecondNav and the third container is visible, because
     * a hidden bar has no height to report. It returns false in every case.
     */
    public boolean resetSecondNavToSetTopBackground(){


        Fragment pFragment = this.getRootFragment();

        if(pFragment instanceof SecondNav){

            SecondNav parentFragment = (SecondNav)pFragment;

            /**
             * 首先 三级导航得显示出来才可以
             */
            if(null != parentFragment && thirdContainer != null && thirdContainer.getVisibility() == View.VISIBLE){

                parentFragment.setThirdNavigateHeight(thirdContainer.getHeight()) ;

                // Making the root view transparent lets the parent's resized top background show
                // through behind the bar.
                mRootView.setBackgroundColor(Color.TRANSPARENT);

                parentFragment.resetTopBackGroundHeight();

            }
        }
        return false ;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_third_navigate;
    }

    @Override
    public void initView() {
        thirdContainer = (XThirdContainer) findViewById(R.id.thirdContainer);
        innerRadioGroup = (RadioGroupX) findViewById(R.id.innerRadioGroup);
        // Registers this fragment as the group's layout-complete callback, which the implemented
        // RadioGroupX.LayoutComplete interface requires.
        innerRadioGroup.setLayoutComplete(this);
        ourScrollView = (HorizontalScrollView) findViewById(R.id.ourScrollView);
        mViewLine = findViewById(R.id.mViewLine);
        bottomFragment = (FrameLayout) findViewById(R.id.bottomFragment);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Reads the same "catalog" key that onSaveInstanceState writes.
        catalogItem = getFragmentArguments().getParcelable("catalog");

        // childNavigates stays null unless there is at least one child item. Styling is then left
        // at its defaults and the loop in addItems adds no buttons.
        if(catalogItem != null && catalogItem.getCatalogItems() != null && catalogItem.getCatalogItems().size() > 0){
            childNavigates  = catalogItem.getCatalogItems();
        }

        if(childNavigates != null && childNavigates.size() > 0){
            parseGrandChildNavigateStyle(catalogItem);
        }

        // Content fragments are nested in this fragment, so the child manager owns them, not the
        // activity's manager.
        fragmentManager = getChildFragmentManager();
    }


    /**
     * 解析3级模式下的3级导航的样式等信息
     * 解析三级导航菜单 设置导航的样式等
     *
     * @param catalogItem
     */
    protected void parseGrandChildNavigateStyle(CatalogItem catalogItem) {
        ///解析三级导航的数据
        if (null != catalogItem.getNavigate() && null != catalogItem.getNavigate().getThree_navigate()) {
            // A raw config value; addItems later replaces 0 with a default and converts other
            // values into pixels.
            navigateHeight = catalogItem.getNavigate().getThree_navigate().getHeight();

            /** 获取三级频道样式*/
            currentMode = catalogItem.getNavigate().getThree_navigate().getThree_navigate_type();

            background_color = catalogItem.getNavigate().getThree_navigate().getBackground_color();

            spacing = catalogItem.getNavigate().getThree_navigate().getNavigate_show_spacing();

            /** 三级导航放置到当前页面进行 选项颜色的初始化时 以默认颜色色调为主 */
            String defaultColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();

            // Both colors start from the app's server-configured theme color, and the type checks
            // below may override them.
            navigate_show_unselected_color = defaultColor;
            navigate_show_selected_color = defaultColor;

            /** 获取未点击时的颜色*/
            if (null != catalogItem.getNavigate().getThree_navigate().getNavigate_show_unselected()) {
                int type = navigate_show_unselected_type = catalogItem.getNavigate().getThree_navigate().getNavigate_show_unselected().getType();
                // Only unselected type 2 supplies its own color. For example, type 2 with
                // "#333333" gives that value, and any other type keeps the theme color.
                if (type == 2) {
                    navigate_show_unselected_color = catalogItem.getNavigate().getThree_navigate().getNavigate_show_unselected().getColor();
                }
            }

            /**获取选中时的颜色*/
            if (null != catalogItem.getNavigate().getThree_navigate().getNavigate_show_selected()) {

                int type = navigate_show_selected_type = catalogItem.getNavigate().getThree_navigate().getNavigate_show_selected().getType();

                // Selected type 1 copies whatever the unselected color resolved to above, so this
                // block must run after the unselected one. Type 3 takes its own configured color,
                // and other types keep the theme color.
                if (type == 1) {//与textColor一致
                    navigate_show_selected_color = navigate_show_unselected_color;
                } else if (type == 3) {
                    navigate_show_selected_color = catalogItem.getNavigate().getThree_navigate().getNavigate_show_selected().getColor();
                }
            }
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
    }

    @Override
    public void choosed() {
        // Passes selection down so the visible content fragment can react as well.
        if(currentFragment != null && currentFragment instanceof INaviateState){
            ((INaviateState)currentFragment).choosed();
        }

        // When the bar has not been built yet, it is built 500 ms later. checkInited is tested
        // again inside the callback so that a build done by onResume in the meantime is not
        // repeated.
        if(getActivity() != null && !checkInited){
            mRootView.postDelayed(() -> {
                if (!checkInited) {
                    showContent();
                }
            }, 500) ;
        }
    }

    @Override
    public void unChosoed() {
        if(currentFragment != null && currentFragment instanceof INaviateState){
            ((INaviateState)currentFragment).unChosoed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Child fragments do not receive this callback from the parent on their own here, so it is
        // passed on explicitly.
        if(currentFragment != null){
            currentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void replaceLBSFragment(CatalogItem catalogItem, Fragment parentFragment, Fragment entryFragment) {
        // Does nothing until a content fragment has been loaded, so the first selection must
        // already have happened through changedThirdNavigate.
        if (currentFragment != null) {
            try {
                fragmentManager = getChildFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                /** 移除上一个Fragment */
                if (currentFragment != null) {
                    // The removal is committed synchronously before a new transaction is opened,
                    // so the old and new fragments never share the container.
                    fragmentTransaction.remove(currentFragment).commitNowAllowingStateLoss();
                }
                fragmentManager.executePendingTransactions();

                /** 添加新的Fragment*/
                fragmentTransaction = fragmentManager.beginTransaction();
                currentFragment = entryFragment;
                fragmentTransaction.replace(R.id.bottomFragment,
                        currentFragment).commitAllowingStateLoss();
                // Running pending transactions makes the new fragment attached before choosed is
                // called on it below.
                fragmentManager.executePendingTransactions();

                /** 更新三级导航的内容*/
                if (currentIndex < childNavigates.size()) {
                    // Keeps the list in step with the swapped content, so the report below uses
                    // the new item's id and name.
                    childNavigates.set(currentIndex, catalogItem);
                }

                // Only text-mode buttons are assumed to be RadioButtons whose label can be
                // changed. Image and rect buttons keep their look.
                if (currentMode == Mode_Text) {
                    RadioButton button = (RadioButton) innerRadioGroup.getChildAt(currentIndex);
                    button.setText(catalogItem.getCatname());
                }

                if (null != currentFragment && currentFragment instanceof INaviateState) {
                    ((INaviateState) currentFragment).choosed();
                }

                /** 统计 三级频道点击*/
                BeaconReportManager.getInstance().onThirdChannelTabEvent(childNavigates.get(currentIndex).getId(), childNavigates.get(currentIndex).getName(), currentIndex);

            } catch (Exception e) {
                // Any failure during the swap is printed and swallowed, which can leave
                // currentFragment pointing at the new fragment even though it was never shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * 按照三级导航的模式 生成导航按钮
     */
    protected void addItems() {

        /** 获取间距 和 高度 */
        if (this.spacing == 0) {
            // A zero spacing from config is replaced by the dimen20 resource, though the text and
            // rect branches below reassign it to dimen14 for each button.
            spacing = getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen20);
        } else {
            /*判断是否为广告大屏机*/
            if (Utility.isAdMachine(getActivity())) {
                // 间距不用转换
            }
        }

        if (this.navigateHeight == 0) {
            navigateHeight = getResources().getDimensionPixelSize(R.dimen.dimen40);
        } else {
            /*判断是否为广告大屏机*/
            if (Utility.isAdMachine(getActivity())) {
                // 间距不用转换
            } else {
                // Config heights are divided by 3 before dp conversion. For example, 120 becomes
                // 40 dp and then that many pixels at the screen density. Ad machines keep the raw
                // value.
                navigateHeight = Utility.dpToPx(getActivity(), navigateHeight / 3f);
            }
        }

        /** 导航类型 导航文本*/
        if (currentMode == Mode_Text) {

            // Text mode fixes the group height at dimen40 and removes padding from the content
            // container.
            bottomFragment.setPadding(0, 0, 0, 0);

            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) innerRadioGroup.getLayoutParams();

            flp.height = getResources().getDimensionPixelSize(R.dimen.dimen40);
            innerRadioGroup.setLayoutParams(flp);
        }


        /** 加载子视图 */
        for (int i = 0; childNavigates != null && i < childNavigates.size(); i++) {
            RadioGroup.LayoutParams layoutParams = null;
            /** 按照文本来进行处理*/
            if (currentMode == Mode_Text) {
                layoutParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen22)
                );
            } else if (currentMode == Mode_Rect) {

                /**
                 * 为框线的情况下
                 * navigate-three_navigate-navigate_num 限制 显示的导航数目
                 * */
                if (i + 1 > catalogItem.getNavigate().getThree_navigate().getNavigate_num()) {
                    return;
                }

                layoutParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen32)
                );

            } else if (currentMode == Mode_Img) {
                layoutParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen40)
                );
            } else {
                layoutParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            }


            final RadioButton4ThirdNavigate radioButton4Navigate = new RadioButton4ThirdNavigate(getActivity());
            layoutParams.gravity = Gravity.CENTER;
            CatalogItem catalogItem = childNavigates.get(i);
            // A transparent drawable hides the default radio circle, so only the text or image
            // shows.
            radioButton4Navigate.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

            /** 文本或框线形式 设置文字*/
            if (currentMode == Mode_Text || currentMode == Mode_Rect) {

                if (childNavigates.size() == 1) {
                    spacing = 0;
                }

                /** 设置字体大小*/
                radioButton4Navigate.setTextSize(14f);
                radioButton4Navigate.setIncludeFontPadding(false);

                radioButton4Navigate.setText(catalogItem.getCatname());
                /** 根据栏目名称 使字体变粗*/
                radioButton4Navigate.getPaint().setFakeBoldText(true);

                /*
                 * 根据类型 设置文本 或者 框线的填充色
                 * */
                radioButton4Navigate.checkedBgDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.third_nav_checked_text);

                radioButton4Navigate.uncheckedBgDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.third_nav_unchecked_text);

                // The horizontal padding in text and rect modes always comes from dimen14,
                // whatever spacing was computed above.
                spacing = getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen14);

                // The underline is hidden in text, rect and image modes. Only showContent makes it
                // visible again, before the buttons are built.
                mViewLine.setVisibility(View.GONE);

                if (currentMode == Mode_Rect) {
                    final int radius = getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen22);
                    radioButton4Navigate.setPaddingRelative(spacing, 0, spacing, 0);
                } else {
                    radioButton4Navigate.setPaddingRelative(spacing, 0, spacing, 0);
                }
            } else if (currentMode == Mode_Img) {
                /** 为图片形式 加载图片*/
                mViewLine.setVisibility(View.GONE);
                ArrayList<String> icon = catalogItem.getIcon();

                String normalUrl = "", defaultUrl = "";
                // The first icon URL is the normal image and the second is the checked image. A
                // missing entry leaves an empty string.
                if (null != icon && catalogItem.getIcon().size() > 0) {
                    normalUrl = catalogItem.getIcon().get(0);
                }

                if (null != catalogItem.getIcon() && catalogItem.getIcon().size() > 1) {
                    defaultUrl = catalogItem.getIcon().get(1);
                }

                radioButton4Navigate.index = i;

                // The returned size is derived from the icon's configured width and height
                // together with navigateHeight, and it is used below to size the button.
                ImageSize imageSize = radioButton4Navigate.setNoralUrl(normalUrl,
                        new int[]{catalogItem.getIcon_width(), catalogItem.getIcon_height()},
                        navigateHeight);
                radioButton4Navigate.setCheckedUrl(defaultUrl,
                        new int[]{catalogItem.getIcon_width(), catalogItem.getIcon_height()},
                        navigateHeight
                );

                layoutParams.width = imageSize.getWidth();
                layoutParams.height = imageSize.getHeight();
                radioButton4Navigate.setMinWidth(layoutParams.width);
                radioButton4Navigate.setMinHeight(layoutParams.height);

                // The global placeholder drawable is set as both backgrounds while the images
                // load.
                radioButton4Navigate.checkedBgDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                radioButton4Navigate.uncheckedBgDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                radioButton4Navigate.updateEffDrawable();
            }

            /** 不换行*/
            radioButton4Navigate.setSingleLine(true);


            /**initialize the radioButton4second ss selector**/
            setNavigateStyle(radioButton4Navigate);

            radioButton4Navigate.updateEffDrawable();
            final int idx = i;
            // Only the transition to checked loads content, so the uncheck of the previous button
            // does not trigger a second swap.
            radioButton4Navigate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        currentIndex = idx;
                        changedThirdNavigate(idx);
                    }
                }
            });

            innerRadioGroup.addView(radioButton4Navigate, layoutParams);

            // The first button is checked after its listener is set and it is added to the group,
            // so the listener fires and loads the first item's content as soon as the bar is
            // built.
            if (i == 0) {
                radioButton4Navigate.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the bar on resume when this tab was already chosen or sits at navigateIndex 0,
        // both inherited state. If the first check builds it, attached becomes true and the second
        // check is skipped.
        if (!attached && hadChoosed) {
            showContent();
        }

        if (!attached && navigateIndex == 0) {
            showContent();
        }
        BeaconReportManager.getInstance().onThirdChannelResume();
    }

    private void showContent() {
        // Returns before touching any flag when detached, so a later onResume or choosed can still
        // build the bar.
        if (getActivity() == null) {
            return;
        }
        mViewLine.setVisibility(View.VISIBLE);
        thirdContainer.setVisibility(View.VISIBLE);
        attached = true;
        // The flags are set before addItems, because checking the first button inside addItems
        // loads content right away.
        checkInited = true;
        setNavigateBgColor();
        // Clears any earlier content fragment before the new buttons load their own.
        removeOld();
        addItems();
    }

    /**
     * 判断当前Activity是否为首页
     * @return
     */
    private boolean isHomeActivityInstance() {
        if (getActivity() != null) {
            String name = getActivity().getClass().getName();
            // Compares the activity's full class name against the known home activity classes, and
            // returns false when the fragment has no activity.
            return  HomePageEntrance.HomeActivityClasses.contains(name)   ;
        }
        return false;
    }

    /**
     * Holds the resolved unselected text color of the last styled button, which fullScreenSize
     * uses to derive the rect outline color.
     */
    int checkedColor;
    /**
     * 对选择器样式做赋值
     *
     * @param radioButton4Navigate
     */
    protected void setNavigateStyle(RadioButton4ThirdNavigate radioButton4Navigate) {
        // Text mode ignores the configured colors and uses fixed orange for checked and black for
        // unchecked.
        if (currentMode == Mode_Text) {
            radioButton4Navigate.checkedTextColor =
                    getResources().getColor(R.color.color_ff8714);
            radioButton4Navigate.uncheckedTextColor =
                    getResources().getColor(R.color.black);
        } else { /** 图片和框线*/
            int colorUnselect;
            try {
                // An unparseable or null configured color falls back to light_black_color.
                colorUnselect = Color.parseColor(navigate_show_unselected_color);
            } catch (Exception e) {
                colorUnselect = getResources().getColor(R.color.light_black_color);
            }

            radioButton4Navigate.setTextColor(colorUnselect);


            // The selected color starts as the unselected one, so a bad selected value silently
            // reuses it.
            int colorSelect = colorUnselect;
            try {
                colorSelect =
                        Color.parseColor(navigate_show_selected_color);
            } catch (Exception e) {
            }

            radioButton4Navigate.checkedTextColor = colorSelect;
            radioButton4Navigate.uncheckedTextColor = colorUnselect;
            checkedColor = radioButton4Navigate.uncheckedTextColor;
            if (currentMode == Mode_Rect) {
                // The checked rect background is tinted with the unselected color, and the
                // unchecked one with the selected color.
                radioButton4Navigate.checkedBgDrawable = Utility.tintDrawable(radioButton4Navigate.uncheckedTextColor, ContextCompat.getDrawable(getActivity(), R.drawable.third_nav_checked_rect));
                radioButton4Navigate.uncheckedBgDrawable = Utility.tintDrawable(radioButton4Navigate.checkedTextColor, ContextCompat.getDrawable(getActivity(), R.drawable.third_nav_unchecked_rect));
            }
        }
    }

    /**
     * 三级导航切换时 按下按钮时执行
     */
    protected void changedThirdNavigate(int index) {
        try {
            fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            /**remove the old fragment**/
            if (null != currentFragment) {
                // The old fragment is removed synchronously before the new transaction opens, as
                // in replaceLBSFragment.
                fragmentTransaction.remove(currentFragment).commitNowAllowingStateLoss();
            }

            // Builds the content fragment for the chosen child item through the shared module
            // helper.
            currentFragment = AppModuleUtils.getViewContentFragment(getActivity(), (childNavigates.get(index)));
            fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.bottomFragment,
                    currentFragment).commitAllowingStateLoss();
            // Forces the replace to run now, so the choosed call below reaches an attached
            // fragment.
            fragmentManager.executePendingTransactions();

            /**如果支持范围 通知视图改变*/
            if (currentFragment instanceof INaviateState) {
                ((INaviateState) currentFragment).choosed();
            }

            /** 统计 三级频道点击*/
            BeaconReportManager.getInstance().onThirdChannelTabEvent(childNavigates.get(currentIndex).getId(), childNavigates.get(currentIndex).getName(), currentIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The catalog is stored before the base class saves, under the key that initArgs reads.
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Removes the content fragment before the base class is torn down.
        removeOld();
        super.onDestroy();
    }

    protected void removeOld() {
        // Without an activity the transaction is skipped, but the reference is still cleared below
        // so no stale fragment is forwarded callbacks.
        if (getActivity() != null && currentFragment != null) {
            try {
                getChildFragmentManager().
                        beginTransaction().
                        remove(currentFragment).
                        commitAllowingStateLoss();
                // Runs the removal immediately, so callers such as showContent can add a new
                // fragment right after.
                getChildFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentFragment = null;
    }

    /**
     * 设置导航条的背景色
     */
    public final void setNavigateBgColor() {
        int color;
        try {
            // A null or malformed background_color falls back to white.
            color = Color.parseColor(background_color);
        } catch (Exception e) {
            color = getResources().getColor(R.color.white);
        }
        setNavigateBgColor(color);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public final void setNavigateBgColor(int color) {
        // The scroll view background is set to fully transparent.
        ourScrollView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the root view with this fragment under thirdNavTag, so code holding only the view
        // can reach the fragment.
        view.setTag(R.id.thirdNavTag,this);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    @Override
    public void fullScreenSize(boolean fullScreen) {
        // Resyncs the parent's top background whenever the full-screen state changes, before the
        // one-time outline below.
        resetSecondNavToSetTopBackground() ;
        // Runs only once for rect mode. The outline color comes from checkedColor merged with a
        // 20% transparency factor.
        if(currentMode == Mode_Rect && !handled){
            handled = true;
            thirdContainer.setNeedClip(fullScreen);
            thirdContainer.postInvalidate();
            int colorStroke = Utility.mergeColor(checkedColor,Utility.getTransParent(0.2f));
            ShapeDrawable shapeDrawable = DefaultBgUtil.generateRoundStrokeShapeDrawable(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen45)
                    ,getActivity().getResources().getDimension(R.dimen.dimen1),colorStroke);

            // When not full screen, the radio group draws its own rounded outline with radius
            // dimen45. In full screen, the scroll view gets the same stroke as a shape background.
            if(!fullScreen){
                innerRadioGroup.color = colorStroke ;
                innerRadioGroup.needDraw = true ;
                innerRadioGroup.radius =  getActivity().getResources().getDimensionPixelSize(R.dimen.dimen45);
                innerRadioGroup.postInvalidate();
            }else{
                ourScrollView.setBackground(shapeDrawable);
            }
        }
    }

    @Override
    public void onPause() {
        // Posts a video pause event to the default EventBus before the base pause, when the flag
        // is set.
        if(isContainsShanshiping){
            EventBus.getDefault().post(new OnVideoPause());
        }
        super.onPause();
        BeaconReportManager.getInstance().onThirdChannelPause();
    }
}
