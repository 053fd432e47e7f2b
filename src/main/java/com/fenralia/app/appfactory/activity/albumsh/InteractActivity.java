/*
 * Shows one interaction item as a full-screen, dimmed, dialog-like activity. It reads an
 * AmbushDetail from the "data" extra and sizes the image view from the screen width, then loads
 * the image with Glide. Tapping the image hands the URL to SDKNewsItemJump or opens it as a type-4
 * article, then finishes. The close button simply finishes. The overridden finish plays the hide
 * animation on every exit path.
 */
package com.fenralia.app.appfactory.activity.albumsh;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

public class InteractActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView interact_thumb;
    AmbushDetail ambushDetail;

    View interact_dialog_closebtn;
    Animation startAnimation ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interact_dialog_layout);
        // Precondition: the launcher must put the AmbushDetail under "data", because onCreate and
        // onClick dereference it without a check.
        ambushDetail = getIntent().getParcelableExtra("data");
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.interact_dialog_show);

        interact_thumb = (ImageView) findViewById(R.id.interact_thumb);
        interact_thumb.setOnClickListener(this);

        interact_dialog_closebtn = findViewById(R.id.interact_dialog_closebtn);
        interact_dialog_closebtn.setOnClickListener(this);



        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 图片宽度为屏幕宽度减去左右边距，高度按 5:7 的宽高比计算
        int dimension = getResources().getDimensionPixelSize(R.dimen.interact_dialog_marginlr);
        // For example, a 1080 px screen with a 40 px margin gives 1080 - 80 = 1000 px of width.
        int imageWidth = metrics.widthPixels - dimension * 2;
        double scale = 5.0 / 7.0;
        // Dividing by 5/7 makes the height 7/5 of the width, so 1000 px wide gives 1400 px tall.
        int imageHeight =  (int)( imageWidth / scale );
        // Only the height is changed, on the existing LayoutParams; the width stays as the layout
        // defines it.
        interact_thumb.getLayoutParams().height = imageHeight;
        ViewGroup.LayoutParams layoutParams = interact_thumb.getLayoutParams();

        Glide.with(this).load(ambushDetail.getImg_url()).into(interact_thumb);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is stretched to the full display on each start, so it covers the screen
        // behind it.
        this.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        // The background is semi-transparent and dark, which dims the activity underneath.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x80010101));
    }

    @Override
    public void finish() {
        super.finish();
        // The hide animation is set after super.finish, so every exit path here closes with it.
        overridePendingTransition(0,R.anim.interact_dialog_hide);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.interact_thumb) {
            // This mirrors the dialog version in the user centre: SDK URLs are handed off and no
            // article is opened.
            if (SDKNewsItemJump.isMoreFunSDK(this, ambushDetail.getAct_url())) {
                finish();
                return;
            }

            ArticleItem articleItem = new ArticleItem();
            articleItem.setTitle(ambushDetail.getAct_name());
            articleItem.setUrl(ambushDetail.getAct_url());
            articleItem.setType(4);

            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatname(ambushDetail.getAct_name());

            NewsItemClickUtils.OpenItemNewsHandle(InteractActivity.this,
                    4, articleItem, catalogItem, 0, false, true);

            // Finishing after the article opens keeps this overlay from staying behind the new
            // screen.
            finish();
        } else if (v.getId() == R.id.interact_dialog_closebtn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are cleared so the destroyed activity keeps no references to the item, view or
        // animation.
        ambushDetail = null;
        interact_thumb = null;
        startAnimation.cancel();
        startAnimation = null;
    }


}
