/*
 * Builds the home page of anchor lists. It sets up a ViewPager of seven child fragments, linked to
 * a sliding tab strip, and opens on the third tab. Header clicks go to search, the column toggle,
 * notification settings, a room from the global config, or the gender filter switch. The column
 * mode and the gender are held in fields and pushed to the children: the column mode through
 * setLayoutType, the gender through an EventBus SwitchGenderEvent. Each resume rechecks the
 * notification banner and fetches coupons, and the first room count is passed to every
 * AnchorListFragment.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.CouponData;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.event.SwitchGenderEvent;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.SearchActivity;
import com.dorlavan.xunai.ui.adapter.AnchorFragmentPagerAdapter;
import com.dorlavan.xunai.util.NotificationUtil;
import com.dorlavan.xunai.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoChatFragment extends BaseFragment {

    /**
     * Index of the tab selected at start, the third title in initFragmentPager; the gender switch
     * text is visible only while this page is selected.
     */
    private static final int POSITION_RECOMMAND = 2;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.iv_layout)
    ImageView ivLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.llNotification)
    LinearLayout llNotification;
    @BindView(R.id.tvNotifyOpen)
    TextView tvNotifyOpen;
    @BindView(R.id.iv_smash_egg)
    ImageView ivSmashEgg;
    @BindView(R.id.llGenderSwitch)
    LinearLayout llGenderSwitch;
    @BindView(R.id.tvGenderSwitch)
    TextView tvGenderSwitch;

    /**
     * Used as both the preference file name and the key when the gender is saved in
     * toggleGenderLayout.
     */
    private final String PREFERENCES_GENDER = "gender";
    /**
     * Holds 1 or 2 and starts at 2; toggleGenderLayout flips it, and updateSwitchLayout shows the
     * man icon for 2 and the woman icon otherwise.
     */
    private int mGender = 2;

    /**
     * 记录上次点击时间
     */
    private long lastClickTime;

    /**
     * Only onClick changes this, and it only ever sets 0 or 1; the value is pushed to every
     * AnchorListFragment on each toggle.
     */
    private int layoutType = 0;//布局类型 0 一行两个，1 一行一个
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_videochat;
    }

    /**
     * Pages in tab order, filled by initFragmentPager; updateAnchorListFragmentLayout and the
     * coupon callback loop over it, so they reach no page before it is filled.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void findViews(View mContentView) {

    }

    @Override
    protected void initViews() {
        initFragmentPager(viewpager);
    }

    @Override
    protected void setListenter() {
    }

    /**
     * A fragment shown again by a show/hide transaction gets no onResume, so the banner is
     * rechecked here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkNotificationPermission();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        checkNotificationPermission();
        UmengManager.onPageStart(getClass().getSimpleName());
        // Runs on every resume, so the voucher count in the lists is refreshed each time the page
        // comes back.
        getCouponList();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * The banner is shown only while notifications are disabled; its tvNotifyOpen button opens the
     * system settings.
     */
    private void checkNotificationPermission() {
        boolean isEnabled = NotificationUtil.checkNotifyEnabled(getActivity());
        llNotification.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Titles and fragments are added in matching order because the adapter pairs them by index.
     * Six tabs are fixed, and the seventh depends on the user: an anchor gets
     * UserActionListFragment, while anyone else, including a null user entity, gets
     * AnchorListFragment 6.
     */
    public void initFragmentPager(ViewPager pager) {
        List<String> mTitleDataList = new ArrayList<>();
        mTitleDataList.add("新人");
        mTitleDataList.add("附近");
        mTitleDataList.add("推荐");
        mTitleDataList.add("三星");
        mTitleDataList.add("四星");
        mTitleDataList.add("五星");
        fragmentList.add(AnchorListFragment.newInstance(0));
        fragmentList.add(AnchorListFragment.newInstance(1));
        fragmentList.add(AnchorListFragment.newInstance(2));
        fragmentList.add(AnchorListFragment.newInstance(3));
        fragmentList.add(AnchorListFragment.newInstance(4));
        fragmentList.add(AnchorListFragment.newInstance(5));

        AnchorEntity entity = UserManager.ins().getUserEntity();
        if (entity != null && entity.isAnchor()) {
            // 主播显示用户tab
            mTitleDataList.add("用户");
            fragmentList.add(UserActionListFragment.newInstance());
        }else {
            mTitleDataList.add("关注");
            fragmentList.add(AnchorListFragment.newInstance(6));
        }

        // The limit equals the tab count (7), so ViewPager keeps every page alive instead of
        // destroying pages the user has swiped away from.
        pager.setOffscreenPageLimit(mTitleDataList.size());
        AnchorFragmentPagerAdapter adapter = new AnchorFragmentPagerAdapter(getChildFragmentManager(), fragmentList, mTitleDataList);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The gender switch applies only to the recommended list, so it is hidden on every
                // other tab.
                if (i == POSITION_RECOMMAND) {
                    tvGenderSwitch.setVisibility(View.VISIBLE);
                } else {
                    tvGenderSwitch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is registered first, so this move from index 0 to 2 runs onPageSelected and
        // makes the gender switch visible.
        pager.setCurrentItem(POSITION_RECOMMAND);
    }

    @OnClick({R.id.ivSearch, R.id.iv_layout, R.id.tvNotifyOpen, R.id.iv_smash_egg,
            R.id.llGenderSwitch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSearch:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_layout:
                // Alternates between the modes: 1 goes to 0 with the two-column icon, and 0 goes
                // to 1 with the one-column icon. The new value is then pushed to the lists.
                if(layoutType == 1){
                    //1列 改2列
                    layoutType = 0;
                    ivLayout.setImageResource(R.drawable.layout_two_column);
                }else if(layoutType == 0){
                    //2列 改1列
                    layoutType = 1;
                    ivLayout.setImageResource(R.drawable.layout_one_column);
                }

                updateAnchorListFragmentLayout();

                break;

            case R.id.tvNotifyOpen:
                NotificationUtil.openNotificationSettings(getActivity());
                break;

            case R.id.iv_smash_egg:
                GlobalConfigManager globalConfigManager = GlobalConfigManager.getInstance();
                GlobalConfig globalConfig = globalConfigManager.getGlobalConfig();
                // When the config or its room info is null, the click does nothing.
                if (globalConfig != null && globalConfig.getSmash_egg_room_info() != null) { //非空判断
                    MultiRoomActivity.startActivity((BaseActivity)getActivity(), globalConfig.getSmash_egg_room_info().getRoom_id(), globalConfig.getSmash_egg_room_info().getShow_smash_egg());
                }
                break;
                case R.id.llGenderSwitch:
                    // A click within 1500 ms of the last accepted one is ignored.
                    if (!isFastClick()) {
                        toggleGenderLayout();
                    }

                break;
            default:
                break;
        }
    }

    /**
     * Returns true when less than 1500 ms has passed since the last accepted click. Only the false
     * path updates lastClickTime, so rejected taps don't extend the window. For example, after a
     * click is accepted at 10000, a tap at 11000 is rejected, and a tap at 11600 is accepted and
     * becomes the new baseline.
     */
    private synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 切换性别
     */
    private void toggleGenderLayout() {
        // 1 becomes 2, and any other value becomes 1.
        int newGender = mGender ==1 ? 2 : 1;
        mGender = newGender;
        // Saved as a string under the "gender" key in the "gender" file.
        PreferenceUtil.getInstance().writeData(PREFERENCES_GENDER, PREFERENCES_GENDER, String.valueOf(mGender), 0);
        updateSwitchLayout(mGender);
        //更新数据
        EventBus.getDefault().post(new SwitchGenderEvent(mGender));
    }

    private void updateSwitchLayout(int gender) {
        // Gender 2 shows the 看男生 text with the man icon; any other value shows 看女生 with the woman
        // icon.
        String text_gender = gender == 2 ? "看男生" : "看女生";
        int iconId = gender == 2 ? R.drawable.ic_home_man : R.drawable.ic_home_woman;

        tvGenderSwitch.setText(text_gender);
        tvGenderSwitch.setCompoundDrawablesWithIntrinsicBounds(iconId,0,0,0);
    }

    /**
     * 更新anchorfragment的布局
     */
    private void updateAnchorListFragmentLayout(){
        for(Fragment fragment : fragmentList) {
            // Matching on the exact simple name skips UserActionListFragment, and it would also
            // skip any subclass of AnchorListFragment.
            if(fragment.getClass().getSimpleName().equals("AnchorListFragment")){
                AnchorListFragment anchorListFragment = (AnchorListFragment)fragment;
                anchorListFragment.setLayoutType(layoutType);
            }
        }
    }

    /**
     * 获取最新代金券数量
     */
    private void getCouponList() {
        // The request passes through the server and scheduler transformers and is bound to this
        // fragment's lifecycle, so the callback stops once the fragment is gone.
        Api.sDefaultService.getCouponList()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<CouponData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CouponData couponData) {
                        super.onNext(couponData);
                        // Only the first room entry's count is used. When the package or the room
                        // list is null or empty, nothing is sent and each list keeps its previous
                        // count.
                        if (couponData.getPackageX() != null && couponData.getPackageX().getRoom() != null
                                && !couponData.getPackageX().getRoom().isEmpty()) {
                            for (Fragment fragment : fragmentList) {
                                if (fragment.getClass().getSimpleName().equals("AnchorListFragment")) {
                                    AnchorListFragment anchorListFragment = (AnchorListFragment) fragment;
                                    anchorListFragment.setVoucherCount(couponData.getPackageX().getRoom().get(0).getCount());
                                }
                            }
                        }
                    }
                });
    }
}
