/*
 * Sets up the shared header of a component view. It wires the more button to open the component
 * and shows or hides that button by show_more. It aligns the header by text_align and shows either
 * a text or an image title depending on title_type.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

class ComponentUtils {

    public static void initTitleWithComponent(ComponentItem componentItem, View rootView, String overrideName) {

        LinearLayout linear_title = rootView.findViewById(R.id.linear_title);
        // The view must contain linear_title; otherwise this fails at once with a
        // RuntimeException.
        if (linear_title == null) throw new RuntimeException("not contain linear_title please check ");

        TextView tv_component_title = linear_title.findViewById(R.id.tv_component_title);
        ImageView image_component_title = linear_title.findViewById(R.id.image_component_title);


        TextView tv_more = rootView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ComponentClickUtils.OpenItemComponent(rootView.getContext(), componentItem, null);

            }
        });
        // 是否显示查看更多  0不显示  1显示
        if (0 == componentItem.show_more) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
        }

        //title_type:
        //1 显示文字标题
        //2 显示图片标题
        //其他 不显示整个头部控件
        if (componentItem.text_align == 1) {
            // text_align 1 centres the header; any other value aligns it left.
            linear_title.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            linear_title.setGravity(Gravity.LEFT);
        }

        // Made visible before the type checks so that a header hidden in an earlier bind comes
        // back when the type is 1 or 2.
        linear_title.setVisibility(View.VISIBLE);

        if (-1 == componentItem.title_type || 0 == componentItem.title_type) {
            linear_title.setVisibility(View.GONE);
        } else if (1 == componentItem.title_type) {
            // A non-empty overrideName replaces the component's title text.
            if (TextUtils.isEmpty(overrideName)) {
                tv_component_title.setText(componentItem.title);
            } else {
                tv_component_title.setText(overrideName);
            }
            tv_component_title.setVisibility(View.VISIBLE);
            image_component_title.setVisibility(View.GONE);
        } else if (2 == componentItem.title_type) {
            tv_component_title.setVisibility(View.GONE);
            image_component_title.setVisibility(View.VISIBLE);
            // For the image type, the title field is passed to loadSrc as the image source, with
            // the default drawable as placeholder.
            FunKt.loadSrc(image_component_title, componentItem.getTitle(), 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), null);
        } else {
            linear_title.setVisibility(View.GONE);
        }

    }
}
