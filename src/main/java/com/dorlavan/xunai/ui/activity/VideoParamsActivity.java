/*
 * Lets the user choose one of three video quality presets, low, normal or high, stored as index 0,
 * 1 or 2 in the GlobalConfigManager singleton. The binding class fills the three check-mark images
 * and sends row clicks to onClick. onClick writes the new index and then calls updateViews.
 * updateViews reads the index back and shows only the matching check mark, so the screen always
 * reflects the stored value rather than local state.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prinetix.lib.activity.BaseActivity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class VideoParamsActivity extends BaseActivity {


    /**
     * The three check marks. Exactly one is visible when the stored index is 0, 1 or 2. The fields
     * are assigned by the binding class, not by findViews.
     */
    ImageView ivLowVideo;

    ImageView ivVideo;

    ImageView ivHighVideo;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,VideoParamsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent, and the content is then padded by its height so the
        // layout is not drawn underneath it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_params);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
      // Shows the check mark for whatever index was stored earlier, so a previous choice is
      // visible on entry.
      updateViews();
    }

    @Override
    public void onClick(View v) {
        // Maps each row id to its preset index: low is 0, normal is 1, high is 2. Any other id
        // leaves the index unchanged, but the views are still refreshed.
        switch (v.getId()){
            case R.id.ll_low_video_params:
                GlobalConfigManager.getInstance().setVideoParamsIndex(0);
                break;
            case R.id.ll_video_params:
                GlobalConfigManager.getInstance().setVideoParamsIndex(1);
                break;
            case R.id.ll_high_video_params:
                GlobalConfigManager.getInstance().setVideoParamsIndex(2);
                break;
        }
        updateViews();

    }

    @Override
    protected void onViewClick(View v) {

    }

    private void updateViews(){
        // Example: a stored index of 2 leaves only ivHighVideo visible. An index outside 0..2
        // matches no case and leaves the visibilities as they were. INVISIBLE is used instead of
        // GONE so the rows keep their layout.
        int index = GlobalConfigManager.getInstance().getVideoParamsIndex();
        switch (index){
            case 0:
                ivLowVideo.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.INVISIBLE);
                ivHighVideo.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivLowVideo.setVisibility(View.INVISIBLE);
                ivVideo.setVisibility(View.VISIBLE);
                ivHighVideo.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivLowVideo.setVisibility(View.INVISIBLE);
                ivVideo.setVisibility(View.INVISIBLE);
                ivHighVideo.setVisibility(View.VISIBLE);
                break;
        }

    }
}
