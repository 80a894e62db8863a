/*
 * Lets the user report another user by collecting a target uid, a reason, an optional description,
 * evidence images and an optional video with its cover, then sending them in one request. The uid
 * comes from the launching intent or from SearchActivity's result, and the description comes back
 * from ModifyInfoActivity. A picked image arrives as a PickImageEvent over EventBus. Each image or
 * video file is uploaded in two steps: the server is asked for upload info, then the file goes to
 * its upload URL, and the returned file URL is stored in imagesList, video or videoCover. report()
 * reads those fields, so uploads must finish before submitting for their URLs to be included.
 */
package com.dorlavan.xunai.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.JsonArray;
import com.prinetix.lib.widget.ExpandGridView;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.UploadInfo;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.ui.adapter.UserImageAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.util.video.entity.LocalVideo;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class ReportActivity extends BaseActivity {

    public static final String KEY_UID = "KEY_UID";
    TextView tvUidTip;
    TextView tvReasonTip;
    TextView tvDesTip;
    TextView tvVideoTip;
    ExpandGridView gvReportImages;
    /**
     * Zero means no user chosen; report() refuses to submit while it stays 0.
     */
    private int uid;
    private String reason;
    private String des;
    private String video;
    private String videoCover;

    /**
     * Uploaded image URLs in grid order, followed by at most one empty entry that acts as the add
     * slot; the grid holds at most 9 entries.
     */
    List<String> imagesList;
    private UserImageAdapter imageAdapter;
    /**
     * Grid position last tapped, read when a picked image finishes uploading; -1 until the first
     * tap.
     */
    private int selectPosition = -1;
    private ActionSheet actionSheet;
    private ActionSheet reasonActionSheet;
    /**
     * Local paths of the chosen video and its cover; the cover path is uploaded only after the
     * video upload succeeds.
     */
    private String mVideoCoverPath;
    private String mVideoPath;

    public static void start(Context context, int uid) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(KEY_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra yields 0, which updateUI leaves unshown and report() rejects.
        uid = getIntent().getIntExtra(KEY_UID, 0);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pushes the content below the status bar, which was made translucent above, so the form
        // is not drawn under it.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread with the cropped or picked image; an event without a
     * save path is ignored, otherwise the file is uploaded into the tapped slot.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event == null || TextUtils.isEmpty(event.savePath)) {
            return;
        }
        checkAndUploadCover(event.savePath);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // Only a positive uid is shown; otherwise the label keeps its layout text until a user is
        // chosen.
        if (uid > 0) {
            tvUidTip.setText(String.valueOf(uid));
            tvUidTip.setTextColor(Color.parseColor("#333333"));
        }
        // An empty entry is the "add image" slot.
        imagesList = new ArrayList<>();
        imagesList.add("");
        imageAdapter = new UserImageAdapter(getActivity(), imagesList, false);
        gvReportImages.setAdapter(imageAdapter);
        gvReportImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stored so the upload, which finishes later, knows which slot it was meant for.
                selectPosition = position;
                // The empty add slot opens the picker at once; a filled slot offers replace or
                // delete instead.
                if (TextUtils.isEmpty(imagesList.get(position))) {
                    pickImage();
                } else {
                    ArrayList<String> actions = new ArrayList<>();
                    ArrayList<View.OnClickListener> listeners = new ArrayList<>();
                    actions.add("选择照片");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheet.dismiss();
                            actionSheet = null;
                            pickImage();
                        }
                    });

                    actions.add("删除");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After removal the add slot is restored when the list is empty or
                            // ends in a URL. Example: 9 URLs and no slot, delete one, leaving 8
                            // URLs, so "" is appended; with 3 URLs plus "", deleting one leaves ""
                            // last, so nothing is added.
                            imagesList.remove(position);
                            if (imagesList.isEmpty() || !TextUtils.isEmpty(imagesList.get(imagesList.size() - 1))) {
                                imagesList.add("");
                            }
                            imageAdapter.notifyDataSetChanged();
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });

                    // The third listener handles cancel; every path dismisses and clears
                    // actionSheet so a later tap builds a fresh sheet.
                    actionSheet = DialogUtil.showActionSheet(actions, listeners, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the rows wired up in ReportActivity_ViewBinding.
        switch (v.getId()) {
            case R.id.ll_uid:
                SearchActivity.startForResult(getActivity());
                break;
            case R.id.ll_reason:
                showReasonActionSheet();
                break;
            case R.id.ll_des:
                // 6 is both the edit type and the request code, matched by case 6 in
                // onActivityResult.
                goToModifyInfoActivity(6);
                break;
            case R.id.ll_video:
                selectVideo();
                break;
            case R.id.submitProfile:
                report();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the description editor, 20 is SearchActivity.REQUEST_CODE_UID, and 1001 carries a
        // LocalVideo under SELECT_RESULT.
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    des = data.getStringExtra("content");
                    tvDesTip.setText(des);
                    tvDesTip.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 20:
                if (resultCode == RESULT_OK) {
                    // A result without a uid sets uid back to 0, so report() will ask for a user
                    // again, but the label keeps its previous text.
                    uid = data.getIntExtra("uid", 0);
                    if (uid > 0) {
                        tvUidTip.setText(String.valueOf(uid));
                        tvUidTip.setTextColor(Color.parseColor("#333333"));
                    }
                }
                break;
            case 1001: {
                if (data != null) {
                    LocalVideo video = (LocalVideo) data.getSerializableExtra("SELECT_RESULT");
                    if (!TextUtils.isEmpty(video.getPath())) {
                        // Both paths are kept because the cover upload is started only from the
                        // video upload's success callback.
                        mVideoPath = video.getPath();
                        mVideoCoverPath = video.getCover();
                        getUploadInfo(mVideoPath, true);
                    }
                }
            }
            break;
        }
    }

    /**
     * Storage permission is checked first; the chosen image comes back as a PickImageEvent, not as
     * a return value.
     */
    private void pickImage() {
        requestPermissions(new PermissionListener() {
            @Override
            public void permissionGranted() {
                MediaPicker.instance().pickImage(ReportActivity.this);
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Only the first and sole array entry is passed to setPermissions; the denied dialog can send
     * the user to system settings.
     */
    private void requestPermissions(PermissionListener listener) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        CheckPermission.from(this)
                .setPermissions(permissions[0])
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了您可以选择相册中的视频和图片上传进行举报，恋缘需要申请您的外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启外部存储的权限，以正常选择相册中的视频和图片上传进行举报。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    /**
     * Fetches a fresh upload slot for each image. A request error shows the failure toast, while a
     * response without upload info is dropped without any message.
     */
    private void checkAndUploadCover(String filePath) {
        Api.sDefaultService
                .getUploadInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(ReportActivity.this, "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData uploadData) {
                        if (uploadData != null && uploadData.getUpload_info() != null) {
                            performUploadCover(uploadData.getUpload_info(), filePath);
                            return;
                        }
                    }
                });
    }


    /**
     * slotValue is read before the asynchronous upload, because selectPosition and the list can
     * change while it runs. On success the slot is found again by value: replacing URL A finds A;
     * if A was deleted meanwhile, the first empty slot is used; if neither exists, the URL is not
     * stored.
     */
    private void performUploadCover(final UploadInfo uploadInfo, String filePath) {
        final String slotValue = selectPosition >= 0 && selectPosition < imagesList.size() ? imagesList.get(selectPosition) : "";
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Success and failure callbacks route their UI work through runOnUiThread, while start and
        // end show and hide the loading dialog directly.
        new UploadFileManager().uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {
                final String imageUrl = uploadInfo.getFile_url();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during the upload, so the list and adapter
                        // are left alone then.
                        if (isDestroyed()) {
                            return;
                        }
                        ToastUtils.showLongToast(ReportActivity.this, "上传成功");
                        int index = imagesList.indexOf(slotValue);
                        if (index < 0) {
                            index = imagesList.indexOf("");
                        }
                        if (index >= 0) {
                            imagesList.set(index, imageUrl);
                        }
                        // Appends a new add slot only when the last entry is now a URL and there
                        // are fewer than 9 entries. Example: 8 entries with the last filled gives
                        // 9; with 9 filled entries no slot is added, which caps the grid at 9
                        // images.
                        if (imagesList.size() == 0 || (imagesList.size() > 0 && imagesList.size() < 9 && !imagesList.get(imagesList.size() - 1).equals(""))) {
                            imagesList.add("");
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(ReportActivity.this, "上传失败，请重试");
                    }
                });
            }

            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Each listener captures its own label, so tapping row i stores label i in reason and shows
     * it.
     */
    private void showReasonActionSheet() {
        ArrayList<String> actions = new ArrayList<>();
        ArrayList<View.OnClickListener> listeners = new ArrayList<>();
        actions.add("政治");
        actions.add("色情");
        actions.add("诈骗");
        actions.add("侵权");
        actions.add("脱离平台交易");
        actions.add("广告拉人");
        actions.add("私加联系方式");
        actions.add("侮辱诋毁");
        actions.add("扰乱平台秩序");
        actions.add("其他原因");
        for (int i = 0; i < actions.size(); i++) {
            final String title = actions.get(i);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reason = title;
                    tvReasonTip.setText(reason);
                    tvReasonTip.setTextColor(Color.parseColor("#333333"));
                    reasonActionSheet.dismiss();
                    reasonActionSheet = null;
                }
            });
        }
        reasonActionSheet = DialogUtil.showActionSheet(actions, listeners, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonActionSheet.dismiss();
                reasonActionSheet = null;
            }
        });
    }

    /**
     * The type doubles as the request code, so the result can be routed back by type.
     */
    private void goToModifyInfoActivity(int type) {
        Intent intent = new Intent(this, ModifyInfoActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    /**
     * Same permission gate as pickImage; onActivityResult handles the chosen video under request
     * code 1001.
     */
    private void selectVideo() {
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


    /**
     * Like checkAndUploadCover, but forwards isVideo to the three-argument overload, which chains
     * the video and cover uploads.
     */
    private void getUploadInfo(String filePath, boolean isVideo) {
        Api.sDefaultService
                .getUploadInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData uploadData) {
                        if (uploadData != null && uploadData.getUpload_info() != null) {
                            performUploadCover(uploadData.getUpload_info(), filePath, isVideo);
                            return;
                        }
                    }
                });
    }


    /**
     * A video success stores its URL in video and then requests a new upload slot for
     * mVideoCoverPath. A cover success stores videoCover and marks the video row as uploaded. If
     * the cover path is empty or the file is missing, the early returns leave videoCover unset and
     * the label unchanged.
     */
    private void performUploadCover(final UploadInfo uploadInfo, String filePath, final boolean isVideo) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        new UploadFileManager().uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {
                if (isVideo) {
                    video = uploadInfo.getFile_url();
                    getUploadInfo(mVideoCoverPath, false);
                } else {
                    videoCover = uploadInfo.getFile_url();
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A video success shows only the toast; the label changes only after the
                        // cover also succeeds.
                        ToastUtils.showLongToast(getActivity(), isVideo ? "上传视频成功" : "上传封面成功");
                        if (!isVideo) {
                            tvVideoTip.setText("已上传");
                            tvVideoTip.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                    }
                });
            }

            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Checks run in order: user, reason, then at least one image. Description, video and cover are
     * optional and may still be null.
     */
    private void report() {
        if (uid == 0) {
            ToastUtils.showLongToast(getActivity(), "请选择要投诉的用户");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showLongToast(getActivity(), "请选择投诉原因");
            return;
        }
        // Empty entries only trail the uploaded images, so an empty first entry means no image.
        if (imagesList.isEmpty() || TextUtils.isEmpty(imagesList.get(0))) {
            ToastUtils.showLongToast(getActivity(), "请上传图片证据");
            return;
        }

        // Skips the add slot so only URLs are sent.
        JsonArray paths = new JsonArray();
        for (int i = 0; i < imagesList.size(); i++) {
            if (TextUtils.isEmpty(imagesList.get(i))) {
                continue;
            }
            paths.add(imagesList.get(i));
        }
        // Gson's JsonArray serializes to a JSON array string such as ["u1","u2"].
        String picture = paths.size() > 0 ? paths.toString() : "";
        Map<String, Object> params = HttpParams.getReportParams(uid, reason, des, picture, video, videoCover);

        // The loading dialog opens in onStart and closes on error or success; only a success
        // closes the activity.
        Api.sDefaultService.reportUser(params)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers()).compose(bindToLifecycle())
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
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "举报成功");
                        finish();
                    }
                });
    }
}
