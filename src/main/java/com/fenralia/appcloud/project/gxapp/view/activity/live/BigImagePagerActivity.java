/*
 * Shows a list of image URLs full screen in a ViewPager built in code. Each page is a freshly made
 * ImageView that Glide fills. The view itself serves as the page key, and it is removed when the
 * pager discards it. Tapping any picture finishes the activity.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pictures to swipe through: the "imgurls" extra, opened at the "position" extra; a tap
 * closes it.
 */
public class BigImagePagerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("imgurls");
        // A missing extra becomes an empty list, so the pager has no pages instead of failing on
        // null.
        final ArrayList<String> images = urls == null ? new ArrayList<String>() : urls;
        ViewPager pager = new ViewPager(this);
        // View state saving relies on the view having an id.
        pager.setId(View.generateViewId());
        // The black backdrop frames pictures that are scaled to fit.
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per URL.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page key is the ImageView itself, so a plain identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new view per page, with no recycling; the pager keeps only the pages near the
                // current one.
                ImageView image = new ImageView(container.getContext());
                // The whole picture stays visible, with letterboxing where its shape differs from
                // the screen.
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the viewer from any page.
                        finish();
                    }
                });
                // Tied to the activity, so loads stop when it is destroyed.
                Glide.with(BigImagePagerActivity.this).load(images.get(position)).into(image);
                // Added full size. The view is returned as the key that destroyItem later
                // receives.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The key is the ImageView, so it can be removed directly.
                container.removeView((View) object);
            }
        });
        // Set after the adapter exists. With 5 URLs and position 2, the third picture shows first.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
