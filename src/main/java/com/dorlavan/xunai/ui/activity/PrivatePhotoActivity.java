/*
 * Lets the user edit a grid of private photos, where index 0 is the cover and an empty string
 * marks the add slot, plus a profile video, and then submits only the fields that changed.
 * findViews loads the profile from getStarExInfo into imagesList, which UserImageAdapter renders.
 * Tapping a slot opens the picker, after a storage-permission check, or a replace/delete sheet.
 * The picked file arrives as a PickImageEvent, is uploaded through getUploadInfo and
 * UploadFileManager, and its URL replaces the tapped slot. The video is edited in
 * UploadVideoActivity and comes back under request code 10.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.prinetix.lib.widget.ExpandGridView;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.UploadInfo;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.UserImageAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.EmptyUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class PrivatePhotoActivity extends BaseActivity {

    /**
     * Opens the screen with no extras; the profile is fetched once the activity starts.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PrivatePhotoActivity.class);
        context.startActivity(intent);
    }

    /**
     * These four views are assigned by PrivatePhotoActivity_ViewBinding and are null before
     * binding and after unbind.
     */
    LinearLayout llProfileVideo;
    ExpandGridView gvUserImages;
    TextView tvVideoTip;
    TextView tvSubmit;
    /**
     * The grid model, shared with UserImageAdapter: cover first, then album URLs, then at most one
     * empty add slot. Every change here is followed by notifyDataSetChanged.
     */
    List<String> imagesList;
    /**
     * Seeded from the profile and overwritten by UploadVideoActivity's result. Submit sends it
     * only when it is non-empty and differs from the profile.
     */
    private String videoUrl;
    private String videoCoverUrl;
    private UserImageAdapter userImageAdapter;
    /**
     * The profile as loaded; submit compares the cover, images and video against it to build the
     * update.
     */
    private UserInfoData mUser;
    /**
     * The open replace/delete sheet. Each of its buttons dismisses it and sets this back to null.
     */
    private ActionSheet actionSheet;
    /**
     * The public URL of the last successful upload, taken from UploadInfo.getFile_url.
     */
    private String coverUrl;
    /**
     * The grid index of the last tap, or -1 before any tap. performUploadCover reads that slot's
     * value to decide which entry the upload replaces.
     */
    private int selectPosition = -1;
    private int selectType = 0;
    public static final int SELECT_TYPE_COVER = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate. The content root is then
        // padded by the status bar height so the layout is not drawn under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Needed so onEventMainThread receives PickImageEvent; the registration is removed in
        // onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected void onViewClick(View view) {
        
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_private_photo);
    }
    
    @Override
    protected void findViews() {
        // The response fills imagesList in order: cover, then album URLs, then an add slot while
        // fewer than nine entries exist. Example: a cover and three album images give size 4, and
        // the add slot makes 5.
        Api.sDefaultService.getStarExInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>(){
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
                    public void onNext(UserInfoData data) {
                        if (data != null) {
                            mUser = data;
                            // 设置封面
                            String coverImg = data.getCover_img();
                            // Without a cover, the first album image lands at index 0 and is then
                            // treated as the cover by the grid and by submit.
                            if (!TextUtils.isEmpty(coverImg)) {
                                imagesList.add(coverImg);
                            }
    
                            // 设置相册
                            String imagesJson = data.getImages();
                            if (!TextUtils.isEmpty(imagesJson)) {
                                // The images field is a JSON array of URL strings. It is parsed to
                                // String[] and appended after the cover.
                                String[] strings = new Gson().fromJson(imagesJson, String[].class);
                                imagesList.addAll(Arrays.asList(strings));
                            }
    
                            // Nine or more loaded entries show no add slot.
                            if (imagesList.size() < 9) {
                                imagesList.add("");
                            }
                            userImageAdapter.notifyDataSetChanged();
                           
                            // 设置视频
                            videoUrl = data.getVideo();
                            videoCoverUrl = data.getVideo_cover();
                            // With a video, the tip shows an uploaded label in black. Otherwise
                            // only its colour turns grey, and the layout's own text stays.
                            if (!TextUtils.isEmpty(videoUrl)) {
                                tvVideoTip.setText("已上传");
                                tvVideoTip.setTextColor(Color.BLACK);
                            } else {
                                tvVideoTip.setTextColor(Color.parseColor("#A6A6A6"));
                            }
                            
                        }
                    }
                    
                   
                });
    }
    
    @Override
    protected void updateUI() {
        // The list and adapter are created here, and the profile response in findViews appends
        // into this same list.
        imagesList = new ArrayList<>();
        userImageAdapter = new UserImageAdapter(getActivity(), imagesList, true);
        gvUserImages.setAdapter(userImageAdapter);
        gvUserImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap records the slot, so a later upload knows which entry to replace.
                selectPosition = position;
                selectType = SELECT_TYPE_COVER;
                // An empty add slot goes straight to the picker; a filled slot opens a sheet
                // offering replace and delete.
                if (TextUtils.isEmpty(imagesList.get(position))) {
                    pickImage();
                    return;
                }
                
                ArrayList<String> titles = new ArrayList<>();
                ArrayList<View.OnClickListener> listeners = new ArrayList<>();
                titles.add("选择照片");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        actionSheet = null;
                        pickImage();
                    }
                });
                
                titles.add("删除");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal shifts later entries left, so deleting index 0 makes the next
                        // image the cover. An add slot is restored when the list empties, or when
                        // fewer than nine remain and the last entry is not empty. Example: nine
                        // URLs, delete one, size 8 with a URL last, so "" is appended to make 9.
                        imagesList.remove(position);
                        if (imagesList.isEmpty() || (imagesList.size() < 9 &&
                                !imagesList.get(imagesList.size() - 1).equals(""))) {
                            imagesList.add("");
                        }
                        userImageAdapter.notifyDataSetChanged();
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                
                // The third listener handles dismissal of the sheet without an action; it only
                // closes the sheet and clears the field.
                actionSheet = DialogUtil.showActionSheet(titles, listeners, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
            }
        });
    }
    
    @Override
    protected void setListener() {
    
    }
    
    @Override
    public void onClick(View v) {
        // Clicks reach here from the listeners set up in PrivatePhotoActivity_ViewBinding.
        switch (v.getId()) {
            case R.id.llProfileVideo:
                // Passes the current video and cover to UploadVideoActivity; the edited values
                // return to onActivityResult under request code 10.
                Intent intent = new Intent(this, UploadVideoActivity.class);
                intent.putExtra("video", videoUrl);
                intent.putExtra("video_cover", videoCoverUrl);
                startActivityForResult(intent, 10);
                break;
            
            case R.id.tv_submit:
                // At least one real entry is required. An empty list, or a list holding only the
                // add slot, is refused with a toast asking for a cover.
                if (imagesList.isEmpty() || (imagesList.size() ==1&& imagesList.get(0).equals(""))) {
                    ToastUtils.showLongToast(this,"请上传封面");
                    return;
                }
    
                Map<String, Object> params = new HashMap<>();
               
                String cover = "";
                JsonArray images=new JsonArray();
                // Entries from index 1 on are album images, and empty add slots are skipped.
                // Example: [cover, a, b, ""] yields the JSON array [a, b].
                for (int i = 1; i <imagesList.size() ; i++) {
                    if (!TextUtils.isEmpty(imagesList.get(i))) {
                        images.add(imagesList.get(i));
                    }
                }
                if (imagesList.size() > 0) {
                    cover = imagesList.get(0);
                }
    
                // Unchanged fields, as judged by UserManager.isInfoEquals, are left out of params,
                // so only differences are sent.
                if (!UserManager.isInfoEquals(cover, mUser.getCover_img())) {
                    params.put("cover_img", cover);
                }
    
                // No album images yields the empty string rather than "[]", and that is the value
                // compared with the stored images.
                String value = "";
                if (images.size() > 0) {
                    value = images.toString();
                }
                if (!UserManager.isInfoEquals(value, mUser.getImages())) {
                    params.put("images", value);
                }
                
                // 更新视频
                if (!TextUtils.isEmpty(videoUrl)) {
                    if (!UserManager.isInfoEquals(videoUrl, mUser.getVideo())) {
                        params.put("video", videoUrl);
                        params.put("video_cover", videoCoverUrl);
                    }
                }
    
                // On success a pending-review toast is shown and the screen closes; on error the
                // server message is shown and the user stays.
                Api.sDefaultService.updateStarExInfo(params)
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindToLifecycle())
                        .subscribe(new RxSubscriber<RealAuthData>(){
                            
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
                                ToastUtils.showLongToast(getActivity(),e.message);
                            }
                            
                            @Override
                            public void onNext(RealAuthData data) {
                                super.onNext(data);
                                ToastUtils.showLongToast(getActivity(), "上传成功，请耐心等待审核");
                                finish();
                            }
                        });
                break;
        }
    }
    /**
     * Every pick goes through the storage-permission check, and the picker opens only when
     * permission is granted. The chosen file is handled in onEventMainThread when a PickImageEvent
     * carrying a save path arrives.
     */
    private void pickImage() {
        requestPermissions(new PermissionListener() {
            @Override
            public void permissionGranted() {
                MediaPicker.instance().pickAvatar(PrivatePhotoActivity.this);
            }
            @Override
            public void permissionDenied() {
                Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void requestPermissions(PermissionListener listener) {
        
    
        // Requests write access to external storage with an explanatory rationale, a denied
        // message, a button that leads to system settings, and the caller's listener for the
        // outcome.
        String[]PERMISS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        CheckPermission.from(this).setPermissions(PERMISS[0])
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了您可以选择相册中的视频和图片上传至私密照，恋缘需要申请您的外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启写外部存储权限，以正常选择相册中的视频和图片上传至私密照。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The returned video and cover replace the current ones. The tip then shows a modified
            // label in black, or a grey hint when no video came back.
            case 10:
                if (resultCode == RESULT_OK) {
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
            case 1000:
                if (null != data) {
                    ArrayList<String> medias = data.getStringArrayListExtra("select_result");
                    if (EmptyUtil.isEmpty(medias)) {
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * EventBus calls this on the main thread; events without a save path are ignored.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.savePath)) {
            checkAndUploadCover(event.savePath);
        }
    }
    private void checkAndUploadCover(final String filePath) {
        // An upload target is fetched first. A missing upload_info ends silently; an error shows
        // a toast.
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle()).subscribe(new Subscriber<UploadData>() {
            @Override
            public void onNext(UploadData data) {
                // A null response is ignored as well, with no toast.
                if (data != null) {
                    final UploadInfo info = data.getUpload_info();
                    if (info == null) {
                        return;
                    }
                    performUploadCover(info, filePath);
                }
            }
    
            @Override
            public void onCompleted() {
        
            }
    
            @Override
            public void onError(Throwable e) {
                ToastUtils.showLongToast(PrivatePhotoActivity.this, "上传失败，请重试");
            }
        });
    }
    
    private void performUploadCover(final UploadInfo uploadInfo, final String filePath) {
        // The slot's value is captured before the upload starts, so the success handler can find
        // the entry by value even if the list has shifted. An unset or out-of-range position
        // captures "", which targets the add slot.
        final String slotValue = selectPosition >= 0 && selectPosition < imagesList.size() ? imagesList.get(selectPosition) : "";
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
    
        // An empty path or a file that no longer exists ends here, without a toast or an upload.
        if (!new File(filePath).exists()) {
            return;
        }
    
        UploadFileManager manager = new UploadFileManager();
        // Success and failure post their UI work through runOnUiThread; the loading dialog is
        // shown at start and dismissed at end.
        manager.uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }
        
            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        
            @Override
            public void onUploadSuccess(Call call, Response response) {
                // The stored URL comes from the upload info, not from the HTTP response body.
                coverUrl = uploadInfo.getFile_url();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the activity is destroyed, the toast and list update are skipped.
                        if (isDestroyed()) {
                            return;
                        }
                        ToastUtils.showLongToast(PrivatePhotoActivity.this, "上传成功");
                        
                        // The captured value is looked up again rather than trusting
                        // selectPosition, and the first match is replaced. Example: for [c, a, ""]
                        // with captured a, index 1 gets the new URL. If a was deleted in the
                        // meantime, the add slot is filled and a new one is appended while fewer
                        // than nine entries exist.
                        int index = imagesList.indexOf(slotValue);
                        if (index < 0) {
                            index = imagesList.indexOf("");
                        }
                        if (index >= 0) {
                            imagesList.set(index, coverUrl);
                        }
                        // 未满9张且末尾没有空位时补一个添加位
                        if (imagesList.size() == 0 || (imagesList.size() > 0 && imagesList.size() < 9 &&
                                !imagesList.get(imagesList.size() - 1).equals(""))) {
                            imagesList.add("");
                        }
                        userImageAdapter.notifyDataSetChanged();
                       
                    }
                });
            }
        
            @Override
            public void onUploadFailed(IOException exception) {
                // A failed upload only shows a retry toast; imagesList is left as it was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(PrivatePhotoActivity.this, "上传失败，请重试");
                    }
                });
            }
        });
    }
}
