/*
 * Shows the user's invite earnings and count, reward percentages from the global config, and an
 * invite list in InviteListFragment, and builds a shareable image. Tapping btnInvite fetches the
 * share link, or builds one from the share host and user id when the server returns none. It then
 * renders a QR code on the io scheduler, places it in ivQRCode, snapshots clShareContent into
 * viewShotUrl and opens ShareDialog. The public save, share and copy methods read shareUrl and
 * viewShotUrl, so they carry the user's link only after such a fetch has filled shareUrl.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.NavigationBar;
import com.lzy.widget.CircleImageView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selnevo.utils.ClipBoardUtils;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.InviteData;
import com.dorlavan.entity.response.ShareUrlData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.InviteListFragment;
import com.dorlavan.xunai.util.NumberUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.ShareHelper;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, ShareActivity.class);
        context.startActivity(starter);
    }

    NavigationBar nbShare;
    TextView tvShareMoney;
    TextView tvShareCount;
    TextView tvShareMoneyTip;
    TextView tvSharePurseTip;
    Button btnRefresh;
    LinearLayout llInviteContent;
    ImageView ivShareImage;
    ConstraintLayout clShareContent;
    ImageView ivQRCode;
    Button btnInvite;
    CircleImageView ivShareCover;
    /**
     * Result of the last ShareHelper.takeViewShot of clShareContent; empty means none has been
     * taken, which is how shareImage decides whether to take one.
     */
    private String viewShotUrl = "";
    /**
     * Link encoded into the QR code and copied by clipBoard; empty until createQRCode or
     * refreshQRCode succeeds.
     */
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate, and the top padding keeps the
        // content out from under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // Money and count come from the cached account info only when it exists; the count is
        // later replaced by the list's total once the fragment reports data.
        if (UserManager.ins().getAccountInfo() != null) {
            String money = NumberUtil.formatNumber(UserManager.ins().getAccountInfo().getInvite_income_money_total());
            tvShareMoney.setText("我的分成：" + money + "元");
            tvShareCount.setText("我的邀请：" + UserManager.ins().getAccountInfo().getInvite_count() + "人");
        }
        GlideImageLoader.loadImage(UserManager.ins().getUserEntity().getPortrait(),R.drawable.default_head,ivShareCover);
        InviteListFragment inviteListFragment = new InviteListFragment();
        inviteListFragment.setInviteListener(new InviteListFragment.OnInviteDataListener() {
            @Override
            public void onInviteData(InviteData inviteData) {
                tvShareCount.setText("我的邀请：" + inviteData.getTotal() + "人");
            }
        });
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        // Without a global config, the percentage tips and contact button keep their layout text.
        if (globalConfig != null) {
            tvShareMoneyTip.setText("充值奖励" + globalConfig.getInvite_consume() + "%");
            tvSharePurseTip.setText("30天内收入奖励" + globalConfig.getInvite_income() + "%");
            btnRefresh.setText("推广合作微信号：" + globalConfig.getSpread_contact());
        }
        // commitAllowingStateLoss lets the fragment be attached even after the activity state was
        // saved, at the cost of that transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.llInviteContent, inviteListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInvite:
                createQRCode();
                break;
            case R.id.btnRefresh:
                // btnRefresh copies the spread contact shown on it to the clipboard; nothing
                // happens without a config.
                GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
                if (globalConfig != null) {
                    ClipBoardUtils.copy(globalConfig.getSpread_contact(), getActivity());
                    ToastUtils.showLongToast(getActivity(), "复制成功");
                }
                break;
        }
    }

    private void createQRCode() {
        // bindUntilEvent(DESTROY) unsubscribes once the activity is destroyed, so no callback
        // touches a destroyed activity. The loading dialog shown in onStart stays up through
        // showShareDialog, which dismisses it; only the error path here dismisses it directly.
        Api.sDefaultService.getShareUrl()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<ArrayList<ShareUrlData>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "生成分享图片失败，请重试");
                    }

                    @Override
                    public void onNext(ArrayList<ShareUrlData> shareUrlData) {
                        super.onNext(shareUrlData);
                        // An empty list yields a link from getShareHost, e.g. uid 42 gives
                        // <host>/share/record?suid=42; otherwise only the first entry's tourl is
                        // used.
                        if (shareUrlData.size() == 0) {
                            shareUrl = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
                        } else {
                            ShareUrlData data = shareUrlData.get(0);
                            shareUrl = data.getTourl();
                        }
                        showShareDialog();
                    }
                });
    }

    private void refreshQRCode() {
        // Same handling as createQRCode, with the refreshShareUrl request in place of getShareUrl.
        Api.sDefaultService.refreshShareUrl()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<ArrayList<ShareUrlData>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "生成分享图片失败，请重试");
                    }

                    @Override
                    public void onNext(ArrayList<ShareUrlData> shareUrlData) {
                        super.onNext(shareUrlData);
                        if (shareUrlData.size() == 0) {
                            shareUrl = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
                        } else {
                            ShareUrlData data = shareUrlData.get(0);
                            shareUrl = data.getTourl();
                        }
                        showShareDialog();
                    }
                });
    }

    private void showShareDialog() {
        // getQRCode builds the image synchronously, so it runs on the io scheduler; the result
        // comes back on the main thread and is dropped after DESTROY.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getQRCode();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showLongToast(getActivity(), "生成分享图片失败，请重试");
                dismissLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showLongToast(getActivity(), "生成分享图片成功");
                dismissLoadingDialog();
                // The QR image must be set before takeViewShot so the snapshot of clShareContent
                // includes the code; the snapshot is cached in viewShotUrl for shareImage.
                ivQRCode.setImageURI(Uri.parse(s));
                viewShotUrl = ShareHelper.takeViewShot(clShareContent);
                ShareDialog dialog = new ShareDialog(ShareActivity.this);
                dialog.show();
            }
        });
    }

    private String getQRCode() {
        // The QR side is 100 dp converted to pixels, the same size used by saveShareImage and
        // shareImage.
        return ShareHelper.getQRCodeImage(shareUrl, DensityUtils.dip2px(getActivity(), 100));
    }

    public void saveShareImage() {
        // Regenerates the QR image on the calling thread, sets it, then saves a snapshot of
        // clShareContent to the gallery under the given title; viewShotUrl is not updated.
        String url = ShareHelper.getQRCodeImage(shareUrl, DensityUtils.dip2px(getActivity(), 100));
        ivQRCode.setImageURI(Uri.parse(url));
        ShareHelper.saveViewShotToGallery(clShareContent, "恋缘分享");
    }

    public void shareImage(int shareType) {
        // A snapshot is taken only when none is cached, so repeated shares reuse the first image;
        // clearing viewShotUrl through setViewShotUrl forces a new one.
        if (TextUtils.isEmpty(viewShotUrl)) {
            String url = ShareHelper.getQRCodeImage(shareUrl, DensityUtils.dip2px(getActivity(), 100));
            ivQRCode.setImageURI(Uri.parse(url));
            viewShotUrl = ShareHelper.takeViewShot(clShareContent);
        }
        ShareHelper.shareImage(getActivity(), viewShotUrl, shareType);
    }

    public void shareWebPage(int shareType) {
        String url = shareUrl;
        // shareType 1 selects WEIXIN; any other value, e.g. 2, selects WEIXIN_CIRCLE.
        SHARE_MEDIA shareMedia = shareType == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
        // Shares shareUrl as a web page with a fixed thumbnail, title and description, not the
        // snapshot image.
        ShareHelper.shareWebPage(getActivity(),shareMedia,
                R.drawable.share_image, url, "附近有单身美女可约哦", "这里的美女真实可约，别再被酒托和饭托骗了！");
    }

    public String getViewShotUrl() {
        return viewShotUrl;
    }

    public void setViewShotUrl(String viewShotUrl) {
        this.viewShotUrl = viewShotUrl;
    }

    public void clipBoard() {
        ClipBoardUtils.copy(shareUrl, getActivity());
        ToastUtils.showLongToast(getActivity(), "复制成功");
    }

    private String getShareHost() {
        // Api.URL_HOST is the default; a non-empty share_url in the global config replaces it,
        // while a null config or empty value keeps the default.
        String res = Api.URL_HOST;
        if (GlobalConfigManager.getInstance().getGlobalConfig() != null
                && !TextUtils.isEmpty(GlobalConfigManager.getInstance().getGlobalConfig().getShare_url())) {
            res = GlobalConfigManager.getInstance().getGlobalConfig().getShare_url();
        }
        return res;
    }
}
