/*
 * Shows the user block list fragment over a tall background image scaled to the screen width.
 * start launches the activity. onCreate makes the status bar translucent and pads the content
 * below it, findViews places the fragment in the ll_fragment_bg container, and updateUI sizes and
 * loads the background.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.UserBlockListFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class UserBlockListActivity extends BaseActivity {

  /**
   * One fragment instance is created with the activity and is the one placed in the container.
   */
  private UserBlockListFragment mFragment = new UserBlockListFragment();

  ImageView ivImageBg;
  LinearLayout llFragmentBg;

  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, UserBlockListActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarTranslucent(this, true);
    super.onCreate(savedInstanceState);
    findViewById(android.R.id.content)
        .setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_user_block_list);
  }

  @Override
  protected void findViews() {
    // replace puts the fragment in ll_fragment_bg and removes any fragment already attached there.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.ll_fragment_bg, mFragment)
        .commit();
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void updateUI() {
    //屏幕宽度
    int screenWidth = DensityUtils.getScreenWidth(getActivity());
    int bitmapWidth = 750;
    int bitmapHeight = 2965;
    // The height keeps the image's 750:2965 ratio at full screen width; for a 1080-pixel screen,
    // 1080 / 750.0 × 2965 = 4269.6, truncated to 4269. The double cast matters, because integer
    // division would give 1080 / 750 = 1 and a height of only 2965.
    int height = (int) (screenWidth / (double) bitmapWidth * bitmapHeight);
    // These params replace the image's existing layout params: full parent width with the computed
    // height.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    ivImageBg.setLayoutParams(layoutParams);
    GlideImageLoader.loadImage("https://images.example/image/h5/bg/civilization_pact_bg.png", 0, ivImageBg);
  }

  @Override
  protected void onViewClick(View v) {

  }
}
