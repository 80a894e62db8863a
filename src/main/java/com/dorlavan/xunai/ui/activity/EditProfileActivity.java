/*
 * Lets the signed-in user view and edit their profile, then submit only the fields that changed.
 * updateUI copies the detailed user entity from UserManager, or the basic entity when there is
 * none, into local fields and row labels. Each row opens a sub-screen with startActivityForResult,
 * and onActivityResult writes the returned value back into its field. A picked image arrives as a
 * PickImageEvent and is uploaded in two steps, using selectType and selectPosition to decide where
 * the resulting URL goes. modifyUserInfo validates the fields and sends them. In identify mode it
 * also requires more fields and chains an applyStar request.
 */
package com.dorlavan.xunai.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.prinetix.lib.widget.ExpandGridView;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.selnevo.utils.DateUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.UploadInfo;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.UserImageAdapter;
import com.dorlavan.xunai.util.ConstellationUtil;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.EmptyUtil;
import com.dorlavan.xunai.util.LocationUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.AnchorAgreementDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class EditProfileActivity extends BaseActivity {
    /**
     * Backs the photo grid and is the same list instance the adapter holds, so any change needs
     * notifyDataSetChanged. Index 0 is the cover, later entries are album images, and while there
     * are fewer than 9 entries one trailing "" acts as the add slot.
     */
    List<String> imagesList;
    ImageView ivProfilePortrait;
    ExpandGridView gvUserImages;

    LinearLayout llNick;
    TextView tvNickTip;
    LinearLayout llBirthday;
    TextView tvBirthdayTip;
    LinearLayout llProfileSignature;
    TextView tvProfileSinature;
    TextView tvSignatureTip;
    LinearLayout llProfileGreet;
    TextView tvProfileGreet;
    TextView tvGreetTip;
    LinearLayout llProfilePhone;
    TextView tvProfilePhone;
    TextView tvPhoneTip;
    LinearLayout llProfileWechat;
    TextView tvProfileWechat;
    TextView tvWechatTip;
    LinearLayout llProfileVideo;
    TextView tvProfileVideo;
    TextView tvVideoTip;

    LinearLayout llCity;
    TextView tvCityTip;
    /**
     * Tip views show the current value or a placeholder. The matching Alert views are visible only
     * in identify mode, as set by updateUI.
     */
    TextView tvHeightTip;
    TextView tvHeightAlert;
    TextView tvWeightTip;
    TextView tvWeightAlert;

    TextView tvHometownTip;
    TextView tvHometownAlert;
    TextView tvMonthIncomeTip;
    TextView tvMonthIncomeAlert;
    TextView tvEducationTip;
    TextView tvEducationAlert;
    TextView tvCareerTip;
    TextView tvCareerAlert;
    TextView tvMaritalStatusTip;
    TextView tvMaritalStatusAlert;
    TextView tvHouseStatusTip;
    TextView tvHouseStatusAlert;
    TextView tvFriendPurposeTip;
    TextView tvFriendPurposeAlert;
    TextView tvChildIntentionTip;
    TextView tvChildIntentionAlert;
    TextView tvCohabitationIntentionTip;
    TextView tvCohabitationIntentionAlert;
    TextView tvDateIntentionTip;
    TextView tvDateIntentionAlert;

    Button submitProfile;

    /**
     * Created in updateUI over imagesList and set on gvUserImages. The delete action and the
     * upload callback refresh it.
     */
    private UserImageAdapter userImageAdapter;
    /**
     * The action sheet currently shown for a filled grid slot. Every sheet button dismisses it and
     * clears this reference.
     */
    private ActionSheet actionSheet;

    /**
     * Starts as the entity's portrait and is replaced by the uploaded file URL. modifyUserInfo
     * sends it only when it differs from the stored portrait.
     */
    private String avatarUrl;
    /**
     * Receives the file URL of the last album upload on the upload callback thread, before the UI
     * runnable places it into imagesList.
     */
    private String coverUrl;
    private String nick;
    private String birthday;
    private String signature;
    private String greet;
    private String phone;
    private String wechat;
    private String videoUrl;
    private String videoCoverUrl;
    private String localVideoPath;
    /**
     * Loaded from the entity and overwritten by each successful location fix. modifyUserInfo sends
     * all three whenever they are non-empty, without comparing them to stored values.
     */
    private String city = null;
    private String lng = null;
    private String lat = null;
    /**
     * Zero means not set and is displayed as 保密. Positive values are shown with a cm or kg suffix
     * and compared numerically on submit.
     */
    private int height = 0;
    private int weight = 0;
    /**
     * For these extended fields an empty value is displayed as 保密. On submit each is compared with
     * the stored value through UserManager.isInfoEquals.
     */
    private String hometown;
    private String monthIncome;
    private String education;
    private String career;
    private String maritalStatus;
    private String houseStatus;
    private String friendPurpose;
    private String childIntention;
    private String cohabitationIntention;
    private String dateIntention;

    /**
     * Rebuilt every time showDatePickerView runs, so no picker state carries over between
     * openings.
     */
    private TimePickerView mDatePicker;
    private LocationUtil locationUtil = new LocationUtil();

    /**
     * Launches the screen with the edit type as an extra. Only EDIT_TYPE_IDENTIFY changes
     * behaviour, because isIdentifyMode tests for that value alone and any other value acts as
     * normal mode.
     */
    public static void start(Context context, int editType) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra(KEY_EDIT_TYPE, editType);
        context.startActivity(intent);
    }

    public static final String KEY_EDIT_TYPE = "EDIT_TYPE";


    /**
     * 选择的是头像还是封面
     */
    private int selectType = 0;
    /**
     * selectType is set by the portrait click or a grid click before pickImage. It is read only
     * when an upload succeeds, and any value other than SELECT_TYPE_PORTRAIT, including the
     * initial 0, takes the grid branch.
     */
    public static final int SELECT_TYPE_PORTRAIT = 1;
    public static final int SELECT_TYPE_COVER = 2;
    /**
     * Defaults to normal mode. onCreate uses the same default when the launching intent has no
     * extra.
     */
    private int editType = 1;
    public static final int EDIT_TYPE_NORMAL = 1;
    public static final int EDIT_TYPE_IDENTIFY = 2;
    /**
     * Holds the grid position last tapped, with -1 meaning none yet. Portrait clicks leave it
     * unchanged.
     */
    private int selectPosition = -1;

    /**
     * True when the stored accepted version differs from VERSION_ANCHOR, which is also the case
     * when nothing is stored yet. It controls whether updateUI shows the agreement dialog in
     * identify mode.
     */
    private boolean anchor = true;
    /**
     * The private preferences file and key that hold the last accepted VERSION_ANCHOR. Changing
     * VERSION_ANCHOR makes the agreement appear again on the next identify-mode visit.
     */
    public static final String PREFERENCES_ANCHOR = "com_dorlavan_xunai_agreement_anchor";
    public static final String KEY_ANCHOR = "anchor";
    public static final String VERSION_ANCHOR = "1.3.2";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * editType and the translucent status bar are set before super.onCreate, so anything
     * BaseActivity does during its own creation already sees them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        editType = getIntent().getIntExtra(KEY_EDIT_TYPE, 1);
        //设置状态栏透明
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pads the content view down by the status bar height, so layout starts below the bar that
        // was made translucent above.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Registration here pairs with unregister in onDestroy. Any PickImageEvent posted while
        // the activity exists reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers PickImageEvent here on the main thread. Only a non-null event with a
     * non-empty savePath starts the upload, and the upload target is decided later from selectType
     * and selectPosition.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.savePath)) {
            checkAndUploadCover(event.savePath);
        }
    }

    @Override
    protected void updateUI() {
        // The detailed info is preferred. The basic user entity is used when no detailed info has
        // been loaded, and modifyUserInfo makes the same choice so both compare against one
        // source.
        final AnchorEntity entity = (UserManager.ins().getUserInfoDetail() != null) ? UserManager.ins().getUserInfoDetail() : UserManager.ins().getUserEntity();
        llProfilePhone.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        llProfileWechat.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        // The greeting row is shown in identify mode or for users who are already anchors, which
        // matches when modifyUserInfo can require a greeting.
        llProfileGreet.setVisibility((isIdentifyMode() || entity.isAnchor()) ? View.VISIBLE : View.GONE);
        tvHeightAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvWeightAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvHometownAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvMonthIncomeAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvEducationAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvCareerAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvMaritalStatusAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvHouseStatusAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvFriendPurposeAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvChildIntentionAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvCohabitationIntentionAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        tvDateIntentionAlert.setVisibility(isIdentifyMode() ? View.VISIBLE : View.GONE);
        //头像信息
        avatarUrl = entity.getPortrait();
        // Loads the current portrait, or the default drawable when the URL cannot be shown.
        GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_profile_default_cover, ivProfilePortrait);
        //相册信息
        imagesList = new ArrayList<>();
        String mUserCoverUrl = entity.getCover_img();
        if (!TextUtils.isEmpty(mUserCoverUrl)) {
            imagesList.add(mUserCoverUrl);
        }
        String mUserImages = entity.getImages();
        if (!TextUtils.isEmpty(mUserImages)) {
            Gson gson = new Gson();
            String[] images = gson.fromJson(mUserImages, String[].class);
            imagesList.addAll(Arrays.asList(images));
        }
        // The add slot is appended only below 9 entries, so a full grid of 9 images offers no
        // empty cell.
        if (imagesList.size() < 9) {
            imagesList.add("");
        }
        userImageAdapter = new UserImageAdapter(getActivity(), imagesList, true);
        gvUserImages.setAdapter(userImageAdapter);
        gvUserImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selectPosition = position;
                selectType = SELECT_TYPE_COVER;
                if (TextUtils.isEmpty(imagesList.get(position))) {
                    pickImage();
                } else {
                    ArrayList<String> textList = new ArrayList<>();
                    final ArrayList<View.OnClickListener> listenerList = new ArrayList<>();
                    textList.add("选择照片");
                    listenerList.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheet.dismiss();
                            actionSheet = null;
                            pickImage();
                        }
                    });
                    textList.add("删除");
                    listenerList.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting shifts later entries left, so deleting index 0 promotes the
                            // next image to cover. An add slot is re-appended only when none is at
                            // the end. Example: 9 filled images minus one leaves 8 entries, and ""
                            // is appended to make 9 again.
                            imagesList.remove(position);
                            if (imagesList.size() < 9 && (imagesList.isEmpty() || !imagesList.get(imagesList.size() - 1).equals(""))) {
                                imagesList.add("");
                            }
                            userImageAdapter.notifyDataSetChanged();
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });
                    // The third listener handles cancel by simply closing the sheet.
                    actionSheet = DialogUtil.showActionSheet(textList, listenerList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });
                }
            }
        });

        //基本信息
        nick = entity.getNick();
        if (!TextUtils.isEmpty(nick)) {
            tvNickTip.setText(nick);
            tvNickTip.setTextColor(Color.BLACK);
        } else {
            tvNickTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        birthday = entity.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthdayTip.setText(birthday);
            tvBirthdayTip.setTextColor(Color.BLACK);
        } else {
            tvBirthdayTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        signature = entity.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            tvSignatureTip.setText(signature);
            tvSignatureTip.setTextColor(Color.BLACK);
        } else {
            tvSignatureTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        greet = entity.getGreet();
        if (!TextUtils.isEmpty(greet)) {
            tvGreetTip.setText(greet);
            tvGreetTip.setTextColor(Color.BLACK);
        } else {
            tvGreetTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        phone = entity.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            tvPhoneTip.setText(phone);
            tvPhoneTip.setTextColor(Color.BLACK);
        } else {
            tvPhoneTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        videoUrl = entity.getVideo();
        videoCoverUrl = entity.getVideo_cover();
        // The video row only reports that a video exists. The URL and its cover are kept for
        // UploadVideoActivity and for the submit comparison.
        if (!TextUtils.isEmpty(videoUrl)) {
            tvVideoTip.setText("已上传");
            tvVideoTip.setTextColor(Color.BLACK);
        } else {
            tvVideoTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        city = entity.getCity();
        lat = entity.getLat();
        lng = entity.getLng();
        if (!TextUtils.isEmpty(city)) {
            tvCityTip.setText(city);
            tvCityTip.setTextColor(Color.BLACK);
        } else {
            tvCityTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        // Height and weight come in as ints, so the check is on a positive value rather than on an
        // empty string.
        height = entity.getHeight();
        if (height > 0) {
            tvHeightTip.setText(height + "cm");
            tvHeightTip.setTextColor(Color.BLACK);
        } else {
            tvHeightTip.setText("保密");
            tvHeightTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        weight = entity.getWeight();
        if (weight > 0) {
            tvWeightTip.setText(weight + "kg");
            tvWeightTip.setTextColor(Color.BLACK);
        } else {
            tvWeightTip.setText("保密");
            tvWeightTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        // Unlike the basic fields, empty extended fields get explicit 保密 text rather than keeping
        // the layout's text.
        hometown = entity.getHometown();
        if (!TextUtils.isEmpty(hometown)) {
            tvHometownTip.setText(hometown);
            tvHometownTip.setTextColor(Color.BLACK);
        } else {
            tvHometownTip.setText("保密");
            tvHometownTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        monthIncome = entity.getMonth_income();
        if (!TextUtils.isEmpty(monthIncome)) {
            tvMonthIncomeTip.setText(monthIncome);
            tvMonthIncomeTip.setTextColor(Color.BLACK);
        } else {
            tvMonthIncomeTip.setText("保密");
            tvMonthIncomeTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        education = entity.getEducation();
        if (!TextUtils.isEmpty(education)) {
            tvEducationTip.setText(education);
            tvEducationTip.setTextColor(Color.BLACK);
        } else {
            tvEducationTip.setText("保密");
            tvEducationTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        career = entity.getCareer();
        if (!TextUtils.isEmpty(career)) {
            tvCareerTip.setText(career);
            tvCareerTip.setTextColor(Color.BLACK);
        } else {
            tvCareerTip.setText("保密");
            tvCareerTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        maritalStatus = entity.getMarital_status();
        if (!TextUtils.isEmpty(maritalStatus)) {
            tvMaritalStatusTip.setText(maritalStatus);
            tvMaritalStatusTip.setTextColor(Color.BLACK);
        } else {
            tvMaritalStatusTip.setText("保密");
            tvMaritalStatusTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        houseStatus = entity.getHouse_status();
        if (!TextUtils.isEmpty(houseStatus)) {
            tvHouseStatusTip.setText(houseStatus);
            tvHouseStatusTip.setTextColor(Color.BLACK);
        } else {
            tvHouseStatusTip.setText("保密");
            tvHouseStatusTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        friendPurpose = entity.getFriend_purpose();
        if (!TextUtils.isEmpty(friendPurpose)) {
            tvFriendPurposeTip.setText(friendPurpose);
            tvFriendPurposeTip.setTextColor(Color.BLACK);
        } else {
            tvFriendPurposeTip.setText("保密");
            tvFriendPurposeTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        childIntention = entity.getChild_intention();
        if (!TextUtils.isEmpty(childIntention)) {
            tvChildIntentionTip.setText(childIntention);
            tvChildIntentionTip.setTextColor(Color.BLACK);
        } else {
            tvChildIntentionTip.setText("保密");
            tvChildIntentionTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        cohabitationIntention = entity.getCohabitation_intention();
        if (!TextUtils.isEmpty(cohabitationIntention)) {
            tvCohabitationIntentionTip.setText(cohabitationIntention);
            tvCohabitationIntentionTip.setTextColor(Color.BLACK);
        } else {
            tvCohabitationIntentionTip.setText("保密");
            tvCohabitationIntentionTip.setTextColor(Color.parseColor("#A6A6A6"));
        }
        dateIntention = entity.getDate_intention();
        if (!TextUtils.isEmpty(dateIntention)) {
            tvDateIntentionTip.setText(dateIntention);
            tvDateIntentionTip.setTextColor(Color.BLACK);
        } else {
            tvDateIntentionTip.setText("保密");
            tvDateIntentionTip.setTextColor(Color.parseColor("#A6A6A6"));
        }

        //尝试自动获取位置信息
        requestLocation();

        if (isIdentifyMode()) {
            // Only identify mode checks the agreement. A missing preference reads as "", which
            // never equals VERSION_ANCHOR, so first-time users see the dialog.
            anchor = !getActivity().getSharedPreferences(PREFERENCES_ANCHOR, Context.MODE_PRIVATE).getString(KEY_ANCHOR, "").equals(VERSION_ANCHOR);
            // 主播协议处理
            if (anchor) {
                // The dialog is posted 100 ms later on the main thread instead of being shown
                // inline. Its outcomes are: viewing the rules opens a web page with the dialog
                // still up, cancelling closes this screen, and agreeing stores VERSION_ANCHOR.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showAnchorAgreementDialog(EditProfileActivity.this, new AnchorAgreementDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onCheck(AnchorAgreementDialog dialog) {
                                WebViewActivity.startWebView(EditProfileActivity.this, "主播行为规范", Api.URL_ANCHOR);
                            }

                            @Override
                            public void onCancel(AnchorAgreementDialog dialog) {
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onAgreement(AnchorAgreementDialog dialog) {
                                dialog.dismiss();
                                // commit writes synchronously, so the accepted version is stored
                                // before the callback returns.
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFERENCES_ANCHOR, Context.MODE_PRIVATE).edit();
                                editor.putString(KEY_ANCHOR, VERSION_ANCHOR);
                                editor.commit();
                            }
                        });
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Request codes equal the type numbers passed to the sub-screens, so onActivityResult can
        // route on requestCode alone: 1 signature, 2 phone, 3 WeChat, 4 nick, 5 greeting, 10
        // video, and 11 to 22 the extended fields in row order.
        switch (v.getId()) {
            case R.id.submitProfile:
                modifyUserInfo();
                break;
            case R.id.ivProfilePortrait:
                // The portrait path sets selectType but not selectPosition, so the upload callback
                // takes the portrait branch without touching the grid.
                selectType = SELECT_TYPE_PORTRAIT;
                pickImage();
                break;
            case R.id.llNick:
                goToModifyInfoActivity(4);
                break;
            case R.id.llBirthday:
                showDatePickerView();
                break;
            case R.id.llProfileSignature:
                goToModifyInfoActivity(1);
                break;
            case R.id.llProfileGreet:
                goToModifyInfoActivity(5);
                break;
            case R.id.llProfilePhone:
                goToModifyInfoActivity(2);
                break;
            case R.id.llProfileWechat:
                goToModifyInfoActivity(3);
                break;
            case R.id.llProfileVideo:
                // Passes the current video and cover URLs so the upload screen can start from
                // them. Request code 10 returns both.
                Intent intent2 = new Intent(this, UploadVideoActivity.class);
                intent2.putExtra("video", videoUrl);
                intent2.putExtra("video_cover", videoCoverUrl);
                startActivityForResult(intent2, 10);
                break;
            case R.id.llCity:
                requestLocation();
                break;
            case R.id.llProfileHeight:
                // The key extra carries the currently displayed text, so an unset value is passed
                // as 保密 rather than as empty or zero.
                goToModifyExInfoActivity(11, (height > 0) ? height + "cm" : "保密");
                break;
            case R.id.llProfileWeight:
                goToModifyExInfoActivity(12, (weight > 0) ? weight + "kg" : "保密");
                break;
            case R.id.llProfileHometown:
                goToModifyExInfoActivity(13, !TextUtils.isEmpty(hometown) ? hometown : "保密");
                break;
            case R.id.llProfileMonthIncome:
                goToModifyExInfoActivity(14, !TextUtils.isEmpty(monthIncome) ? monthIncome : "保密");
                break;
            case R.id.llProfileEducation:
                goToModifyExInfoActivity(15, !TextUtils.isEmpty(education) ? education : "保密");
                break;
            case R.id.llProfileCareer:
                goToModifyExInfoActivity(16, !TextUtils.isEmpty(career) ? career : "保密");
                break;
            case R.id.llProfileMaritalStatus:
                goToModifyExInfoActivity(17, !TextUtils.isEmpty(maritalStatus) ? maritalStatus : "保密");
                break;
            case R.id.llProfileHouseStatus:
                goToModifyExInfoActivity(18, !TextUtils.isEmpty(houseStatus) ? houseStatus : "保密");
                break;
            case R.id.llProfileFriendPurpose:
                goToModifyExInfoActivity(19, !TextUtils.isEmpty(friendPurpose) ? friendPurpose : "保密");
                break;
            case R.id.llProfileChildIntention:
                goToModifyExInfoActivity(20, !TextUtils.isEmpty(childIntention) ? childIntention : "保密");
                break;
            case R.id.llProfileCohabitationIntention:
                goToModifyExInfoActivity(21, !TextUtils.isEmpty(cohabitationIntention) ? cohabitationIntention : "保密");
                break;
            case R.id.llProfileDateIntention:
                goToModifyExInfoActivity(22, !TextUtils.isEmpty(dateIntention) ? dateIntention : "保密");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch updates its field only on RESULT_OK, so a cancelled sub-screen keeps the
        // previous value. An empty returned value resets the label to that row's placeholder text
        // in grey.
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    EmptyUtil.isEmpty(data.getStringArrayListExtra("select_result"));
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    signature = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(signature)) {
                        tvSignatureTip.setText(signature);
                        tvSignatureTip.setTextColor(Color.BLACK);
                    } else {
                        tvSignatureTip.setText("请填写个性签名");
                        tvSignatureTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    greet = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(greet)) {
                        tvGreetTip.setText(greet);
                        tvGreetTip.setTextColor(Color.BLACK);
                    } else {
                        tvGreetTip.setText("用于一键给用户打招呼");
                        tvGreetTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    phone = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(phone)) {
                        tvPhoneTip.setText(phone);
                        tvPhoneTip.setTextColor(Color.BLACK);
                    } else {
                        tvPhoneTip.setText("用于接收短信提醒等");
                        tvPhoneTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    wechat = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(wechat)) {
                        tvWechatTip.setText(wechat);
                        tvWechatTip.setTextColor(Color.BLACK);
                    } else {
                        tvWechatTip.setText("您的专属客服添加");
                        tvWechatTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    nick = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(nick)) {
                        tvNickTip.setText(nick);
                        tvNickTip.setTextColor(Color.BLACK);
                    } else {
                        tvNickTip.setText("请填写昵称");
                        tvNickTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    // Video URL and cover URL are replaced together, so the pair stays consistent
                    // even when one of them comes back null.
                    videoUrl = data.getStringExtra("video");
                    videoCoverUrl = data.getStringExtra("video_cover");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        tvVideoTip.setText("已修改");
                        tvVideoTip.setTextColor(Color.BLACK);
                    } else {
                        tvVideoTip.setText("更容易接单哦");
                        tvVideoTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // For codes 11 and 12 the returned content must be a decimal integer string.
                    // Zero or a negative number displays as 保密, and the value is kept in the int
                    // field.
                    height = Integer.valueOf(data.getStringExtra("content"));
                    if (height > 0) {
                        tvHeightTip.setText(height + "cm");
                        tvHeightTip.setTextColor(Color.BLACK);
                    } else {
                        tvHeightTip.setText("保密");
                        tvHeightTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 12:
                if (resultCode == RESULT_OK) {
                    weight = Integer.valueOf(data.getStringExtra("content"));
                    if (weight > 0) {
                        tvWeightTip.setText(weight + "kg");
                        tvWeightTip.setTextColor(Color.BLACK);
                    } else {
                        tvWeightTip.setText("保密");
                        tvWeightTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 13:
                if (resultCode == RESULT_OK) {
                    hometown = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(hometown)) {
                        tvHometownTip.setText(hometown);
                        tvHometownTip.setTextColor(Color.BLACK);
                    } else {
                        tvHometownTip.setText("保密");
                        tvHometownTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    monthIncome = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(monthIncome)) {
                        tvMonthIncomeTip.setText(monthIncome);
                        tvMonthIncomeTip.setTextColor(Color.BLACK);
                    } else {
                        tvMonthIncomeTip.setText("保密");
                        tvMonthIncomeTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    education = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(education)) {
                        tvEducationTip.setText(education);
                        tvEducationTip.setTextColor(Color.BLACK);
                    } else {
                        tvEducationTip.setText("保密");
                        tvEducationTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 16:
                if (resultCode == RESULT_OK) {
                    career = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(career)) {
                        tvCareerTip.setText(career);
                        tvCareerTip.setTextColor(Color.BLACK);
                    } else {
                        tvCareerTip.setText("保密");
                        tvCareerTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 17:
                if (resultCode == RESULT_OK) {
                    maritalStatus = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(maritalStatus)) {
                        tvMaritalStatusTip.setText(maritalStatus);
                        tvMaritalStatusTip.setTextColor(Color.BLACK);
                    } else {
                        tvMaritalStatusTip.setText("保密");
                        tvMaritalStatusTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 18:
                if (resultCode == RESULT_OK) {
                    houseStatus = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(houseStatus)) {
                        tvHouseStatusTip.setText(houseStatus);
                        tvHouseStatusTip.setTextColor(Color.BLACK);
                    } else {
                        tvHouseStatusTip.setText("保密");
                        tvHouseStatusTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 19:
                if (resultCode == RESULT_OK) {
                    friendPurpose = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(friendPurpose)) {
                        tvFriendPurposeTip.setText(friendPurpose);
                        tvFriendPurposeTip.setTextColor(Color.BLACK);
                    } else {
                        tvFriendPurposeTip.setText("保密");
                        tvFriendPurposeTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 20:
                if (resultCode == RESULT_OK) {
                    childIntention = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(childIntention)) {
                        tvChildIntentionTip.setText(childIntention);
                        tvChildIntentionTip.setTextColor(Color.BLACK);
                    } else {
                        tvChildIntentionTip.setText("保密");
                        tvChildIntentionTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 21:
                if (resultCode == RESULT_OK) {
                    cohabitationIntention = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(cohabitationIntention)) {
                        tvCohabitationIntentionTip.setText(cohabitationIntention);
                        tvCohabitationIntentionTip.setTextColor(Color.BLACK);
                    } else {
                        tvCohabitationIntentionTip.setText("保密");
                        tvCohabitationIntentionTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
            case 22:
                if (resultCode == RESULT_OK) {
                    dateIntention = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(dateIntention)) {
                        tvDateIntentionTip.setText(dateIntention);
                        tvDateIntentionTip.setTextColor(Color.BLACK);
                    } else {
                        tvDateIntentionTip.setText("保密");
                        tvDateIntentionTip.setTextColor(Color.parseColor("#A6A6A6"));
                    }
                }
                break;
        }
    }

    /**
     * 展示DatePickerView
     */
    private void showDatePickerView() {
        // Limits selectable birthdays to between January 1 ninety years before the current year
        // and December 31 eighteen years before it. Calendar months are zero-based, hence 0 and
        // 11.
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR) - 90, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) - 18, 11, 31);
        Calendar selectedDate = Calendar.getInstance();
        if (TextUtils.isEmpty(birthday)) {
            selectedDate.set(1990, 0, 1);
        } else {
            // A stored birthday must split on "/" into at least three integers, year first. A
            // value y/m/d becomes set(y, m - 1, d), because Calendar months start at 0.
            String[] result = birthday.split("/");
            selectedDate.set(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        }
        mDatePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setOnTimeSelectLisenter(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only the local field and the label change here. The server receives the
                        // new birthday, with its derived constellation, when modifyUserInfo runs.
                        birthday = DateUtils.formatDate(date);
                        tvBirthdayTip.setText(birthday);
                        tvBirthdayTip.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_title));
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setCancelColor(R.color.tip)
                .setSubmitColor(R.color.tab_title_selected)
                .build();
        // Re-anchors the picker's dialog to the bottom edge at full width and gives it a slide
        // animation. The null checks cover a picker that was not built as a dialog or has no
        // window.
        Dialog dialog = mDatePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mDatePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mDatePicker.show();
    }

    private boolean isIdentifyMode() {
        return editType == EDIT_TYPE_IDENTIFY;
    }

    /**
     * 修改用户信息
     */
    private void modifyUserInfo() {
        // Validates the fields in a fixed order, and the first missing required field shows a
        // toast and returns before any request. uid and review are always sent. Other fields are
        // added only when they differ from the entity loaded here.
        final AnchorEntity entity = (UserManager.ins().getUserInfoDetail() != null) ? UserManager.ins().getUserInfoDetail() : UserManager.ins().getUserEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", entity.getUid());
        params.put("review", 1);
        //上传头像
        if ((isIdentifyMode() || entity.isAnchor()) && TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.showLongToast(getActivity(), "请上传头像照片");
            return;
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (!UserManager.isInfoEquals(avatarUrl, entity.getPortrait())) {
                params.put("portrait", avatarUrl);
            }
        }
        //上传封面
        if ((isIdentifyMode() || entity.isAnchor()) && (imagesList.isEmpty() || (imagesList.size() == 1 && imagesList.get(0).equals("")))) {
            ToastUtils.showLongToast(getActivity(), "请上传封面照片");
            return;
        }
        String cover = "";
        String images = "";
        JsonArray imageArray = new JsonArray();
        // The loop starts at 1 because index 0 is the cover, and it skips "" so the add slot never
        // reaches the server. Example: ["c","a",""] gives cover "c" and images ["a"]. When only a
        // cover exists, images stays "" for the comparison.
        for (int i = 1; i < imagesList.size(); i++) {
            if (!TextUtils.isEmpty(imagesList.get(i))) {
                imageArray.add(imagesList.get(i));
            }
        }
        if (imagesList.size() > 0) {
            cover = imagesList.get(0);
        }
        if (!UserManager.isInfoEquals(cover, entity.getCover_img())) {
            params.put("cover_img", cover);
        }
        if (imageArray.size() > 0) {
            images = imageArray.toString();
        }
        if (!UserManager.isInfoEquals(images, entity.getImages())) {
            params.put("images", images);
        }
        //填写昵称
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showLongToast(getActivity(), "请填写昵称");
            return;
        }
        if (!UserManager.isInfoEquals(nick, entity.getNick())) {
            params.put("nick", nick);
        }
        //填写生日
        if ((isIdentifyMode() || entity.isAnchor()) && TextUtils.isEmpty(birthday)) {
            ToastUtils.showLongToast(getActivity(), "请选择生日");
            return;
        }
        if (!TextUtils.isEmpty(birthday)) {
            if (!UserManager.isInfoEquals(birthday, entity.getBirthday())) {
                // The constellation is derived from the same birthday string and sent only when
                // the birthday changed, so the two stay in step.
                params.put("birthday", birthday);
                params.put("constellation", ConstellationUtil.getConstellation(birthday));
            }
        }
        //个性签名
        if ((isIdentifyMode() || entity.isAnchor()) && TextUtils.isEmpty(signature)) {
            ToastUtils.showLongToast(getActivity(), "请填写个性签名");
            return;
        }
        if (!TextUtils.isEmpty(signature)) {
            if (!UserManager.isInfoEquals(signature, entity.getSignature())) {
                params.put("signature", signature);
            }
        }
        //打招呼内容
        if ((isIdentifyMode() || entity.isAnchor()) && UserManager.ins().getUserEntity().getGender() == 2 && TextUtils.isEmpty(greet)) {
            ToastUtils.showLongToast(getActivity(), "请填写打招呼内容");
            return;
        }
        if (!TextUtils.isEmpty(greet)) {
            if (!UserManager.isInfoEquals(greet, entity.getGreet())) {
                params.put("greet", greet);
            }
        }
        //上传手机号码
        if (isIdentifyMode() && TextUtils.isEmpty(phone)) {
            ToastUtils.showLongToast(getActivity(), "请填写手机号码");
            return;
        }
        //上传微信号码
        if (isIdentifyMode() && TextUtils.isEmpty(wechat)) {
            ToastUtils.showLongToast(getActivity(), "请填写微信号码");
            return;
        }
        //上传自我介绍视频
        if ((isIdentifyMode() || entity.isAnchor()) && UserManager.ins().getUserEntity().getGender() == 2 && TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showLongToast(getActivity(), "请上传视频");
            return;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!UserManager.isInfoEquals(videoUrl, entity.getVideo())) {
                // The video cover is sent together with the video, and only when the video URL
                // changed.
                params.put("video", videoUrl);
                params.put("video_cover", videoCoverUrl);

            }
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(lng)) {
            params.put("lng", lng);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        // Height and weight are compared numerically, so setting either back to 0 sends the 0.
        if (height != entity.getHeight()) {
            params.put("height", height);
        }
        if (weight != entity.getWeight()) {
            params.put("weight", weight);
        }
        if (!UserManager.isInfoEquals(hometown, entity.getHometown())) {
            params.put("hometown", hometown);
        }
        if (!UserManager.isInfoEquals(monthIncome, entity.getMonth_income())) {
            params.put("month_income", monthIncome);
        }
        if (!UserManager.isInfoEquals(education, entity.getEducation())) {
            params.put("education", education);
        }
        if (!UserManager.isInfoEquals(career, entity.getCareer())) {
            params.put("career", career);
        }
        if (!UserManager.isInfoEquals(maritalStatus, entity.getMarital_status())) {
            params.put("marital_status", maritalStatus);
        }
        if (!UserManager.isInfoEquals(houseStatus, entity.getHouse_status())) {
            params.put("house_status", houseStatus);
        }
        if (!UserManager.isInfoEquals(friendPurpose, entity.getFriend_purpose())) {
            params.put("friend_purpose", friendPurpose);
        }
        if (!UserManager.isInfoEquals(childIntention, entity.getChild_intention())) {
            params.put("child_intention", childIntention);
        }
        if (!UserManager.isInfoEquals(cohabitationIntention, entity.getCohabitation_intention())) {
            params.put("cohabitation_intention", cohabitationIntention);
        }
        if (!UserManager.isInfoEquals(dateIntention, entity.getDate_intention())) {
            params.put("date_intention", dateIntention);
        }
        // serverTransformer and switchSchedulers prepare the server response and its threads, and
        // bindToLifecycle ties the request to this activity's lifecycle. The loading dialog opens
        // in onStart and closes in onError or onNext.
        Api.sDefaultService
                .updateUserInfo(params)
                .compose(Transformer.<AnchorEntity>serverTransformer())
                .compose(Transformer.<AnchorEntity>switchSchedulers())
                .compose(this.<AnchorEntity>bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorEntity>() {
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
                        ToastUtils.showLongToast(getActivity(), ex.message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(AnchorEntity result) {
                        super.onNext(result);
                        dismissLoadingDialog();
                        // In identify mode the screen stays open until applyStar also succeeds. If
                        // applyStar fails, the profile update has already been saved and only the
                        // error toast appears. Normal mode finishes right away.
                        if (isIdentifyMode()) {
                            Api.sDefaultService
                                    .applyStar(HttpParams.getApplyStarParams(UserManager.ins().getUid(), wechat, phone))
                                    .compose(Transformer.<RealAuthData>serverTransformer())
                                    .compose(Transformer.<RealAuthData>switchSchedulers())
                                    .compose(EditProfileActivity.this.<RealAuthData>bindToLifecycle())
                                    .subscribe(new RxSubscriber<RealAuthData>() {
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
                                            ToastUtils.showLongToast(getActivity(), ex.message);
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void onNext(RealAuthData result) {
                                            super.onNext(result);
                                            dismissLoadingDialog();
                                            ToastUtils.showLongToast(getActivity(), "提交成功，请等待审核");
                                            finish();
                                        }
                                    });
                        } else {
                            ToastUtils.showLongToast(getActivity(), "提交成功，部分资料可能需要等待审核");
                            finish();
                        }
                    }
                });
    }

    /**
     * Uses the type number as the request code, which is what onActivityResult routes on.
     */
    private void goToModifyInfoActivity(int type) {
        Intent intent = new Intent(EditProfileActivity.this, ModifyInfoActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    /**
     * Same pairing as goToModifyInfoActivity, with key carrying the currently displayed text for
     * the extended-info screen.
     */
    private void goToModifyExInfoActivity(int type, String key) {
        Intent intent = new Intent(EditProfileActivity.this, ModifyExInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        startActivityForResult(intent, type);
    }

    /**
     * Asks for external storage permission, then opens MediaPicker's picker. Uploads start from
     * the PickImageEvent handled in onEventMainThread, whichever of portrait or grid triggered the
     * pick.
     */
    private void pickImage() {
        requestPermissions(new PermissionListener() {
            @Override
            public void permissionGranted() {
                MediaPicker.instance().pickAvatar(EditProfileActivity.this);
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检测上传封面图片
     */
    private void checkAndUploadCover(final String filePath) {
        // An upload target is fetched first and the file is then sent to its upload_url. Its
        // file_url becomes the stored image URL. A null upload_info is ignored without telling the
        // user; an error shows a toast.
        Api.sDefaultService
                .getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData data) {
                        if (data != null && data.getUpload_info() != null) {
                            performUploadCover(data.getUpload_info(), filePath);
                        }
                    }
                });
    }

    /**
     * 上传封面图片
     */
    private void performUploadCover(final UploadInfo uploadInfo, String filePath) {
        // The slot's current value is captured before the upload because deletions during the
        // upload can shift positions. Afterwards the slot is found again by value instead of by
        // index.
        final String slotValue = selectPosition >= 0 && selectPosition < imagesList.size() ? imagesList.get(selectPosition) : "";
        // An empty path or a missing file returns quietly, without a toast or a loading dialog.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        new UploadFileManager().uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {
                // selectType is read when the upload finishes, not when it started. The field is
                // written on the upload callback thread, while the UI work is posted to the main
                // thread.
                if (selectType == SELECT_TYPE_PORTRAIT) {
                    avatarUrl = uploadInfo.getFile_url();
                } else {
                    coverUrl = uploadInfo.getFile_url();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips UI updates once the activity is destroyed. avatarUrl or coverUrl
                        // has still been set by that point.
                        if (!isDestroyed()) {
                            ToastUtils.showLongToast(EditProfileActivity.this, "上传成功");
                            if (selectType == SELECT_TYPE_PORTRAIT) {
                                GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_profile_default_cover, ivProfilePortrait);
                            } else {
                                // Replaces the value captured before the upload, or the first ""
                                // slot when that value is gone. Example: tapping the add slot
                                // gives slotValue "", so the add slot is filled. If neither value
                                // is found, the uploaded URL is not placed in the grid.
                                int index = imagesList.indexOf(slotValue);
                                if (index < 0) {
                                    index = imagesList.indexOf("");
                                }
                                if (index >= 0) {
                                    imagesList.set(index, coverUrl);
                                }
                                // Re-appends an add slot when the last entry is now filled and
                                // there is room. Example: ["c","a",""] becomes ["c","a","x"] after
                                // filling, then gets "" appended to become 4 entries. At 9 entries
                                // no slot is added.
                                if (imagesList.size() == 0 || ((imagesList.size() > 0) && (imagesList.size() < 9) && !imagesList.get(imagesList.size() - 1).equals(""))) {
                                    imagesList.add("");
                                }
                                userImageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(EditProfileActivity.this, "上传失败，请重试");
                    }
                });
            }

            @Override
            public void onUploadStart() {
                // onUploadStart and onUploadEnd bracket the loading dialog around the file
                // transfer itself.
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 校验并定位
     */
    private void requestLocation() {
        // Requests coarse and fine location together, with a rationale and a settings shortcut if
        // denied. Once granted, a loading dialog covers the location fix.
        String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        CheckPermission.from(this)
                .setPermissions(PERMISSIONS[0], PERMISSIONS[1])
                .setTipTitle("定位权限使用说明")
                .setTipMessage("为了能将您当前的位置信息同步至服务器以向您推荐同城的用户，恋缘需要申请您的定位权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启定位等权限，以正常将您当前的位置信息同步至服务器以向您推荐同城的用户。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        showLoadingDialog();
                        locationUtil.startLocation(new LocationUtil.ILocationListener() {
                            @Override
                            public void onLocation(LocationUtil.LocationResult result, int errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                // Only errorCode 0 with a non-null result counts as success. In
                                // that case the location is pushed to UserManager and to the local
                                // fields sent on submit, and any other outcome shows errorMsg.
                                if (errorCode == 0 && result != null) {
                                    UserManager.ins().setLocation(result.getCity(), result.getLongitude(), result.getLatitude());
                                    city = result.getCity();
                                    lng = result.getLongitude();
                                    lat = result.getLatitude();
                                    if (!TextUtils.isEmpty(city)) {
                                        tvCityTip.setText(city);
                                        tvCityTip.setTextColor(Color.BLACK);
                                    } else {
                                        tvCityTip.setTextColor(Color.parseColor("#A6A6A6"));
                                    }
                                    ToastUtils.showLongToast(getActivity(), "定位成功");
                                } else {
                                    ToastUtils.showLongToast(getActivity(), errorMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(getActivity(), "无法获取定位。", Toast.LENGTH_SHORT).show();
                    }
                }).check();
    }

    /**
     * Wraps the external storage permission check. The caller's listener decides what happens on
     * grant or denial.
     */
    private void requestPermissions(PermissionListener listener) {
        String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        CheckPermission.from(this)
                .setPermissions(PERMISSIONS[0])
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了您可以选择相册中的视频和图片上传至个人信息，恋缘需要申请您的外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启外部存储权限，以正常选择相册中的视频和图片上传至个人信息。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }
}
