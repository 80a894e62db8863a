/*
 * Full-screen viewer that pages through a list of image URLs passed in the launching intent,
 * starting at a chosen index. Each page is a PhotoView held in photoViews by position. An image is
 * loaded only for the starting page when it is created, and for other pages when they become
 * selected. All pages are kept alive through the offscreen limit, so a selected page's PhotoView
 * is already in the map. Tapping a photo or the container closes the screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.tencent.qcloud.uikit.common.widget.photoview.OnPhotoTapListener;
import com.tencent.qcloud.uikit.common.widget.photoview.PhotoView;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebImageViewActivity extends BaseActivity {

    /**
     * URLs read from the intent under KEY_IMAGES. getCount and setOffscreenPageLimit both need it
     * to be non-null.
     */
    private List<String> images;
    ViewPager vpImages;

    private int currentIndex;

    /**
     * Position to PhotoView, filled by instantiateItem and read by onPageSelected to load an image
     * lazily.
     */
    private HashMap<Integer,PhotoView> photoViews;

    public static final String KEY_IMAGES = "images";
    public static final String KEY_CURRENT_INDEX = "current_index";

    /**
     * images must really be an ArrayList because of the cast; another List type throws
     * ClassCastException here.
     */
    public static void start(Context context, List<String> images,int currentIndex){
        Intent intent = new Intent(context,WebImageViewActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGES, (ArrayList<String>) images);
        intent.putExtra(KEY_CURRENT_INDEX,currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        images = getIntent().getStringArrayListExtra(KEY_IMAGES);
        // Defaults to 0 when the extra is absent.
        currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX,0);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Stretches the window to fill the screen and centers it; setAttributes applies the
        // changed attributes.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_images);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        photoViews = new HashMap<>();
        vpImages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates a fresh item view and adds it to the container. The view
                // itself is returned as the page key, which is why isViewFromObject compares by
                // identity.
                View view = getLayoutInflater().inflate(R.layout.item_web_image,null);
                PhotoView photoView = view.findViewById(R.id.pv_image);
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        finish();
                    }
                });
                container.addView(view);
                photoViews.put(position,photoView);
                // Only the starting page loads its image when it is created; other pages stay
                // empty until onPageSelected loads them.
                if (currentIndex == position){
                    GlideImageLoader.loadImage(images.get(position),0,photoView);
                }
                return view;
            }

        });

        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // If the page has not been created yet, the lookup returns null and nothing is
                // loaded.
                PhotoView photoView = photoViews.get(position);
                if (photoView != null) {
                    GlideImageLoader.loadImage(images.get(position), 0, photoView);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Keeping all images' pages alive means every page is instantiated up front, so photoViews
        // holds every position by the time a page is selected.
        vpImages.setOffscreenPageLimit(images.size());
        // Jumps straight to the requested page; its image was already loaded in instantiateItem.
        vpImages.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        // Tapping the container outside a photo closes the viewer, just as tapping a photo does.
        if (v.getId() == R.id.rl_images_container){
            finish();
        }
    }

    @Override
    protected void onViewClick(View v) {

    }
}
