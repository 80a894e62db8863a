/*
 * Grid of chosen image paths in three columns with 5 dp spacing, backed by
 * DynamicPublicImageAdapter. The list always gets an empty-string entry at the end while it holds
 * fewer than nine images.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinetix.lib.widget.ExpandGridView;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.adapter.DynamicPublicImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态选择图片
 */
public class DynamicPublicImageView extends RelativeLayout {
    private DynamicPublicImageAdapter mAdapter;
    private ExpandGridView egvImages;

    public DynamicPublicImageView(Context context) {
        super(context);
        initView(context);
    }


    public DynamicPublicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.item_dynamic_public_select_image, this);
        List<String> lstImage = new ArrayList<>();
        // Starts with only the empty-string entry, the same one setImagesList appends, so the grid
        // first shows a single cell.
        lstImage.add("");
        mAdapter = new DynamicPublicImageAdapter(getContext(), lstImage);
        //初始化控件
        int horizontalSpacing = DensityUtils.dip2px(getContext(), 5f);
        egvImages = findViewById(R.id.egv_images);
        egvImages.setNumColumns(3);
        egvImages.setVerticalSpacing(horizontalSpacing);
        egvImages.setHorizontalSpacing(horizontalSpacing);
        egvImages.setAdapter(mAdapter);
    }

    public void setImagesList(List<String> lstImage) {
        // Copied so appending the empty entry never alters the caller's list.
        List<String> list = new ArrayList<>(lstImage);
        // Example: 8 paths become 9 entries, while 9 or more paths get no empty entry.
        if(list.size() < 9){
            list.add("");
        }
        mAdapter.setListData(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setImageAdapterListener(DynamicPublicImageAdapter.OnDynamicPublicImageAdapterListener listener){
        mAdapter.setImageAdapterListener(listener);
    }
}
