/*
 * Shows a full-window dialog with the current intimacy amount toward targetUid and a list of
 * intimacy levels, loaded from the server when the dialog is built. The constructor sets the
 * layout, binds click handlers, sizes the window and then starts getChatIntimacyInfo, so the
 * dialog can appear before any data arrives. The response is kept in intimacyInfo; onClick reads
 * it to open a guide alert from the tv_level view, and taps on vMaskTop close the dialog.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.IntimacyLevelData;
import com.dorlavan.entity.response.IntimacyInfoResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.IntimacyLevelAdapter;
import com.dorlavan.xunai.util.DialogUtil;

import java.util.List;

public class IntimacyLevelInfoDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Kept to host the guide alert opened from onClick.
     */
    private Context context;

    /**
     * User id sent with the intimacy request.
     */
    private int targetUid;

    private TextView tvIntimacy;
    private ListView lvLevels;

    /**
     * Stays null until the first response arrives; onClick relies on that to ignore guide taps
     * made before loading finishes.
     */
    private IntimacyInfoResponse intimacyInfo;

    public IntimacyLevelInfoDialog(Context context, int targetUid) {
        super(context, R.style.GiftDialog);

        this.context = context;
        this.targetUid = targetUid;

        setContentView(R.layout.dialog_intimacy_level_info);
        // Must follow setContentView, because the generated binding looks up tv_level and vMaskTop
        // in the window's decor view and throws if either is missing.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Both sizes are MATCH_PARENT, so the window fills the screen; setAttributes re-applies
        // the edited attributes object so the changes take effect.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0; // 顶端距离0
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        tvIntimacy = findViewById(R.id.tv_intimacy);
        lvLevels = findViewById(R.id.lv_levels);
        // Runs once per dialog instance; a new dialog is needed to reload the data.
        getChatIntimacyInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_level:

                // Before the response arrives a tap on tv_level does nothing.
                if (intimacyInfo != null) {

                    // The server's guide text gets one more fixed numbered line appended before it
                    // is shown.
                    DialogUtil.showAlertDialogNoCloseButton(context, "亲密度升级攻略", intimacyInfo.getInfo() + "\n3、奖励最终解释权归恋缘所有。", false, "继续聊天升级", null, new XBAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).setContentGravity(3);
                }
                break;
            case R.id.vMaskTop:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void getChatIntimacyInfo() {

        Api.sDefaultService.getChatIntimacyInfo(HttpParams.getChatIntimacyInfoParams(targetUid, 1))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<IntimacyInfoResponse>() {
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

                    // Fills the views from the response; if getIntimacy() is null, the response is
                    // stored but nothing is displayed.
                    @Override
                    public void onNext(final IntimacyInfoResponse data) {

                        super.onNext(data);

                        intimacyInfo = data;
                        if (data.getIntimacy() != null) {
                            tvIntimacy.setText("当前亲密度为 " + data.getIntimacy().getAmount());
                            // With a null or empty level list the amount is still shown, but the
                            // list gets no adapter.
                            if (data.getLevels() == null || data.getLevels().size() <= 0) {
                                return;
                            }
                            // the first level is not listed
                            List<IntimacyLevelData> list = data.getLevels().subList(1, data.getLevels().size());
                            // If the server sends only one level, the sublist is empty and the
                            // list shows no rows.
                            IntimacyLevelAdapter adapter = new IntimacyLevelAdapter(getContext(), data.getIntimacy(), list);
                            lvLevels.setAdapter(adapter);
                            // Waits 100 ms so the list can lay out the rows of the new adapter
                            // before the scroll is requested.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: current_level 3 gives position 2 in the trimmed
                                    // list, which is index 3 of the server's full list because
                                    // index 0 was dropped.
                                    int position = data.getIntimacy().getCurrent_level() - 1;
                                    lvLevels.smoothScrollToPositionFromTop(position, 0, 1);
                                }
                            }, 100);
                        }
                    }
                });
    }

}
