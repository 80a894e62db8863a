/*
 * Lists hosting records, with one row per HostRecordData holding a room title, a coloured status
 * label and a horizontal strip of detail cells. onCreateViewHolder inflates the row and routes
 * clicks with a valid position to mOnItemClickListener. onBindViewHolder builds five
 * FamilyStarItemInfo cells and gives them to a new FamilyStarDataAdapter inside the row's rvData.
 * The fragment passed to the constructor is used only as the context for that nested list's layout
 * manager.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.dorlavan.entity.HostRecordData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.HostRecordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主持记录
 */
public class HostRecordListAdapter extends BaseRecyclerAdapter<HostRecordData> {
    /**
     * Read only for getContext() when the nested layout manager is created during binding.
     */
    private HostRecordListFragment mFragment;

    public HostRecordListAdapter(HostRecordListFragment fragment){
        mFragment = fragment;
    }

    @Override
    public IViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_host_record, parent, false);
        final IViewHolder viewHolder = new AnchorHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A negative position means the holder has no current row, so the click is dropped
                // rather than used as an index into data.
                if (position < 0) {
                    return;
                }

                HostRecordData entity = data.get(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        HostRecordData anchorEntity = data.get(position);

        AnchorHolder anchorHolder = (AnchorHolder) holder;
        // The label shows the live room id unless the record's room info carries a non-empty room
        // title, which then takes its place.
        String roomTitle = anchorEntity.getLive_room_id();
        if (anchorEntity.getLive_room_info() != null && !TextUtils.isEmpty(anchorEntity.getLive_room_info().getRoom_title())){
            roomTitle = anchorEntity.getLive_room_info().getRoom_title();
        }
        anchorHolder.tvRoomTitle.setText("房间："+roomTitle);

        // Statuses other than -1, 0 and 1 match no case. The status view then shows the room title
        // in colour 0, which is fully transparent ARGB.
        String hostStatus = roomTitle;
        int hostStatusColor = 0;
        switch (anchorEntity.getStatus()){
            case -1:
                hostStatus="不合格";
                hostStatusColor = Color.RED;
                break;
            case 0:
                hostStatus="进行中";
                hostStatusColor = Color.parseColor("#333333");
                break;
            case 1:
                hostStatus="合格";
                hostStatusColor = Color.GREEN;
                break;
        }

        anchorHolder.tvStatus.setText(hostStatus);
        anchorHolder.tvStatus.setTextColor(hostStatusColor);

        List<FamilyStarDataAdapter.FamilyStarItemInfo> familyDataList = new ArrayList<>();
        FamilyStarDataAdapter.FamilyStarItemInfo itemInfo = new FamilyStarDataAdapter.FamilyStarItemInfo();
        itemInfo.setTitle("开始时间");
        itemInfo.setInfo(anchorEntity.getCreate_time());
        familyDataList.add(itemInfo);

        itemInfo = new FamilyStarDataAdapter.FamilyStarItemInfo();
        itemInfo.setTitle("礼物收益(元)");
        // Both incomes are divided by 100 before display; for example 12345 becomes "123.45".
        itemInfo.setInfo(String.valueOf(anchorEntity.getGift_income()/100f));
        familyDataList.add(itemInfo);

        itemInfo = new FamilyStarDataAdapter.FamilyStarItemInfo();
        itemInfo.setTitle("砸蛋收益(元)");
        itemInfo.setInfo(String.valueOf(anchorEntity.getDraw_income()/100f));
        familyDataList.add(itemInfo);

        itemInfo = new FamilyStarDataAdapter.FamilyStarItemInfo();
        itemInfo.setTitle("持续时间(分钟)");
        // The duration is divided by 60 and then truncated, not rounded, to two decimals. For
        // example 125 gives 2.0833, then 208, then 2.08.
        float hostMin = anchorEntity.getDuration() / 60f;
        float hostMin2 = ((int) (hostMin*100))/100f;
        itemInfo.setInfo(String.valueOf(hostMin2));
        familyDataList.add(itemInfo);

        itemInfo = new FamilyStarDataAdapter.FamilyStarItemInfo();
        itemInfo.setTitle("结束时间");
        itemInfo.setInfo(anchorEntity.getEnd_time());
        familyDataList.add(itemInfo);

        // A new layout manager and a new FamilyStarDataAdapter are created on every bind. This
        // replaces whatever a recycled row's rvData showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mFragment.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        anchorHolder.rvData.setLayoutManager(layoutManager);

        FamilyStarDataAdapter adapter = new FamilyStarDataAdapter();
        // The cells keep the order in which they were added: start time, gift income, draw income,
        // duration, end time.
        adapter.setList(familyDataList);
        anchorHolder.rvData.setAdapter(adapter);

    }

    static class AnchorHolder extends IViewHolder {

        @BindView(R.id.tv_room_title)
        TextView tvRoomTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.rv_data)
        RecyclerView rvData;

        public AnchorHolder(View itemView) {
            super(itemView);

            // Fills the three annotated fields through the
            // HostRecordListAdapter$AnchorHolder_ViewBinding shown above.
            ButterKnife.bind(this, itemView);
        }
    }
}
