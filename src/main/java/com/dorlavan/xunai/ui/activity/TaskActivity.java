/*
 * Shows the user's cash balance and two server-supplied task lists, and lets the user claim the
 * daily sign-in reward. Each screen refresh runs updateUI, which hides the red-packet row, fills
 * the cash label from the UserManager account info, and requests the task list. Its result fills
 * two lists, each with a title header and a TaskAdapter. Claiming a task goes through getTaskCoin.
 * On success it runs the caller's callback to mark the task as taken and then reloads the account
 * so the cash label reflects the reward.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.TaskAdapter;
import com.dorlavan.xunai.ui.adapter.TaskData;
import com.dorlavan.xunai.ui.view.ListViewForScrollView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.NumberUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the task lists and the sign-in task between the load callback and later clicks, so click
 * handling depends on a completed getTaskList response.
 */
public class TaskActivity extends BaseActivity {

    @BindView(R.id.llCircle)
    LinearLayout llCircle;
    @BindView(R.id.tvTaskMoney)
    TextView tvTaskMoney;
    @BindView(R.id.tvSignMoney)
    TextView tvSignMoney;
    @BindView(R.id.lvNew)
    ListViewForScrollView lvNew;
    @BindView(R.id.lvDay)
    ListViewForScrollView lvDay;

    private String newName;

    private String dayName;

    /**
     * Both lists are filled only inside the getTaskList callback and are handed to their adapters,
     * so the adapters read from these same list objects.
     */
    private List<TaskData.TasksList.NewTask.TaskList.Task> mNewTaskList = new ArrayList<TaskData.TasksList.NewTask.TaskList.Task>();
    private List<TaskData.TasksList.NewTask.TaskList.Task> mDayTaskList = new ArrayList<TaskData.TasksList.NewTask.TaskList.Task>();
    private TaskAdapter newTaskAdapter;
    private TaskAdapter dayTaskAdapter;

