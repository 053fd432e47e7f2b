/*
 * Shows short Android toasts in several styles. The two showToast overloads and
 * showIconToastMessage each build, in code, a fresh horizontal LinearLayout with a rounded filled
 * background holding a TextView (plus an ImageView in the icon variant), while showIconToast
 * inflates a layout resource instead; every one of these four sets its view on a new Toast and
 * shows it. They share the static view and toast fields, which each call overwrites, and all four
 * do nothing unless isShow is true. show() works apart from them, reusing a single plain text
 * toast.
 */
package fit.onerock.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fit.onerock.common.R;

public class ToastUtils {
    /**
     * These three views hold whatever the latest custom-view call built; each builder replaces the
     * ones it uses, so they never refer to an older toast's views.
     */
    private static TextView mTxtMsg;
    private static LinearLayout mLytShow;
    private static ImageView mImgIcon;
    /**
     * Reassigned on every custom-view call without cancelling the previous Toast, so a toast
     * already on screen is left to run out its own duration.
     */
    private static Toast toast;
    private static Toast textToast;
    /**
     * Starts true and is never written in this class; when false, all four custom-view methods
     * return at once without creating anything.
     */
    private static boolean isShow = true;

    /**
     * 普通样式Toast
     *
     * @param context 上下文
     * @param msg     toast文字
     */
    public static void showToast(Context context, String msg) {
        if (isShow) {
            toast = new Toast(context);
            mTxtMsg = new TextView(context);
            LinearLayout.LayoutParams layoutParam_mTxtMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTxtMsg.setTextColor(Color.parseColor("#333333"));
            // setTextSize(float) reads its argument in scaled pixels (sp), so whatever number
            // DisplayUtils.dp2px returns for 4 is used as an sp count, not as a pixel count.
            mTxtMsg.setTextSize(DisplayUtils.dp2px(context, 4f));
            // Padding is given in raw pixels, so it looks smaller on denser screens.
            mTxtMsg.setPadding(40, 10, 40, 10);
            mTxtMsg.setLayoutParams(layoutParam_mTxtMsg);

            mLytShow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParam_mLytShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLytShow.setOrientation(LinearLayout.HORIZONTAL);
            mLytShow.setLayoutParams(layoutParam_mLytShow);

            int gradientColor = Color.parseColor("#FFFFFFFF");//颜色对象.
            GradientDrawable myGrad = new GradientDrawable();
            // With a 100 px radius and a wrap-content height, a view under 200 px tall gets fully
            // round ends, giving a pill shape.
            myGrad.setCornerRadius(100);//设置矩形的圆角半径.
            myGrad.setColor(gradientColor);//设置矩形的填充颜色
            mLytShow.setBackgroundDrawable(myGrad);
            mLytShow.addView(mTxtMsg);
            // A null msg leaves the TextView empty, and an empty toast is still shown.
            if (msg != null) mTxtMsg.setText(msg);
            toast.setView(mLytShow);
            // Anchored to the bottom and lifted by the pixel value dp2px returns for 100, so it
            // sits above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dp2px(context, 100f));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

        }
    }
    /**
     * 普通样式Toast
     *
     * @param context  上下文
     * @param msg      toast文字
     * @param textHex  字体颜色
     * @param frameHex 背景颜色
     */
    public static void showToast(Context context, String msg, String textHex, String frameHex) {
        if (isShow) {
            toast = new Toast(context);
            mTxtMsg = new TextView(context);
            LinearLayout.LayoutParams layoutParam_mTxtMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparsable
            // string throws IllegalArgumentException before anything is shown.
            mTxtMsg.setTextColor(Color.parseColor(textHex));
            // Uses 12 here rather than the 4 of the other overload, and this value also goes
            // through setTextSize as sp.
            mTxtMsg.setTextSize(DisplayUtils.dp2px(context, 12f));
            mTxtMsg.setPadding(10, 5, 10, 5);
            mTxtMsg.setLayoutParams(layoutParam_mTxtMsg);

            mLytShow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParam_mLytShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLytShow.setOrientation(LinearLayout.HORIZONTAL);
            mLytShow.setLayoutParams(layoutParam_mLytShow);

            // Same parsing rule as textHex: a bad frameHex throws and no toast appears.
            int gradientColor = Color.parseColor(frameHex);//颜色对象.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(100);//设置矩形的圆角半径.
            myGrad.setColor(gradientColor);//设置矩形的填充颜色
            mLytShow.setBackgroundDrawable(myGrad);
            mLytShow.addView(mTxtMsg);
            if (msg != null) mTxtMsg.setText(msg);
            toast.setView(mLytShow);
            toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dp2px(context, 100f));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

        }
    }

    /**
     * 带ICON的toast
     *
     * @param context 上下文
     * @param msg     toast文字
     * @param imgId   图标（传入资源id）
     */
    public static void showIconToast(Context context, String msg, int imgId) {
        // Unlike the other builders, this sets no gravity, so the toast appears at the platform's
        // default position, and it leaves the shared view fields unchanged.
        if (isShow) {
            toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null root means the layout_ attributes on the resource's root
            // element are not applied.
            View mView = inflater.inflate(R.layout.mtoast_layout, null);
            // Both ids must exist in mtoast_layout; if findViewById returns null, the setText or
            // setImageResource call below throws a NullPointerException.
            TextView mTextView = (TextView) mView.findViewById(R.id.toast_tv);
            ImageView mImageView = (ImageView) mView.findViewById(R.id.img_toast);
            if (msg != null) mTextView.setText(msg);
            mImageView.setImageResource(imgId);
            toast.setView(mView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * 带ICON的toast
     *
     * @param context   上下文
     * @param msg       toast文字
     * @param imgId     图标（传入资源id）
     * @param textHex   字体颜色（十六进制字体颜色）
     * @param textSize  字体大小
     * @param bgHex     背景颜色（十六进制背景颜色）
     */
    public static void showIconToastMessage(Context context, String msg, int imgId, String textHex, float textSize, String bgHex) {
        if (isShow) {
            toast = new Toast(context);
            mImgIcon = new ImageView(context);
            // The icon is a fixed square 48 dp wide, while its margins below are raw pixels.
            LinearLayout.LayoutParams layoutParam_mImgIcon = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 48),
                    DisplayUtils.dp2px(context, 48));
            mImgIcon.setImageResource(imgId);
            layoutParam_mImgIcon.gravity = Gravity.CENTER;
            layoutParam_mImgIcon.setMargins(5, 5, 5, 5);
            mImgIcon.setLayoutParams(layoutParam_mImgIcon);

            mTxtMsg = new TextView(context);
            LinearLayout.LayoutParams layoutParam_mTxtMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTxtMsg.setTextColor(Color.parseColor(textHex));
            // The caller's textSize goes through dp2px and is then read as sp, so callers should
            // pass the unscaled number.
            mTxtMsg.setTextSize(DisplayUtils.dp2px(context,textSize));
            mTxtMsg.setLayoutParams(layoutParam_mTxtMsg);

            mLytShow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParam_mLytShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLytShow.setOrientation(LinearLayout.HORIZONTAL);
            mLytShow.setLayoutParams(layoutParam_mLytShow);

            int gradientColor = Color.parseColor(bgHex);//颜色对象.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(gradientColor);//设置矩形的填充颜色
            myGrad.setCornerRadius(100);//设置矩形的圆角半径.
            mLytShow.setBackgroundDrawable(myGrad);
            // The icon is added before the text, so in this horizontal row it sits to the left of
            // the message.
            mLytShow.addView(mImgIcon);
            mLytShow.addView(mTxtMsg);
            if (msg != null) mTxtMsg.setText(msg);
            toast.setView(mLytShow);
            // Centred on screen with no offset, unlike the bottom-anchored showToast overloads.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * This reuses its own standard text toast, kept apart from the toasts built by the
     * custom-view methods above. It also ignores isShow.
     */
    public static void show(Context context, String msg) {
        // Created once with the application context, so the toast does not keep the first caller's
        // Activity alive; any later context argument is ignored.
        if (textToast == null) {
            textToast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_SHORT);
            textToast.setText(msg);
        } else {
            // Reusing the same Toast means repeated calls update the text of one toast rather than
            // queueing a new toast per call.
            textToast.setText(msg);
        }
        textToast.show();
    }
}
