/*
 * Runs the first-launch guide: a ViewPager of two full-screen images followed by a GuideView, with
 * a dot indicator tracking the page. Finishing the guide, from the GuideView's dismiss callback or
 * a tap on tvClose, goes through startExperience, which records in shared preferences that the
 * guide was seen, opens the activity matching the user's signup state and finishes the host
 * activity. mViewList is the single source of pages for both the pager adapter and the page
 * listener.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RegisterActivity;
import com.dorlavan.xunai.ui.view.DotPageView;
import com.dorlavan.xunai.ui.view.GuideView;

import java.util.ArrayList;
import java.util.List;

public class SplashGuideFragment extends BaseFragment {

    ViewPager vpGuide;

    DotPageView dpvPage;
    /**
     * Pages are built once and reused; the adapter hands out these same instances rather than
     * creating new ones.
     */
    private List<View> mViewList = new ArrayList<>();;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_splash_guide;
    }

    @Override
    protected void findViews(View baseView) {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        ImageView imgView1 = new ImageView(getContext());
        imgView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imgView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView1.setImageResource(R.drawable.guide_1);
        mViewList.add(imgView1);

        ImageView imgView2 = new ImageView(getContext());
        imgView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imgView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView2.setImageResource(R.drawable.guide_2);
        mViewList.add(imgView2);

        GuideView guideView = new GuideView(getContext());
        guideView.setListener(new GuideView.IGuideViewListener() {
            @Override
            public void onDismiss() {
                startExperience();
            }
        });
        mViewList.add(guideView);
        // The indicator is sized from the list after all three pages are added, so it shows 3
        // dots.
        dpvPage.setPageCount(mViewList.size());

        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself serves as the key object, which is why isViewFromObject
                // compares by identity; destroyItem must remove it again, since a view that still
                // has a parent cannot be added to the container a second time.
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 is the last, so the dots are hidden there and shown
                // at 0 and 1; INVISIBLE rather than GONE keeps their layout space.
                if ( position == mViewList.size()-1 ) {
                    dpvPage.setVisibility(View.INVISIBLE);
                } else {
                    dpvPage.setVisibility(View.VISIBLE);
                }
                dpvPage.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Receives the tvClose click routed by the view binding; other ids are ignored.
     */
    public void onClick(View view) {
        if ( view.getId() == R.id.tvClose ) {
            startExperience();
        }
    }

    private void startExperience() {
        SharedPreferences pref = getActivity().getSharedPreferences("com_dorlavan_xunai_guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // commit() writes synchronously, so the value is stored before the activity is finished
        // below.
        editor.putString("guide", "1.1.7");
        editor.commit();

        Class<?> target;
        // Checks run in order, so a user for whom hasSignup() is true goes to MainActivity
        // whatever the second check returns; only users failing both land on GuideActivity.
        if ( UserManager.ins().hasSignup()) {
            target = MainActivity.class;
        } else if( UserManager.ins().hasSignupWithoutInputUserInfo() ) {
            target = RegisterActivity.class;
        } else {
            target = GuideActivity.class;
        }

        startActivity(new Intent(getActivity(), target));
        // Finishing the host activity keeps Back from returning to the guide.
        getActivity().finish();
    }
}
