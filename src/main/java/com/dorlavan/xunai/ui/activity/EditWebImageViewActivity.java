/*
 * Shows a list of image URLs full screen in a swipeable pager and lets the user delete the shown
 * image after a confirmation, handing the remaining list and the deleted index back as the
 * activity result. start packs the list and the first index into intent extras, and onCreate reads
 * them back. updateUI builds the delete button, the pager adapter and the page listener.
 * instantiateItem and onPageSelected share the photoViews map, so a page's image loads only once
 * it becomes current. Each delete updates images, currentIndex and deleteIndex together, then
 * calls returnResult.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.NavigationBar;
import com.tencent.qcloud.uikit.common.widget.photoview.OnPhotoTapListener;
import com.tencent.qcloud.uikit.common.widget.photoview.PhotoView;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditWebImageViewActivity extends BaseActivity {

    /**
     * Extra keys shared by the launching intent and the result intent; KEY_IMAGES carries the
     * image list in both directions.
     */
    public static final String KEY_CURRENT_INDEX = "current_index";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_DELETE_INDEX = "delete_index";

    public static final int REQUEST_CODE = 3000;

    /**
     * Assigned by EditWebImageViewActivity_ViewBinding, which is why these fields are not private.
     */
    NavigationBar nbImages;

    ViewPager vpImages;

    /**
     * The PhotoView of each made page, keyed by pager position, so a page selected later can have
     * its image loaded; a remade page overwrites its entry.
     */
    private HashMap<Integer, PhotoView> photoViews;
    private int currentIndex;
    private PagerAdapter pagerAdapter;

    // -1表示没有删除图片，其他值表示被删除图片的索引
    private int deleteIndex = -1;

    private ArrayList<String> images;

    /**
     * The list is cast to ArrayList for the extra, so callers must pass an ArrayList; index picks
     * the page shown first.
     */
    public static void start(Context c, List<String> list, int index) {
        Intent intent = new Intent(c, EditWebImageViewActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGES, (ArrayList<String>) list);
        intent.putExtra(KEY_CURRENT_INDEX, index);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so images and currentIndex are already set
        // when it runs; a missing index falls back to page 0.
        images = getIntent().getStringArrayListExtra(KEY_IMAGES);
        currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);

        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);

        // Stretches the window to fill the screen, centred with no vertical offset; setAttributes
        // is needed to apply the edited attributes.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_web_image);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void updateUI() {
        // The title is 1-based: index 2 of 5 images reads "3/5".
        nbImages.setTitle(currentIndex + 1 + "/" + images.size());
        nbImages.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // A 44 dp square, centred holder for the delete icon, set as the navigation bar's right
        // view.
        int size = DensityUtils.dip2px(getActivity(), 44);
        LinearLayout outerLayout = new LinearLayout(getActivity());
        outerLayout.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        outerLayout.setGravity(Gravity.CENTER);

        ImageView ivDelete = new ImageView(getActivity());
        ivDelete.setImageResource(R.drawable.edit_image_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage();
            }
        });
        outerLayout.addView(ivDelete);

        nbImages.setRightView(outerLayout);

        photoViews = new HashMap<>();

        pagerAdapter = new PagerAdapter() {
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
                // Each page is inflated fresh; tapping its photo closes the activity.
                View itemView = getLayoutInflater().inflate(R.layout.item_web_image, null);

                PhotoView photoView = itemView.findViewById(R.id.pv_image);
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        EditWebImageViewActivity.this.finish();
                    }
                });

                container.addView(itemView);
                photoViews.put(position, photoView);

                // Only the page that is current when it is made loads its image here; every other
                // page loads in onPageSelected.
                if (currentIndex == position)
                    GlideImageLoader.loadImage(images.get(position), 0, photoView);

                return itemView;
            }

            @Override
            public int getItemPosition(Object object) {
                // After a delete every page is made again, so none keeps a removed image.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        vpImages.setAdapter(pagerAdapter);
        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the shown page so a delete removes the right image.
                currentIndex = position;

                PhotoView photoView = photoViews.get(position);
                if (null != photoView)
                    GlideImageLoader.loadImage(images.get(position), 0, photoView);

                nbImages.setTitle(position + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Setting the offscreen limit to the image count keeps every page alive, so each page's
        // PhotoView stays in photoViews and its loaded image is not torn down when the user swipes
        // away.
        vpImages.setOffscreenPageLimit(images.size());
        vpImages.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Asks first; the left button only closes the dialog, and the right one removes the shown
     * image.
     */
    private void deleteImage() {

        DialogUtil.showAlertDialogNoCloseButton(getActivity(),
                null, "确定删除图片吗？", true, "取消", "确定", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();

                        // Worked cases: deleting index 2 of 3 leaves 2 images, so currentIndex 2
                        // is out of range and moves to 1 ("2/2"); deleting index 0 of 3 keeps
                        // index 0, and the next image shifts into it; deleting the only image
                        // closes the screen.
                        if (currentIndex < images.size()) {
                            // The removed position is recorded before currentIndex may move to the
                            // new last page.
                            deleteIndex = currentIndex;
                            images.remove(currentIndex);

                            if (currentIndex >= images.size()) {
                                if (currentIndex <= 0) {
                                    // The pager is told too: a layout before the close would find its count changed.
                                    pagerAdapter.notifyDataSetChanged();
                                    returnResult();
                                    finish();
                                    return;
                                }

                                currentIndex = images.size() - 1;
                            }
                            pagerAdapter.notifyDataSetChanged();
                            vpImages.setCurrentItem(currentIndex);
                            // The page kept its index when a later one moved up: no page change tells the title.
                            nbImages.setTitle(currentIndex + 1 + "/" + images.size());

                            // The result is set after every delete, so however the screen is
                            // closed later, the caller gets the updated list.
                            returnResult();
                        }
                    }
                });
    }

    /**
     * Always puts the current list. The deleted index is added only while a delete is pending,
     * then reset to -1, so a later call without a new delete leaves it out.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_IMAGES, images);
        if (deleteIndex >= 0) {
            intent.putExtra(KEY_DELETE_INDEX, deleteIndex);
            deleteIndex = -1;
        }

        setResult(RESULT_OK, intent);
    }

}
