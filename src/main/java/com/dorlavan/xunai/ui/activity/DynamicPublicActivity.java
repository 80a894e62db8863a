/*
 * Activity for composing and publishing a post of one of three kinds, chosen by type: text (0),
 * images (1) or video (2, the starting mode). Picked or recorded media is uploaded as soon as it
 * arrives. getUploadInfo asks the server for an upload target, and performUploadCover sends the
 * file there and hands back the target's file URL, which then replaces the local path in images or
 * localVideo. The city comes from the stored user profile, then from a device location fix, or
 * from a two-level picker built from a city list fetched from the server. publicDynamic checks the
 * fields, posts them as one map and closes the screen on success.
 */
package com.dorlavan.xunai.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.LocationModelData;
import com.dorlavan.entity.UploadInfo;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.DynamicPublicImageAdapter;
import com.dorlavan.xunai.ui.view.DynamicPublicImageView;
import com.dorlavan.xunai.ui.view.DynamicPublicVideoView;
import com.dorlavan.xunai.util.LocationUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.util.video.entity.LocalVideo;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class DynamicPublicActivity extends BaseActivity {

    NavigationBar nbDynamic;

    EditText etTitle;

    TextView tvLabelName;

    TextView tvLocation;

    DynamicPublicVideoView dpvvAddVideo;

    DynamicPublicImageView dpivAddImage;

    LinearLayout llInputText;

    EditText etText;

    ImageView ivVideo;

    ImageView ivImage;

    ImageView ivText;

    TextView tvVideo;

    TextView tvImage;

    TextView tvText;

    LinearLayout llLocation;

    private OptionsPickerView<String> mPickerView;

    /**
     * Chosen circle id, set from the label selector's result. 0 means none, and publicDynamic
     * refuses to post while it stays 0.
     */
    private int labelId = 0;
    private String labelName = null;
    /**
     * The chosen video, whose path and cover are replaced by remote URLs once uploaded; set back
     * to null when either upload fails, which blocks publishing.
     */
    private LocalVideo localVideo = null;
    /**
     * Sent as the video's realtime flag: 0 for a video picked from the gallery, 1 for one coming
     * back from VideoRecordActivity.
     */
    private int realtime = 0;

    /**
     * Remote URLs of uploaded images, in display order. imageInfos holds one url/w/h map per image
     * at the same index, so both lists must grow and shrink together.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> imageInfos = new ArrayList<>();
    /**
     * city, lng and lat are sent with every post. They are seeded from the user entity, then
     * overwritten by a device location fix or by a picker choice.
     */
    private String city = null;
    private String lng = null;
    private String lat = null;
    /**
     * Keeps getLocationCities to one request at a time; cleared again on both success and error.
     */
    private boolean loading = false;

    /**
     * Set once the user picks from the city picker; after that, device location fixes no longer
     * overwrite city, lng and lat.
     */
    private boolean isSelected = false;
    /**
     * Null until the first city fetch succeeds; a tap on the location row while it is null
     * triggers a fetch instead of the picker.
     */
    private ArrayList<LocationModelData> cities = null;
    /**
     * Snapshot of the last profile or device location, offered as an extra first row in the city
     * picker when non-null.
     */
    private LocationModelData currentLoacation = null;
    private LocationUtil locationUtil = new LocationUtil();

    private ActionSheet actionSheet = null;

    /**
     * Opens the screen with no extras; all state starts from the defaults above.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DynamicPublicActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent, so the content view is padded down by the bar's
        // height to keep the layout out from under it. Registration with EventBus lets
        // onEventMainThread receive PickImageEvent; it is undone in onDestroy.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View view = findViewById(android.R.id.content);
        view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Video playback follows the activity: resumed here and paused in onPause.
        super.onResume();
        dpvvAddVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dpvvAddVideo.pause();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dynamic_public);
    }

    @Override
    protected void findViews() {

    }

    /**
     * Wires every listener, seeds the location from the stored user profile, shows the starting
     * video mode, then fetches cities silently and asks for location permission.
     */
    @Override
    protected void updateUI() {
        nbDynamic.setNavOptions("发布");
        nbDynamic.setRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicDynamic();
            }
        });

        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no city list yet, fetch it with isShow true so the picker opens when the
                // data arrives. A tap while an earlier fetch is still running returns early from
                // getLocationCities, so that tap opens nothing.
                if (cities == null)
                    getLocationCities(true);
                else
                    showLocationCitiesDialog();
            }
        });

        AnchorEntity anchorEntity = UserManager.ins().getUserEntity();
        city = anchorEntity.getCity();
        lng = anchorEntity.getLng();
        lat = anchorEntity.getLat();

        // An empty city shows a prompt in the accent colour. A known city is shown in dark text
        // and also becomes the picker's current-location row.
        if (TextUtils.isEmpty(city)) {
            tvLocation.setText("点击选择城市");
            tvLocation.setTextColor(Color.parseColor("#067795"));
        } else {
            tvLocation.setText(city);
            tvLocation.setTextColor(Color.parseColor("#333333"));
            updateCurrentLocationData();
        }

        dpivAddImage.setImagesList(images);
        dpivAddImage.setImageAdapterListener(new DynamicPublicImageAdapter.OnDynamicPublicImageAdapterListener() {
            @Override
            public void onSelectImage(int position) {
                // The editor gets the whole list and the tapped index; its result comes back in
                // onActivityResult under EditWebImageViewActivity.REQUEST_CODE.
                Intent intent = new Intent(DynamicPublicActivity.this, EditWebImageViewActivity.class);
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("current_index", position);
                startActivityForResult(intent, EditWebImageViewActivity.REQUEST_CODE);
            }

            @Override
            public void onAddImage() {
                // Storage permission is asked for before the image picker opens. New images enter
                // the list only through onEventMainThread, never through onActivityResult.
                requestPermissions(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        MediaPicker.instance().pickImage(DynamicPublicActivity.this);
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Gaining focus shows the soft keyboard for the title; losing it hides the keyboard again.
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focusChange) {
                if (focusChange) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed or pasted newline is treated as done: all newlines are removed, the text
                // is trimmed and set back, and clearInput hides the keyboard. The setText call
                // fires this method again, but the new text has no newline, so the loop stops.
                // Example: "My trip\n" becomes "My trip".
                String str = s.toString();
                if (str.contains("\n")) {
                    str = str.replace("\n", "").trim();
                    etTitle.setText(str);
                    clearInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns, on every edit once the length is 50 or more, including exactly 50,
                // which publicDynamic still accepts. Nothing is cut off; longer titles are
                // rejected when publishing.
                if (s.length() >= 50) {
                    ToastUtils.showLongToast(getActivity(), "最多只能输入50个字符");
                }
            }
        });

        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focusChange) {
                if (focusChange) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same newline handling as the title. Because every newline is removed, even one
                // in the middle, the body can never hold a line break: "a\nb" becomes "ab".
                String str = s.toString();
                if (str.contains("\n")) {
                    str = str.replace("\n", "").trim();
                    etText.setText(str);
                    clearInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dpvvAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission first, then the gallery video picker; its result arrives
                // under MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE.
                requestPermissions(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        MediaPicker.instance().pickVideo(getActivity());
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Applies the starting type 2, so the video panel is the first one shown.
        updateBottomView();

        // Silent prefetch, so a later tap on the location row can open the picker at once;
        // requestLocation may then replace the profile city.
        getLocationCities(false);
        requestLocation();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery video gets realtime 0. Upload runs as a chain: the video file first, whose
        // remote URL replaces the path, then the cover image, whose URL replaces the cover. The
        // loading dialog stays up across both steps, and a failure at either step clears
        // localVideo.
        if (requestCode == MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE) {
            if (data != null && resultCode == RESULT_OK) {
                localVideo = (LocalVideo) data.getSerializableExtra("SELECT_RESULT");
                realtime = 0;
                if (!TextUtils.isEmpty(localVideo.getPath())) {
                    showLoadingDialog();
                    getUploadInfo(localVideo.getPath(), new OnUploadFileListener() {
                        @Override
                        public void onUploadFile(String filePath) {
                            localVideo.setPath(filePath);
                            getUploadInfo(localVideo.getCover(), new OnUploadFileListener() {
                                @Override
                                public void onUploadFile(String filePath) {
                                    localVideo.setCover(filePath);
                                    // Plays the uploaded video only if the user is still on the
                                    // video tab when the second upload finishes.
                                    if (type == 2)
                                        dpvvAddVideo.playVideo(localVideo);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onUploadError() {
                                    dismissLoadingDialog();
                                    localVideo = null;
                                    ToastUtils.showLongToast(getActivity(), "上传失败");
                                }
                            });
                        }

                        @Override
                        public void onUploadError() {
                            dismissLoadingDialog();
                            localVideo = null;
                            ToastUtils.showLongToast(getActivity(), "上传失败");
                        }
                    });
                }
            }
        } else if (requestCode == EditWebImageViewActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The editor returns the full replacement URL list plus an optional delete_index,
                // -1 when nothing was removed. An out-of-range index is ignored. Example: with 3
                // images and delete_index 1, the second url/w/h map is dropped so imageInfos lines
                // up again with the returned list.
                images = data.getStringArrayListExtra("images");
                int index = data.getIntExtra("delete_index", -1);
                if (index >= 0 && index < imageInfos.size())
                    imageInfos.remove(index);
                dpivAddImage.setImagesList(images);
            }
        } else if (requestCode == DynamicLabelSelectActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing label_id extra reads as 0, which keeps publishing blocked.
                labelId = data.getIntExtra("label_id", 0);
                labelName = data.getStringExtra("label_name");
                tvLabelName.setText(labelName);
                tvLabelName.setTextColor(Color.parseColor("#333333"));
            }
        } else if (requestCode == VideoRecordActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A recorded video arrives under the "video" extra instead of "SELECT_RESULT" and
                // gets realtime 1; the upload chain is the same as for gallery videos.
                localVideo = (LocalVideo) data.getSerializableExtra("video");
                realtime = 1;
                if (!TextUtils.isEmpty(localVideo.getPath())) {
                    showLoadingDialog();
                    getUploadInfo(localVideo.getPath(), new OnUploadFileListener() {
                        @Override
                        public void onUploadFile(String filePath) {
                            localVideo.setPath(filePath);
                            getUploadInfo(localVideo.getCover(), new OnUploadFileListener() {
                                @Override
                                public void onUploadFile(String filePath) {
                                    localVideo.setCover(filePath);
                                    if (type == 2)
                                        dpvvAddVideo.playVideo(localVideo);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onUploadError() {
                                    dismissLoadingDialog();
                                    localVideo = null;
                                    ToastUtils.showLongToast(getActivity(), "上传失败");
                                }
                            });
                        }

                        @Override
                        public void onUploadError() {
                            dismissLoadingDialog();
                            localVideo = null;
                            ToastUtils.showLongToast(getActivity(), "上传失败");
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id. Switching tabs only changes type and the visible panel; content
        // typed or added on other tabs stays in memory, but publishDynamic sends only the fields
        // of the current type.
        switch (view.getId()) {
            case R.id.ll_dynamic_label: {
                // The current label is passed along so the selector can start from it.
                Intent intent = new Intent(this, DynamicLabelSelectActivity.class);
                intent.putExtra("label_id", labelId);
                intent.putExtra("label_name", labelName);
                startActivityForResult(intent, DynamicLabelSelectActivity.REQUEST_CODE);
            }
            break;

            //视频
            case R.id.ll_video: {
                type = 2;
                updateBottomView();
            }
            break;

            //图片
            case R.id.ll_image: {
                type = 1;
                updateBottomView();
            }
            break;

            //文本
            case R.id.ll_text: {
                type = 0;
                updateBottomView();
            }
            break;

            //标题点击
            case R.id.ll_input_title: {
                etTitle.requestFocus();
            }
            break;

            //输入文本区域点击
            case R.id.ll_input_text: {
                etText.requestFocus();
            }
            break;
        }
    }

    /**
     * Shows one of the three panels and highlights the matching tab icon and label in the accent
     * colour. The video view is resumed only when it becomes visible and paused otherwise. A type
     * outside 0 to 2 changes nothing.
     */
    private void updateBottomView() {
        int black = Color.parseColor("#333333");
        int orange = Color.parseColor("#CE59F2");
        if (type == 2) {
            dpvvAddVideo.setVisibility(View.VISIBLE);
            dpvvAddVideo.resume();
            dpivAddImage.setVisibility(View.GONE);
            llInputText.setVisibility(View.GONE);

            ivVideo.setImageResource(R.drawable.dynamic_public_video_selected);
            ivImage.setImageResource(R.drawable.dynamic_public_image);
            ivText.setImageResource(R.drawable.dynamic_public_text);
            tvVideo.setTextColor(orange);
            tvImage.setTextColor(black);
            tvText.setTextColor(black);
        } else if (type == 1){
            dpvvAddVideo.setVisibility(View.GONE);
            dpvvAddVideo.pause();
            dpivAddImage.setVisibility(View.VISIBLE);
            llInputText.setVisibility(View.GONE);

            ivVideo.setImageResource(R.drawable.dynamic_public_video);
            ivImage.setImageResource(R.drawable.dynamic_public_image_selected);
            ivText.setImageResource(R.drawable.dynamic_public_text);
            tvVideo.setTextColor(black);
            tvImage.setTextColor(orange);
            tvText.setTextColor(black);
        } else if (type == 0) {
            dpvvAddVideo.setVisibility(View.GONE);
            dpvvAddVideo.pause();
            dpivAddImage.setVisibility(View.GONE);
            llInputText.setVisibility(View.VISIBLE);

            ivVideo.setImageResource(R.drawable.dynamic_public_video);
            ivImage.setImageResource(R.drawable.dynamic_public_image);
            ivText.setImageResource(R.drawable.dynamic_public_text_selected);
            tvVideo.setTextColor(black);
            tvImage.setTextColor(black);
            tvText.setTextColor(orange);
        }
    }

    /**
     * Post kind: 0 text, 1 images, 2 video. It is sent as "type" and decides which extra fields
     * publicDynamic requires.
     */
    private int type = 2;

    /**
     * Builds a two-level picker: cities in the first column, each city's districts in the second,
     * or the city itself when it has none. When currentLoacation exists, a current-location row
     * with a single entry is placed at index 0 and shifts every city index by one.
     */
    private void showLocationCitiesDialog() {
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                LocationModelData locationData = null;
                // Index shift example: with the current-location row present, options1 0 returns
                // currentLoacation directly, and options1 3 is decremented and reads
                // cities.get(2).
                if (currentLoacation != null) {
                    if (options1 == 0)
                        locationData = currentLoacation;
                    else
                        options1--;
                }

                // If the city has districts, the district at option2 is used, so city, lng and lat
                // take the district's name and coordinates. Otherwise the city entry itself is
                // used.
                if (locationData == null) {
                    locationData = cities.get(options1);
                    List<LocationModelData> landmark = locationData.getDistricts();
                    if (landmark != null && landmark.size() > 0) {
                        locationData = landmark.get(option2);
                    }
                }

                if (locationData != null) {
                    // Marks a manual choice so a later device fix does not replace it.
                    isSelected = true;
                    city = locationData.getName();
                    lng = locationData.getLng();
                    lat = locationData.getLat();
                    tvLocation.setText(city);
                    tvLocation.setTextColor(Color.parseColor("#333333"));
                }
            }
        }).isDialog(false).setTitleText("选择城市").setCancelText("取消").setSubmitText("完成").build();

        ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

        // This row order must match the index shift in onOptionsSelect; adding or removing rows
        // before the city loop means changing both places.
        if (currentLoacation != null) {
            options1Items.add("当前定位");
            ArrayList<String> landmarks = new ArrayList<>();
            landmarks.add(currentLoacation.getName());
            options2Items.add(landmarks);
        }

        // The loop variable shadows the city field; inside the loop, city is the list entry.
        for (LocationModelData city : cities) {
            options1Items.add(city.getName());
            List<LocationModelData> landmark = city.getDistricts();
            ArrayList<String> landmarks = new ArrayList<>();
            if (landmark != null && landmark.size() > 0) {
                for (LocationModelData ml : landmark) {
                    landmarks.add(ml.getName());
                }
            } else {
                landmarks.add(city.getName());
            }
            options2Items.add(landmarks);
        }

        mPickerView.setPicker(options1Items, options2Items);
        // When the picker supplies a dialog, its container is pinned full width at the bottom with
        // a slide animation; with no dialog the picker is shown without these changes.
        Dialog mAlertView = mPickerView.getDialog();
        if (mAlertView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;

            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mAlertView.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        mPickerView.show();
    }

    /**
     * Fetches the city list once at a time. On success the list is copied into cities and, when
     * isShow is true, the picker opens. On error only loading is reset, so cities stays null and
     * the next tap on the location row retries. bindToLifecycle ends the subscription along with
     * the activity.
     */
    private void getLocationCities(boolean isShow) {
        if (loading)
            return;
        loading = true;
        Api.sDefaultService.getLocationCities()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<List<LocationModelData>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        loading = false;
                    }

                    @Override
                    public void onNext(List<LocationModelData> list) {
                        super.onNext(list);
                        cities = new ArrayList<>(list);
                        loading = false;
                        if (isShow)
                            showLocationCitiesDialog();
                    }
                });
    }

    /**
     * Checks run in a fixed order: circle, title length 4 to 50, city, then the fields the current
     * type needs. The first check that fails shows a toast and returns before any request.
     * Example: a 3-character title is rejected even when everything else is set.
     */
    private void publicDynamic() {
        if (labelId == 0) {
            ToastUtils.showLongToast(getActivity(), "请选择圈子");
            return;
        }

        String title = etTitle.getText().toString();
        if (title.length() < 4) {
            ToastUtils.showLongToast(getActivity(), "标题不能少于4个字");
            return;
        } else if (title.length() > 50) {
            ToastUtils.showLongToast(getActivity(), "标题不能多于50个字");
            return;
        }

        if (TextUtils.isEmpty(city)) {
            ToastUtils.showLongToast(getActivity(), "请选择城市");
            return;
        }

        // Fields shared by all three types.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("label_id", labelId);
        parmas.put("type", type);
        parmas.put("city", city);
        parmas.put("lng", lng);
        parmas.put("lat", lat);

        // Text posts send the title and body as separate keys. Image and video posts send the
        // title under "text" and have no "title" key.
        if (type == 0) {
            String text = etText.getText().toString();
            if (text.length() == 0) {
                ToastUtils.showLongToast(getActivity(), "请输入短文内容");
                return;
            }

            parmas.put("title", title);
            parmas.put("text", text);
        } else if (type == 1) {
            if (images.size() == 0) {
                ToastUtils.showLongToast(getActivity(), "请添加图片");
                return;
            }

            // Sent as parallel lists: remote URLs, and url/w/h maps built in onEventMainThread.
            parmas.put("images", images);
            parmas.put("image_infos", imageInfos);
            parmas.put("text", title);
        } else if (type == 2) {
            if (localVideo == null) {
                ToastUtils.showLongToast(getActivity(), "请添加视频");
                return;
            }

            long w = localVideo.getWidth();
            long h = localVideo.getHeight();

            int degrees = localVideo.getRotation();
            // Width and height are swapped for a 90 or 270 rotation so the server gets the
            // displayed size. Example: 1920x1080 with rotation 90 is sent as w 1080 and h 1920.
            if (degrees == 90 || degrees == 270) {
                w = localVideo.getHeight();
                h = localVideo.getWidth();
            }

            HashMap<String, Object> video = new HashMap<>();
            video.put("w", w);
            video.put("h", h);
            // Integer division drops the remainder, so a duration of 15999 is sent as 15.
            video.put("time", localVideo.getDuration() / 1000L);
            video.put("url", localVideo.getPath());
            video.put("cover", localVideo.getCover());
            video.put("realtime", realtime);

            parmas.put("video", video);
            parmas.put("text", title);
        }

        // The loading dialog appears only after every check has passed and is dismissed on both
        // outcomes; on success the screen closes.
        showLoadingDialog();
        Api.sDefaultService.createDynamic(parmas)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "发布成功，等待审核");
                        finish();
                    }
                });
    }

    /**
     * Pushes the device location fix to the user profile on the server; the reply is not used.
     */
    private void updateLocation(LocationUtil.LocationResult location) {
        Api.sDefaultService.updateUserInfo(HttpParams.getLocationParams(UserManager.ins().getUid(),
                location.getCity(), location.getLatitude(), location.getLongitude()))
                .compose(Transformer.<AnchorEntity>serverTransformer())
                .compose(Transformer.<AnchorEntity>switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(AnchorEntity anchorEntity) {
                        super.onNext(anchorEntity);
                    }
                });
    }

    /**
     * Hides the soft keyboard for the focused view and clears focus from both text fields, so the
     * focus listeners see focus lost.
     */
    private void clearInput() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        etTitle.clearFocus();
        etText.clearFocus();
    }

    /**
     * Callbacks for one upload. performUploadCover delivers both through runOnUiThread, so
     * implementations can touch views and dialogs directly.
     */
    private interface OnUploadFileListener {
        void onUploadFile(String filePath);
        void onUploadError();
    }

    /**
     * Asks the server for an upload target, then uploads localPath to it. The listener is called
     * from the upload step, or with an error when no upload target comes.
     */
    private void getUploadInfo(String localPath, OnUploadFileListener listener) {
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request reaches the caller as onUploadError, so
                        // callers handle one failure path for both steps.
                        if (listener != null)
                            listener.onUploadError();
                    }

                    @Override
                    public void onNext(UploadData createDynamicData) {
                        // With no upload_info in the response, nothing is uploaded and the
                        // listener gets an error.
                        if (createDynamicData != null && createDynamicData.getUpload_info() != null)
                            performUploadCover(createDynamicData.getUpload_info(), localPath, listener);
                        else if (listener != null)
                            listener.onUploadError();
                    }
                });
    }

    /**
     * Used for every upload: video, cover and images. An empty path or a missing file returns at
     * once with an error to the listener.
     */
    private void performUploadCover(final UploadInfo uploadInfo, String localPath, final OnUploadFileListener listener) {
        if (TextUtils.isEmpty(localPath)) {
            if (listener != null)
                listener.onUploadError();
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            if (listener != null)
                listener.onUploadError();
            return;
        }

        // A new manager per upload. On success the file URL comes from uploadInfo, not from the
        // upload response, so the remote URL is known before the upload starts.
        UploadFileManager uploadFileManager = new UploadFileManager();
        uploadFileManager.uploadFile(uploadInfo.getUpload_url(), localPath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadSuccess(Call call, Response response) {
                final String file_url = uploadInfo.getFile_url();
                // The upload callbacks are moved onto the UI thread because every listener updates
                // views or the loading dialog.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onUploadFile(file_url);
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onUploadError();
                    }
                });
            }

            @Override
            public void onUploadEnd() {

            }
        });
    }

    /**
     * Asks for storage permission with a rationale text and a go-to-settings option; the listener
     * receives the grant or the denial.
     */
    private void requestPermissions(PermissionListener listener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        CheckPermission.from(this).setPermissions(permission)
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了能够将相册中的视频和图片发布至动态，恋缘需要申请你的外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启外部存储权限，已正常将相册中的视频和图片发布至动态。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    /**
     * Asks together for storage, audio recording and camera permissions, with its own rationale
     * text and go-to-settings option.
     */
    private void requestCameraPermissions(PermissionListener listener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] permissionsAudio = {Manifest.permission.RECORD_AUDIO};
        String[] permissionsCamera = {Manifest.permission.CAMERA};
        CheckPermission.from(this).setPermissions(permissions[0], permissionsAudio[0], permissionsCamera[0])
                .setTipTitle("外部存储、相机和音频权限使用说明")
                .setTipMessage("为了可以直接拍摄视频和图片保存至相册并发布至动态，恋缘需要申请你的外部存储、相机和音频权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启外部存储、相机和音频权限，以正常直接拍摄视频和图片保存至相册并发布至动态。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    /**
     * Asks for coarse and fine location. On a grant, a fix with code 0 and a non-null result is
     * stored in UserManager and sent to the server. It also updates the screen's city unless the
     * user already picked one. On a denial nothing happens, and the profile city stays.
     */
    private void requestLocation() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        CheckPermission.from(this).setPermissions(permissions[0], permissions[1])
                .setTipTitle("定位权限使用说明")
                .setTipMessage("为了能将您当前的位置信息展示在动态中，恋缘需要申请您的定位权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        locationUtil.startLocation(new LocationUtil.ILocationListener() {
                            @Override
                            public void onLocation(LocationUtil.LocationResult location, int code, String msg) {
                                if (code == 0 && location != null) {
                                    UserManager.ins().setLocation(location.getCity(), location.getLongitude(), location.getLatitude());
                                    updateLocation(location);

                                    if (!isSelected) {
                                        city = location.getCity();
                                        lng = location.getLongitude();
                                        lat = location.getLatitude();
                                        tvLocation.setText(city);
                                        tvLocation.setTextColor(Color.parseColor("#333333"));
                                        updateCurrentLocationData();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void permissionDenied() {

                    }
                }).check();
    }

    /**
     * Rebuilds the picker's current-location row from city, lng and lat. It is called only for the
     * profile and device sources, not after a picker choice, so the row keeps showing the last
     * real location.
     */
    private void updateCurrentLocationData() {
        currentLoacation = new LocationModelData();
        currentLoacation.setName(city);
        currentLoacation.setLng(lng);
        currentLoacation.setLat(lat);
    }

    /**
     * Called by EventBus on the main thread for each picked image. Only the bounds are decoded,
     * without loading pixels, and an EXIF 90 or 270 rotation swaps them. The file is then
     * uploaded, and on success its URL and size map are added. Example: a 4000x3000 image tagged
     * ROTATE_90 is recorded as w 3000 and h 4000.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event == null || TextUtils.isEmpty(event.savePath))
            return;

        showLoadingDialog();
        final String imagePath = event.savePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高
        BitmapFactory.decodeFile(imagePath, options);
        int w = options.outWidth;
        int h = options.outHeight;

        // If the EXIF data can't be read, the unswapped bounds are kept.
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                    orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                w = options.outHeight;
                h = options.outWidth;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Final copies so the anonymous listener can capture the measured size.
        final int img_w = w, img_h = h;
        getUploadInfo(imagePath, new OnUploadFileListener() {
            @Override
            public void onUploadFile(String filePath) {
                // The URL and its size map are added in the same step so their indices stay
                // aligned for a later delete_index. A failed upload adds neither.
                images.add(filePath);

                HashMap<String, Object> parmas = new HashMap<>();
                parmas.put("url", filePath);
                parmas.put("w", img_w);
                parmas.put("h", img_h);
                imageInfos.add(parmas);

                Log.v(TAG, "Bitmap: " + img_w + " " + img_h + " " + filePath);
                dpivAddImage.setImagesList(images);
                dismissLoadingDialog();
            }

            @Override
            public void onUploadError() {
                dismissLoadingDialog();
                ToastUtils.showLongToast(getActivity(), "上传失败");
            }
        });
    }
}
