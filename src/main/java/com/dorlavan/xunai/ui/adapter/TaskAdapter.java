/*
 * Lists tasks with a title, a cash reward line and a status button, and lets the user claim a
 * finished task's reward. getView reuses the holder from the view tag and styles the button from
 * the task's finish and claim flags. The button's click handler passes the task type, key and task
 * to TaskActivity.getTaskCoin along with a callback. When invoked, that callback marks the task
 * claimed and redraws the list.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.TaskActivity;
import com.dorlavan.xunai.util.NumberUtil;

import java.util.List;

public class TaskAdapter extends BaseListAdapter<TaskData.TasksList.NewTask.TaskList.Task> {

	/**
	 * Task type given at construction and passed unchanged to getTaskCoin with every claim.
	 */
	private int mTaskType = 1;

	public TaskAdapter(Context context, List<TaskData.TasksList.NewTask.TaskList.Task> listData, int taskType) {
		super(context, listData);
		mTaskType = taskType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TaskData.TasksList.NewTask.TaskList.Task item = listData.get(position);

		holder.tvTaskTitle.setText(item.getDesc());
		holder.tvTaskMoney.setText("得" + NumberUtil.formatNumber(item.getReward_money()) + "元现金");

		// An is_finish of 0 shows the pending button. An is_finish of 1 shows the claim button if
		// is_get is 0, or the claimed button otherwise. No other is_finish value changes the
		// button.
		if (item.getIs_finish() == 0) {
			holder.tvTaskComplete.setText("待完成");
			holder.tvTaskComplete.setTextColor(ContextCompat.getColor(context,R.color.task_button));
			holder.tvTaskComplete.setBackgroundResource(R.drawable.bg_task_btn_undone);
		} else if (item.getIs_finish() == 1) {
			holder.tvTaskComplete.setTextColor(ContextCompat.getColor(context,R.color.color1));
			if (item.getIs_get() == 0) {
				holder.tvTaskComplete.setText("领取");
				holder.tvTaskComplete.setBackgroundResource(R.drawable.bg_task_btn_finish_get);
			} else {
				holder.tvTaskComplete.setText("已领取");
				holder.tvTaskComplete.setBackgroundResource(R.drawable.bg_task_btn_done);
			}
		}

		holder.tvTaskComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finished tasks react, and only when the adapter's context is a
				// TaskActivity; is_get is not checked here.
				if (item.getIs_finish() == 1) {
					if (context instanceof TaskActivity) {
						((TaskActivity) context).getTaskCoin(mTaskType, item.getKey(),item,new IOnGetTaskCoin() {
							@Override
							public void onGetTaskCoin(TaskData.TasksList.NewTask.TaskList.Task t) {
								// Setting is_get on the returned task and calling
								// notifyDataSetChanged makes getView redraw its button with the
								// claimed text and background.
								t.setIs_get(1);
								notifyDataSetChanged();
							}
						});
					}
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tvTaskTitle)
		TextView tvTaskTitle;
		@BindView(R.id.tvTaskMoney)
		TextView tvTaskMoney;
		@BindView(R.id.tvTaskComplete)
		TextView tvTaskComplete;

		ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}

	public interface IOnGetTaskCoin {
		void onGetTaskCoin(TaskData.TasksList.NewTask.TaskList.Task t);
	}
}
