/*
 * ListView adapter that lists ServiceInfoData entries with icon, name and price. Tapping a row
 * builds a bottom picker offering prices from min_price to max_price in steps of interval, with
 * the current price preselected. The chosen price goes with the row position to
 * OnAnchorServiceInfoListener.onModifyPrice. The adapter never changes the item itself, so the
 * listener has to apply the price and refresh the list.
 */
package com.dorlavan.xunai.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.dorlavan.entity.ServiceInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorServiceInfoAdapter extends BaseListAdapter<ServiceInfoData> {
    private OnAnchorServiceInfoListener adapterListener;
    /**
     * Holds the most recently built picker. It is replaced on each tap.
     */
    private OptionsPickerView<String> mPickerView;

    public AnchorServiceInfoAdapter(Context context, List<ServiceInfoData> listData, OnAnchorServiceInfoListener adapterListener) {
        super(context, listData);
        this.adapterListener = adapterListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused through convertView, and the holder is kept in the view's tag so lookups
        // happen only once per row view.
        if (convertView == null) {
            // With a null root, the layout's root layout_ attributes are not applied when
            // inflating.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_anchor_service_info, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServiceInfoData item = listData.get(position);
        if (StringUtils.isEmptyString(item.getIcon())) {
            // Resource 0 clears the image so a reused row doesn't keep the previous row's icon.
            holder.ivServiceIcon.setImageResource(0);
        } else {
            GlideImageLoader.loadImage(item.getIcon(), 0, holder.ivServiceIcon);
        }
        holder.tvServiceName.setText(item.getName());
        // media_type 0 shows a flat diamond price. Any other value shows a per-minute price, for
        // example 30 shown as 30 per minute.
        if (item.getMedia_type() == 0) {
            holder.tvServicePrice.setText(item.getPrice() + "钻");
        } else {
            holder.tvServicePrice.setText(item.getPrice() + "钻/分钟");
        }
        // The listener is replaced on every bind so it captures this row's position.
        holder.llServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPricePickerView(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ll_service_item)
        LinearLayout llServiceItem;
        @BindView(R.id.iv_service_icon)
        ImageView ivServiceIcon;
        @BindView(R.id.tv_service_name)
        TextView tvServiceName;
        @BindView(R.id.tv_service_price)
        TextView tvServicePrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void showPricePickerView(final int position) {
        final ServiceInfoData item = listData.get(position);
        mPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                if (adapterListener != null) {
                    // The price is rebuilt from the picked index on the same grid as the loop
                    // below. For example, with min 10, interval 5 and option1 3, the price is 10 +
                    // 3*5 = 25.
                    adapterListener.onModifyPrice(position, item.getMin_price() + option1 * item.getInterval());
                }
            }
        }).isDialog(false)
                .setTitleText("修改价格")
                .setCancelText("取消")
                .setSubmitText("完成")
                .build();

        ArrayList<String> options1Items = new ArrayList<>();
        int index = 0;
        // interval must be positive, otherwise i never passes max_price. For example, with min 10,
        // max 30 and interval 10, the options are 10, 20 and 30 at indexes 0 to 2, and a price of
        // 20 preselects index 1. A price off this grid preselects nothing.
        for (int i = item.getMin_price(); i <= item.getMax_price(); i += item.getInterval()) {
            options1Items.add(i + "钻");
            if (i == item.getPrice()) {
                mPickerView.setSelectOptions(index);
            }
            index++;
        }
        mPickerView.setPicker(options1Items);

        // The layout and window tweaks apply only when the picker supplies a dialog.
        final Dialog dialog = mPickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            // Stretches the picker container to full width and aligns it to the bottom.
            mPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                // The dialog window is anchored at the bottom to match the container alignment.
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mPickerView.show();
    }

    /**
     * Receives the row position and the newly chosen price. The adapter tolerates a null listener.
     */
    public interface OnAnchorServiceInfoListener {
        void onModifyPrice(int position, int price);
    }
}