    /**
     * Set only while the day section is processed, in the same callback that creates
     * dayTaskAdapter, so a non-null signTask means dayTaskAdapter exists too.
     */
    private TaskData.TasksList.NewTask.TaskList.Task signTask;
    @BindView(R.id.llRedPacket)
    LinearLayout llRedPacket;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent flag is applied before super.onCreate so that it is already in place
        // when the base activity builds the window.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // With a translucent status bar the content would start under it, so the content root is
        // padded at the top by the status bar height.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_task);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        llRedPacket.setVisibility(View.GONE);
        updateMoney();
        updateTask();
    }

    /**
     * Writes the cash label only when account info is cached; otherwise the label keeps its layout
     * text.
     */
    private void updateMoney() {
        if (UserManager.ins().getAccountInfo() != null) {
            tvTaskMoney.setText("我的现金：" + NumberUtil.formatNumber(UserManager.ins().getAccountInfo().getMoney()) + "元");
        }
    }

    /**
     * Shows the already-signed text when the sign task's is_get flag equals 1, and otherwise the
     * formatted reward amount, for example a reward of 0.5 shown with the currency suffix.
     */
    private void updateSignTask() {
        if (signTask != null) {
            if (signTask.getIs_get() == 1) {
                tvSignMoney.setText("今日已签到");
            } else {
                tvSignMoney.setText("得" + NumberUtil.formatMoneyNumber(signTask.getReward_money()) + "元现金");
            }
        }
    }


    /**
     * Loads the task list once and builds both ListViews from it; each request is tied to the
     * activity lifecycle via bindToLifecycle.
     */
    private void updateTask() {

        Api.sDefaultService.getTaskList()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<TaskData>() {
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
                    public void onNext(TaskData data) {
                        super.onNext(data);
                        // A null response or a missing task_list leaves both lists empty and
                        // without headers.
                        if (data != null && data.getTask_list() != null) {
                            if (data.getTask_list().getNewX() != null) {
                                newName = data.getTask_list().getNewX().getName();
                                // Tasks from each section are tagged with a key string and
                                // appended in a fixed order, and that order becomes the display
                                // order. For example, a response whose new section has only chat
                                // and auth yields the list [chat, auth].
                                TaskData.TasksList.NewTask.TaskList task_list = data.getTask_list().getNewX().getTask_list();
                                if (task_list.getGift() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getGift();
                                    // The key stored on the task is what getTaskCoin later sends
                                    // as the task identifier.
                                    task.setKey("gift");
                                    mNewTaskList.add(task);
                                }
                                if (task_list.getFollow() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getFollow();
                                    task.setKey("follow");
                                    mNewTaskList.add(task);
                                }
                                if (task_list.getChat() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getChat();
                                    task.setKey("chat");
                                    mNewTaskList.add(task);
                                }
                                if (task_list.getRoom() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getRoom();
                                    task.setKey("room");
                                    mNewTaskList.add(task);
                                }
                                if (task_list.getDownload() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getDownload();
                                    task.setKey("download");
                                    mNewTaskList.add(task);
                                }
                                if (task_list.getRecharge() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getRecharge();
                                    task.setKey("recharge");
                                    mNewTaskList.add(task);
                                }
                                if (task_list.getAuth() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getAuth();
                                    task.setKey("auth");
                                    mNewTaskList.add(task);
                                }
                                // The new-task adapter is built with type 1 and the day adapter
                                // with type 2, which is the same value onClick passes to
                                // getTaskCoin for the sign task.
                                newTaskAdapter = new TaskAdapter(TaskActivity.this, mNewTaskList, 1);
                                TextView textView = new TextView(getActivity());
                                textView.setText(newName);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.numberInfo));
                                // ListView header views need AbsListView.LayoutParams; a plain
                                // ViewGroup params object would not fit the list's own layout.
                                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                // Padding is given in dp and converted to pixels: 15 left and
                                // right, 20 top, 10 bottom.
                                textView.setPadding(DensityUtils.dip2px(getActivity(), 15f), DensityUtils.dip2px(getActivity(), 20f), DensityUtils.dip2px(getActivity(), 15f), DensityUtils.dip2px(getActivity(), 10f));
                                // The header is added before setAdapter because older Android
                                // ListView versions reject addHeaderView once an adapter is set.
                                lvNew.addHeaderView(textView);
                                lvNew.setAdapter(newTaskAdapter);
                            }
                            // The day section is built like the new section, but its sign task is
                            // also kept in signTask so the sign-in row can use it.
                            if (data.getTask_list().getDay() != null) {
                                dayName = data.getTask_list().getDay().getName();
                                TaskData.TasksList.NewTask.TaskList task_list = data.getTask_list().getDay().getTask_list();
                                if (task_list.getSign() != null) {
                                    signTask = task_list.getSign();
                                    signTask.setKey("sign");
                                    mDayTaskList.add(signTask);
                                    // Refreshes the sign-in label as soon as the sign task is
                                    // known, before the day list adapter exists.
                                    updateSignTask();
                                }
                                if (task_list.getChat() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getChat();
                                    task.setKey("chat");
                                    mDayTaskList.add(task);
                                }
                                if (task_list.getGift() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getGift();
                                    task.setKey("gift");
                                    mDayTaskList.add(task);
                                }
                                if (task_list.getRoom() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getRoom();
                                    task.setKey("room");
                                    mDayTaskList.add(task);
                                }
                                if (task_list.getRecharge() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getRecharge();
                                    task.setKey("recharge");
                                    mDayTaskList.add(task);
                                }
                                if (task_list.getDownload() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task task = task_list.getDownload();
                                    task.setKey("download");
                                    mDayTaskList.add(task);
                                }
                                // This is the only place dayTaskAdapter is created, and it happens
                                // after signTask has been set in this same callback.
                                dayTaskAdapter = new TaskAdapter(TaskActivity.this, mDayTaskList, 2);
                                TextView textView = new TextView(getActivity());
                                textView.setText(dayName);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.numberInfo));
                                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                textView.setPadding(DensityUtils.dip2px(getActivity(), 15f), DensityUtils.dip2px(getActivity(), 20f), DensityUtils.dip2px(getActivity(), 15f), DensityUtils.dip2px(getActivity(), 10f));
                                lvDay.addHeaderView(textView);
                                lvDay.setAdapter(dayTaskAdapter);
                            }
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // Receives clicks from the views bound by TaskActivity_ViewBinding: the invite row, the
        // sign-in row and the red-packet row.
        switch (v.getId()) {
            case R.id.llInvite:
                ShareActivity.start(getActivity());
                break;
            case R.id.llCircle:
                // A click before the task list has loaded, or when the response had no sign task,
                // does nothing.
                if (signTask == null) {
                    break;
                }
                getTaskCoin(2, signTask.getKey(), signTask, new TaskAdapter.IOnGetTaskCoin() {
                    @Override
                    public void onGetTaskCoin(TaskData.TasksList.NewTask.TaskList.Task task) {
                        // After a successful claim the task is marked as taken locally, then the
                        // label and the day list are redrawn, with no extra list request.
                        task.setIs_get(1);
                        updateSignTask();
                        dayTaskAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.llRedPacket:
                UmengManager.onEvent(getActivity(), "PressRedPacketTip");
                DialogUtil.showRedPackageDialog(getActivity());
                break;
        }
    }

    /**
     * Sends a perform-task request for the given type and key. On success it shows a toast, calls
     * iOnGetTaskCoin with the same task (when not null), and then reloads the account.
     */
    public void getTaskCoin(int type, String key, TaskData.TasksList.NewTask.TaskList.Task task, TaskAdapter.IOnGetTaskCoin iOnGetTaskCoin) {
        Api.sDefaultService.performTask(HttpParams.getTaskParams(type, key))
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
                    protected void onError(ApiException e) {
                        // Shows the server or network error message from the ApiException, so a
                        // failed claim leaves the task state unchanged.
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        ToastUtils.showLongToast(getActivity(), "领取成功");
                        if (iOnGetTaskCoin != null) {
                            iOnGetTaskCoin.onGetTaskCoin(task);
                        }
                        // The reward changes the balance, so the account is fetched again and the
                        // cash label is redrawn from the fresh data.
                        getAccountInfo();
                    }
                });

    }

    /**
     * Replaces the cached account info in UserManager and redraws the cash label; a null response
     * or one without account info changes nothing.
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
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AccountData data) {
                        super.onNext(data);
                        if (data != null && data.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(data.getAccount_info());
                            updateMoney();
                        }
                    }
                });

    }


}
