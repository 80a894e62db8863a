/*
 * Runs the rating screen shown after a video chat room ends. It reads the room and the anchor from
 * the launching intent, then shows the order number, duration, spend and hang-up notice. The user
 * picks like or dislike, up to three tags of that type and a short remark. Tags are fetched once;
 * each Tag keeps a TextView at the same index, and each click swaps in a cloned Tag carrying the
 * new selection and colour. Counting, joining and submitting all read those lists. The account
 * balance and a room heartbeat are also fetched, and the heartbeat redraws the duration and spend.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.internal.FlowLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.tencent.qcloud.uikit.common.utils.StringUtils;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selnevo.utils.DateUtils;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RoomInfo;
import com.dorlavan.entity.Tag;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.CommentData;
import com.dorlavan.entity.response.RoomData;
import com.dorlavan.entity.response.TagData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.OnClick;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.btnSubmitComment)
    Button btnSubmitComment;
    @BindView(R.id.ivCommentGood)
    ImageView ivCommentGood;
    @BindView(R.id.tvCommentGood)
    TextView tvCommentGood;
    @BindView(R.id.llCommentGood)
    LinearLayout llCommentGood;
    @BindView(R.id.ivCommentBad)
    ImageView ivCommentBad;
    @BindView(R.id.tvCommentBad)
    TextView tvCommentBad;
    @BindView(R.id.llCommentBad)
    LinearLayout llCommentBad;
    @BindView(R.id.etCommentContent)
    EditText etCommentContent;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvCommentNick)
    TextView tvCommentNick;
    @BindView(R.id.tvCommentText)
    TextView tvCommentText;
    @BindView(R.id.tvTotalComment)
    TextView tvTotalComment;
    @BindView(R.id.llCommentTotal)
    LinearLayout llCommentTotal;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvOrderDuration)
    TextView tvOrderDuration;
    @BindView(R.id.tvOrderAmount)
    TextView tvOrderAmount;
    @BindView(R.id.llTimeAndCoin)
    LinearLayout llTimeAndCoin;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.tvRecharge)
    TextView tvRecharge;
    @BindView(R.id.llReason)
    LinearLayout llReason;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.rlOrderInfo)
    RelativeLayout rlOrderInfo;
    @BindView(R.id.flTagLayout)
    FlowLayout flTagLayout;

    /**
     * Current rating type. It starts unspecified, so submitting is refused until the tag load or a
     * tap picks a type.
     */
    private int likeType = TYPE_UNSPECIFIC;

    /**
     * Three rating-type values. Only TYPE_LIKE and TYPE_DISLIKE pick a tag list, and anything
     * other than TYPE_LIKE falls through to the bad-tag structures.
     */
    private static final int TYPE_LIKE = 0;
    private static final int TYPE_DISLIKE = 1;
    private static final int TYPE_UNSPECIFIC = -1;
    /**
     * Intent extra keys written by start and read back in updateUI.
     */
    public static final String KEY_ROOM_INFO = "ROOM_INFO";
    public static final String KEY_HANGUP_TYPE = "HANGUP_TYPE";
    public static final String KEY_ANCHOR = "ANCHOR";

    /**
     * True when the start caller passed true as its last argument; it only chooses between the two
     * hang-up notices for room status 4.
     */
    private boolean isMeHangup;
    private RoomInfo mRoomInfo;
    private AnchorEntity mAnchor;
    private String commentText;
    /**
     * Tag lists from the server. Clicks replace entries at the same index, so index i here always
     * matches index i of the matching view list.
     */
    private List<Tag> goodTagList;
    private List<Tag> badTagList;
    private List<TextView> goodTagViewList = new ArrayList<>();
    private List<TextView> badTagViewList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Selected-tag colours. The array order is the order in which getColorForTag hands them out.
     */
    private int[] backgroundDrawables = new int[]{R.drawable.bg_comment_blue, R.drawable.bg_comment_tag_yellow, R.drawable.bg_comment_red};
    /**
     * In-use flags keyed by drawable resource id. Good and bad tags use separate maps, so each
     * type can show all three colours at once.
     */
    private SparseArray<Boolean> tagBackgrounds = new SparseArray<>(backgroundDrawables.length);
    private SparseArray<Boolean> badTagBackgrounds = new SparseArray<>(backgroundDrawables.length);

    /**
     * Puts the room, the anchor and the hang-up flag into the intent; all are read as Serializable
     * extras in updateUI.
     */
    public static void start(Context context, RoomInfo roomInfo, AnchorEntity entity, boolean haulType) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.putExtra(KEY_ANCHOR, entity);
        intent.putExtra(KEY_HANGUP_TYPE, haulType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested before super.onCreate; the content padding added
        // afterwards keeps the layout below the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        //把状态栏高度空出来
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }


    /**
     * Receives a tag click; isSelect is the requested new state, the opposite of the tag's current
     * selection.
     */
    public interface OnItemClickListener {
        void onItemClick(TextView tagView, Tag tag, int position, boolean isSelect);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void findViews() {
        initTagBackgrounds();
    }

    /**
     * Every colour key is set to false in both maps. getColorForTag unboxes these values, and a
     * missing key gives null and would throw, so this must run before any tag is selected.
     */
    private void initTagBackgrounds() {
        for (int i = 0; i < backgroundDrawables.length; i++) {
            tagBackgrounds.put(backgroundDrawables[i], false);
            badTagBackgrounds.put(backgroundDrawables[i], false);
        }
    }

    /**
     * Returns the first colour not yet used by this type and marks it used. For example, if blue
     * is taken and yellow is free, yellow is returned and flagged true.
     */
    private int getColorForTag(int type) {
        SparseArray<Boolean> backgrounds = type == TYPE_LIKE ? tagBackgrounds : badTagBackgrounds;
        for (int i = 0; i < backgroundDrawables.length; i++) {
            if (!backgrounds.get(backgroundDrawables[i])) {
                backgrounds.put(backgroundDrawables[i], true);
                return backgroundDrawables[i];
            }
        }
        // Reached only when all three colours are in use; the first colour is returned without
        // touching any flag.
        return backgroundDrawables[0];
    }

    @Override
    protected void setListener() {
        // Tag clicks land here. The tag's state is copied, changed, written back into the current
        // list and set on the view, and the view's background is then refreshed.
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(final TextView tagView, final Tag tag, final int position, final boolean isSelect) {
                List<Tag> currentList = getCurrentTagList(likeType);
                // The working copy is cloned from the view's current tag, not from the tag
                // captured when the view was built, because earlier clicks replaced that one.
                Tag clickedTag = ((Tag) tagView.getTag()).cloneSelf();

                // Selecting a fourth tag is refused; deselecting is always allowed. With three
                // colours and a cap of three, each selected tag of a type gets its own colour.
                if (getSelectCount() >= 3 && isSelect) {
                    ToastUtils.showLongToast(getActivity(), "评价天使的标签不得超过三个");
                    return;
                }
                clickedTag.setSelect(isSelect);

                if (!isSelect) { //当前标签未选中，改变其背景
                    // Deselecting frees the tag's colour in this type's map, so the next selection
                    // can reuse it. The tag then goes back to the normal background.
                    SparseArray<Boolean> backgroundSelects = likeType == TYPE_LIKE ? tagBackgrounds : badTagBackgrounds;
                    //将此背景标记成"没用过"状态
                    backgroundSelects.put(clickedTag.getBackgroundDrawable(), false);
                    clickedTag.setBackgroundDrawable(R.drawable.bg_comment_tag_normal);
                } else { //当前标签处于选中状态
                    clickedTag.setBackgroundDrawable(getColorForTag(likeType));
                }
                //替换原位置处的Tag数据
                currentList.remove(position);
                currentList.add(position, clickedTag);

                tagView.setTag(clickedTag);
                //刷新此view
                tagView.setBackgroundResource(clickedTag.getBackgroundDrawable());
                updateTagLayout();
            }
        };

        // Only afterTextChanged acts. The other two callbacks are required by TextWatcher and do
        // nothing.
        etCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a toast once the text reaches 30 characters but does not trim or block
                // input. Each further edit at or above that length shows it again.
                if (s.length() >= 30) {
                    ToastUtils.showLongToast(getActivity(), "评价最大长度为30个字符");
                }
            }
        });
        // The tag fetch starts here; the tag views and the default like state are built only when
        // its response arrives.
        getCommentTags();
    }

    @Override
    protected void updateUI() {
        // Both objects are read as Serializable extras. The hang-up flag defaults to false when
        // absent.
        mRoomInfo = (RoomInfo) getIntent().getSerializableExtra(KEY_ROOM_INFO);
        mAnchor = (AnchorEntity) getIntent().getSerializableExtra(KEY_ANCHOR);
        isMeHangup = getIntent().getBooleanExtra(KEY_HANGUP_TYPE, false);
        // The screen cannot render without both objects, so it closes at once and skips the
        // network calls below.
        if (mRoomInfo == null || mAnchor == null) {
            finish();
            return;
        }
        // Status 5 shows the reason row and leaves the recharge link as the layout has it. Status
        // 4 hides the recharge link and picks a notice from isMeHangup. Any other status hides the
        // row.
        if (mRoomInfo.getStatus() == 5) {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText("温馨提示：余额不足，自动挂断");
        } else if (mRoomInfo.getStatus() == 4) {
            llReason.setVisibility(View.VISIBLE);
            tvRecharge.setVisibility(View.GONE);
            if (isMeHangup) {
                tvReason.setText("温馨提示：主动挂断");
            } else {
                tvReason.setText("温馨提示：对方已挂断");
            }
        } else {
            llReason.setVisibility(View.GONE);
        }
        tvCommentNick.setText(mAnchor.getNick());
        GlideImageLoader.loadImage(mAnchor.getPortrait(), R.drawable.default_head, ivAvatar);

        tvOrderNumber.setText("订单号：" + mRoomInfo.getRoom_id());
        // A duration is shown only when the end time is set and later than the start time;
        // otherwise the not-connected text is used.
        String timeString = (mRoomInfo.getEnd_time() > 0) && (mRoomInfo.getEnd_time() - mRoomInfo.getStart_time() > 0) ? DateUtils.getDurationOfChat(mRoomInfo.getEnd_time(), mRoomInfo.getStart_time(), TimeUnit.SECONDS) : "未接通";
        SpannableString spannableOrderDuration = new SpannableString("时长：" + timeString);
        // The span starts at index 3, just past the three-character label, so only the value is
        // coloured.
        spannableOrderDuration.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3, spannableOrderDuration.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOrderDuration.setText(spannableOrderDuration);
        // The voucher suffix appears only for a positive voucher count.
        String voucherCount = mRoomInfo.getVoucher_count() > 0 ? "+" + mRoomInfo.getVoucher_count() + "张券" : "";
        // Spend is amount plus gift coins. For example, amount 100, gift coins 20 and 2 vouchers
        // give "消费：120钻+2张券".
        SpannableString spannableOrderAmount = new SpannableString("消费：" + (mRoomInfo.getAmount() + mRoomInfo.getGift_coin_count()) + "钻" + voucherCount);
        spannableOrderAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3, spannableOrderAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOrderAmount.setText(spannableOrderAmount);

        // Both requests are sent after mRoomInfo is known, because the heartbeat needs its room
        // id.
        getAccountInfo();//获取账户余额
        handleHeartbeatRequest();
    }

    private void updateRoomStatusUI() {

    }

    private void updateTagLayout() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    @OnClick({R.id.ivRecordAvatar, R.id.llCommentGood, R.id.llCommentBad, R.id.btnSubmitComment, R.id.tvRecharge})
    public void onClick(View view) {
        // Taps on the avatar, the like and dislike rows, submit and recharge all come here through
        // the OnClick binding.
        switch (view.getId()) {
            case R.id.ivRecordAvatar:
                UserDetailActivity.start(getActivity(), mAnchor);
                break;
            case R.id.llCommentGood:
                setUpCommentStatus(TYPE_LIKE);
                break;
            case R.id.llCommentBad:
                setUpCommentStatus(TYPE_DISLIKE);
                break;
            case R.id.btnSubmitComment:
                // Checks run in a fixed order: rating type, then at least one tag, then non-blank
                // text. The first failure shows its toast and stops.
                if (!checkTypeValid(likeType)) {
                    ToastUtils.showLongToast(getActivity(), "请选择好评类型");
                    return;
                }
                // A zero count also covers tag lists that never loaded, because getSelectCount
                // returns 0 for a null list. getSelectedTag is therefore only reached with a
                // loaded list.
                if (getSelectCount() == 0) {
                    ToastUtils.showLongToast(getActivity(), "请选择标签再评价");
                    return;
                }
                // The remark is trimmed before the emptiness check, so whitespace-only input is
                // rejected and the trimmed text is what gets sent.
                commentText = etCommentContent.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    ToastUtils.showLongToast(getActivity(), "请给天使点评两句呗");
                    return;
                }
                submitComment();
                break;
            case R.id.tvRecharge:
                RechargeActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Loads the account, stores its info in UserManager and may prompt a recharge. Errors are left
     * to RxSubscriber's default handling.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<AccountData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ae) {
                        super.onError(ae);
                    }

                    @Override
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);
                        if (accountData != null && accountData.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                            // A balance under 30 coins opens the recharge dialog; a null account
                            // or account info skips both the store and the check.
                            if (accountData.getAccount_info().getCoin() < 30) {
                                DialogUtil.showRechargeDialog(getActivity());
                            }
                        }
                    }
                });
    }

    /**
     * 更新房间状态
     */
    private void handleHeartbeatRequest() {
        // Requests the room's current state for this user and room. Unlike the other requests, it
        // is bound until DESTROY rather than to the general lifecycle.
        Api.sDefaultService.heartbeatVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), mRoomInfo.getRoom_id()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ae) {
                        super.onError(ae);
                    }

                    @Override
                    public void onNext(RoomData roomData) {
                        super.onNext(roomData);
                        // The response replaces mRoomInfo, and duration and spend are recomputed
                        // with the same rules as in updateUI. The reason row is not refreshed.
                        mRoomInfo = roomData.getRoom_info();
                        String timeString = (mRoomInfo.getEnd_time() > 0) && (mRoomInfo.getEnd_time() - mRoomInfo.getStart_time() > 0) ? DateUtils.getDurationOfChat(mRoomInfo.getEnd_time(), mRoomInfo.getStart_time(), TimeUnit.SECONDS) : "未接通";
                        SpannableString spannableOrderDuration = new SpannableString("时长：" + timeString);
                        spannableOrderDuration.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3, spannableOrderDuration.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOrderDuration.setText(spannableOrderDuration);
                        String voucherCount = mRoomInfo.getVoucher_count() > 0 ? "+" + mRoomInfo.getVoucher_count() + "张券" : "";
                        SpannableString spannableOrderAmount = new SpannableString("消费：" + (mRoomInfo.getAmount() + mRoomInfo.getGift_coin_count()) + "钻" + voucherCount);
                        spannableOrderAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3, spannableOrderAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOrderAmount.setText(spannableOrderAmount);
                    }
                });
    }

    private void submitComment() {
        // Sends the user uid, the anchor uid, the trimmed remark, the comma-joined selected tags
        // of the current type and the score derived from that type.
        Api.sDefaultService.addComment(HttpParams.getCommentParams(UserManager.ins().getUid(), mAnchor.getUid(), commentText, getSelectedTag(), getScore()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<CommentData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog is shown when the subscription starts. It is
                        // dismissed on error or on a result, not in onCompleted.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ae) {
                        super.onError(ae);
                        dismissLoadingDialog();
                        // The server's error message is shown as-is, and the screen stays open so
                        // the user can retry.
                        ToastUtils.showLongToast(getActivity(), ae.message);
                    }

                    @Override
                    public void onNext(CommentData commentData) {
                        super.onNext(commentData);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "评论成功");
                        // After a successful comment the screen closes.
                        finish();
                    }
                });
    }

    /**
     * 获取点评的标签
     */
    private void getCommentTags() {
        // Fetches both tag lists once. On success it builds every tag view and switches to the
        // like type.
        Api.sDefaultService.getStarTagList()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<TagData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ae) {
                        super.onError(ae);
                    }

                    @Override
                    public void onNext(TagData tagData) {
                        super.onNext(tagData);
                        // Both lists must be present; if either is missing, nothing is built and
                        // no rating type is chosen.
                        if (tagData == null || tagData.getBad_tag_list() == null || tagData.getGood_tag_list() == null) {
                            return;
                        }
                        goodTagList = tagData.getGood_tag_list();
                        badTagList = tagData.getBad_tag_list();
                        initTagViews();
                        // This applies like and fills the layout only while likeType is not
                        // already like, because setUpCommentStatus acts only on a change.
                        setUpCommentStatus(TYPE_LIKE);
                    }
                });
    }

    /**
     * 为好评和差评标签列表创建标签View
     */
    private void initTagViews() {
        // Builds one TextView per tag in list order for both types. The views are only stored
        // here; switchTagLayout adds them to the layout.
        if (goodTagList != null) {
            for (int i = 0; i < goodTagList.size(); i++) {
                final Tag tag = goodTagList.get(i);
                final TextView tagView = new TextView(this);
                tagView.setText(tag.getTag());
                tagView.setTextColor(ContextCompat.getColor(this, R.color.color1));
                tagView.setTextSize(14);
                tagView.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 5));
                tagView.setBackgroundResource(R.drawable.bg_comment_tag_normal);
                // The view tag holds the current Tag. Click handling reads and replaces it, so it
                // always reflects the latest selection.
                tagView.setTag(tag);
                final int pos = i;
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The requested state is the inverse of the selection stored on the
                            // view at the time of the click.
                            onItemClickListener.onItemClick(tagView, tag, pos, !((Tag) tagView.getTag()).isSelect());
                        }
                    }
                });
                // Appended in loop order, so the view at index i belongs to the tag at index i.
                goodTagViewList.add(tagView);
            }
        }
        if (badTagList != null) {
            for (int i = 0; i < badTagList.size(); i++) {
                final Tag tag = badTagList.get(i);
                final TextView tagView = new TextView(this);
                tagView.setText(tag.getTag());
                tagView.setTextColor(ContextCompat.getColor(this, R.color.color1));
                tagView.setTextSize(14);
                tagView.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 5));
                tagView.setBackgroundResource(R.drawable.bg_comment_tag_normal);
                tagView.setTag(tag);
                final int pos = i;
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(tagView, tag, pos, !((Tag) tagView.getTag()).isSelect());
                        }
                    }
                });
                badTagViewList.add(tagView);
            }
        }
    }

    /**
     * 好评或差评转换时时更换layout中的tag
     */
    private void switchTagLayout() {
        // Shows the views of the current type. A view can have only one parent, so clearing the
        // layout first lets the same views be added again after switching back.
        List<Tag> currentList = getCurrentTagList(likeType);
        // The previous type's views go first, so a type with no tags shows none.
        flTagLayout.removeAllViews();
        if (currentList == null || currentList.isEmpty()) {
            return;
        }
        List<TextView> currentViewList = getCurrentTagView(likeType);
        for (int i = 0; i < currentViewList.size(); i++) {
            flTagLayout.addView(currentViewList.get(i));
        }
    }

    /**
     * 获取选中的标签（以","拼接）
     */
    private String getSelectedTag() {
        // Joins the text of each selected tag in list order. For example, if the first and third
        // of three tags are selected, the result is "A,C".
        List<Tag> currentList = getCurrentTagList(likeType);
        List<String> selectedList = new ArrayList<>();
        for (int i = 0; i < currentList.size(); i++) {
            Tag tag = currentList.get(i);
            if (tag.isSelect()) {
                selectedList.add(currentList.get(i).getTag());
            }
        }
        return StringUtils.join(selectedList, ",");
    }

    private int getScore() {
        // Like gives 5; dislike gives 1.
        return likeType == TYPE_LIKE ? 5 : 1;
    }

    /**
     * Counts selected tags in the current type's list only, so selections kept on the other type
     * do not count toward the cap of three.
     */
    private int getSelectCount() {
        int count = 0;
        List<Tag> currentList = getCurrentTagList(likeType);
        if (currentList == null) {
            return count;
        }
        for (int i = 0; i < currentList.size(); i++) {
            Tag tag = currentList.get(i);
            if (tag.isSelect()) {
                count++;
            }
        }
        return count;
    }

    private List<Tag> getCurrentTagList(int type) {
        return type == TYPE_LIKE ? goodTagList : badTagList;
    }

    private List<TextView> getCurrentTagView(int type) {
        return type == TYPE_LIKE ? goodTagViewList : badTagViewList;
    }


    /**
     * The unspecified type is ignored.
     */
    private void setUpCommentStatus(int type) {
        if (type == TYPE_UNSPECIFIC) {
            return;
        }
        // Acts only when the type changes, so tapping the active type again redraws nothing. Each
        // type keeps its own selections while the other is shown.
        if (likeType != type) {
            likeType = type;
            //设置评价图标
            setCheckStatus(likeType == TYPE_LIKE, ivCommentGood, tvCommentGood);
            setCheckStatus(likeType == TYPE_DISLIKE, ivCommentBad, tvCommentBad);
            switchTagLayout();
        }
    }

    /**
     * Switches the icon between the selected and normal images. The text background also switches,
     * between the like and dislike drawables.
     */
    private void setCheckStatus(boolean isSelect, ImageView icon, TextView textView) {
        icon.setImageResource(isSelect ? R.drawable.comment_choose_selected : R.drawable.comment_choose_normal);
        textView.setBackgroundResource(isSelect ? R.drawable.bg_comment_like : R.drawable.bg_comment_dislike);
    }

    /**
     * 若好评类型为“不明确”，则不可评论
     */
    private boolean checkTypeValid(int type) {
        if (type == TYPE_UNSPECIFIC) {
            return false;
        } else {
            return true;
        }
    }

}
