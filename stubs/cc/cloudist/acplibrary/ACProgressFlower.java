// Stands in for ACProgressLite's ACProgressFlower (jcenter only; not served by Maven Central).
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/** A modal spinner: a rounded box of twelve petals whose highlight turns (clockwise or not) while shown. */
public class ACProgressFlower extends Dialog {
    private static final int PETALS = 12;
    private final Builder mBuilder;
    private int mStep;
    private final View mFlower;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mStep = (mStep + 1) % PETALS;
            mFlower.invalidate();
            mFlower.postDelayed(this, 1000 / PETALS);
        }
    };

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFlower = new View(builder.context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final RectF rect = new RectF();

            @Override
            protected void onDraw(Canvas canvas) {
                float size = getWidth();
                paint.setColor(mBuilder.bgColor);
                paint.setAlpha((int) (mBuilder.bgAlpha * 255));
                rect.set(0, 0, size, size);
                canvas.drawRoundRect(rect, size / 8, size / 8, paint);
                float cx = size / 2, len = size / 6, width = size / 28;
                paint.setStrokeWidth(width);
                paint.setStrokeCap(Paint.Cap.ROUND);
                for (int i = 0; i < PETALS; i++) {
                    int age = mBuilder.direction == ACProgressConstant.DIRECT_CLOCKWISE ? (mStep - i + PETALS) % PETALS : (i - mStep + PETALS) % PETALS;
                    paint.setColor(age == 0 ? mBuilder.themeColor : mBuilder.fadeColor);
                    canvas.save();
                    canvas.rotate(i * 360f / PETALS, cx, cx);
                    canvas.drawLine(cx, cx - len * 2, cx, cx - len, paint);
                    canvas.restore();
                }
            }
        };
        int screen = Math.min(builder.context.getResources().getDisplayMetrics().widthPixels,
                builder.context.getResources().getDisplayMetrics().heightPixels);
        int size = (int) (screen * builder.sizeRatio);
        setContentView(mFlower, new android.view.ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show() {
        super.show();
        mFlower.removeCallbacks(mTick);
        mFlower.post(mTick);
    }

    @Override
    public void dismiss() {
        mFlower.removeCallbacks(mTick);
        super.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int bgColor = 0xff000000;
        private float bgAlpha = 0.5f;
        private float sizeRatio = 0.25f;
        private int themeColor = 0xffffffff;
        private int fadeColor = 0xff444444;

        public Builder(Context context) { this.context = context; }

        public Builder direction(int direction) { this.direction = direction; return this; }
        public Builder bgColor(int bgColor) { this.bgColor = bgColor; return this; }
        public Builder bgAlpha(float bgAlpha) { this.bgAlpha = bgAlpha; return this; }
        public Builder sizeRatio(float sizeRatio) { this.sizeRatio = sizeRatio; return this; }
        public Builder themeColor(int themeColor) { this.themeColor = themeColor; return this; }
        public Builder fadeColor(int fadeColor) { this.fadeColor = fadeColor; return this; }

        public ACProgressFlower build() { return new ACProgressFlower(this); }
    }
}
