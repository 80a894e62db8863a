/*
 * Shows one row per FamilyStarData, with an avatar, nick, role tags and a horizontal strip of call
 * and message statistics. onCreateViewHolder inflates the row, wraps it in an AnchorHolder and
 * hooks a click handler that forwards the current item to the base adapter's item-click listener.
 * onBindViewHolder fills the row from the item's user info and builds a fresh
 * FamilyStarDataAdapter for the nested RecyclerView from the item's star info. The fragment is
 * kept only to supply a Context for that nested layout manager.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.FamilyStarData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.FamilyStarFragment;

import java.util.ArrayList;

public class FamilyStarListAdapter extends BaseRecyclerAdapter<FamilyStarData> {

  private FamilyStarFragment mFragment;

  public FamilyStarListAdapter(FamilyStarFragment fragment) {
    mFragment = fragment;
  }

  @Override
  public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_family_star, parent, false);

    IViewHolder viewHolder = new AnchorHolder(view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The position is read at click time, not captured at creation, because the holder is
        // reused for different rows. A negative value means the holder currently has no valid
        // position, so the click is dropped.
        int position = viewHolder.getIAdapterPosition();
        if (position < 0) {
          return;
        }
        FamilyStarData item = data.get(position);

        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(position, item, v);
        }
      }
    });
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(IViewHolder holder, int position) {
    FamilyStarData item = data.get(position);
    AnchorHolder itemHolder = (AnchorHolder) holder;

    AnchorEntity anchorEntity = item.getUser_info();
    // The border is cleared on every bind, so a recycled avatar never keeps a border from
    // elsewhere.
    itemHolder.civAvatar.setBorderWidth(0);
    if (anchorEntity != null) {
      // For anchors a non-empty cover image replaces the portrait. An empty cover falls back to
      // the portrait.
      String avatar = anchorEntity.getPortrait();
      if (anchorEntity.isAnchor()) {
        if (!TextUtils.isEmpty(anchorEntity.getCover_img())) {
          avatar = anchorEntity.getCover_img();
        }
      }
      // An empty URL clears the image instead of loading, so a recycled row does not keep the
      // previous avatar. Otherwise R.drawable.default_head is passed to the loader along with the
      // URL.
      if (TextUtils.isEmpty(avatar)) {
        itemHolder.civAvatar.setImageResource(0);
      } else {
        GlideImageLoader.loadImage(avatar, R.drawable.default_head, itemHolder.civAvatar);
      }

      itemHolder.tvNick.setText(anchorEntity.getNick());

      if (item.getUser_info().isAnchor()) {
        itemHolder.tvAnchor.setVisibility(View.VISIBLE);
      } else {
        itemHolder.tvAnchor.setVisibility(View.GONE);
      }

      // Tag rules: an agent shows the family tag and hides the user tag. A non-agent hides the
      // family tag and shows the user tag only when not an anchor. The anchor tag is independent,
      // so an agent who is also an anchor shows both the anchor and family tags.
      if (item.getIs_agent() == 1) {
        itemHolder.tvFamily.setVisibility(View.VISIBLE);
        itemHolder.tvUser.setVisibility(View.GONE);
      } else {
        itemHolder.tvFamily.setVisibility(View.GONE);

        if (item.getUser_info().isAnchor()) {
          itemHolder.tvUser.setVisibility(View.GONE);
        } else {
          itemHolder.tvUser.setVisibility(View.VISIBLE);
        }
      }
    } else {
      // Without user info, every view is reset explicitly, because the holder may still show the
      // previous row's data.
      itemHolder.civAvatar.setImageResource(0);
      itemHolder.tvNick.setText("");
      itemHolder.tvAnchor.setVisibility(View.GONE);
      itemHolder.tvUser.setVisibility(View.GONE);
      itemHolder.tvFamily.setVisibility(View.GONE);
    }

    // Six label/value cells are built in a fixed order, and the strip shows them in that order.
    FamilyStarData.FamilyStarInfo familyStarInfo = item.getFamily_star_info();
    if (null != familyStarInfo) {
      ArrayList<FamilyStarDataAdapter.FamilyStarItemInfo> list = new ArrayList<>();
      FamilyStarDataAdapter.FamilyStarItemInfo itemPoint = new FamilyStarDataAdapter.FamilyStarItemInfo();
      itemPoint.setTitle("流水(元)");
      // The point value is divided by 10 for display, e.g. a point of 125 shows as 12.5.
      itemPoint.setInfo(String.valueOf(familyStarInfo.getPoint() / 10f));
      list.add(itemPoint);

      FamilyStarDataAdapter.FamilyStarItemInfo itemAnswerRate = new FamilyStarDataAdapter.FamilyStarItemInfo();
      itemAnswerRate.setTitle("接听率");
      int totalCount = familyStarInfo.getAnswer_count() + familyStarInfo.getNo_answer_count();
      // The rate is kept to two decimals by integer arithmetic. With 3 answered and 1 unanswered,
      // 3*10000/4 = 7500 and 7500/100f = 75.0, shown as 75.0%. With 1 of 3, 10000/3 truncates to
      // 3333, giving 33.33. When there are no calls at all, it is 0, which avoids dividing by
      // zero.
      float answerRate = totalCount > 0 ? familyStarInfo.getAnswer_count() * 10000 / totalCount / 100f : 0;
      itemAnswerRate.setInfo(String.valueOf(answerRate) + "%");
      list.add(itemAnswerRate);

      FamilyStarDataAdapter.FamilyStarItemInfo itemTotalVideo = new FamilyStarDataAdapter.FamilyStarItemInfo();
      itemTotalVideo.setTitle("总视频");
      // The total-video cell reuses the answered plus unanswered sum from above.
      itemTotalVideo.setInfo(totalCount + "个");
      list.add(itemTotalVideo);

      FamilyStarDataAdapter.FamilyStarItemInfo itemCallbackVideo = new FamilyStarDataAdapter.FamilyStarItemInfo();
      itemCallbackVideo.setTitle("回拨");
      itemCallbackVideo.setInfo(familyStarInfo.getCall_count() + "次");
      list.add(itemCallbackVideo);

      FamilyStarDataAdapter.FamilyStarItemInfo itemIntroduceVideo = new FamilyStarDataAdapter.FamilyStarItemInfo();
      itemIntroduceVideo.setTitle("打招呼");
      itemIntroduceVideo.setInfo(familyStarInfo.getGreet_count() + "次");
      list.add(itemIntroduceVideo);

      FamilyStarDataAdapter.FamilyStarItemInfo itemMessageVideo = new FamilyStarDataAdapter.FamilyStarItemInfo();
      itemMessageVideo.setTitle("发消息");
      itemMessageVideo.setInfo(familyStarInfo.getMsg_count() + "条");
      list.add(itemMessageVideo);

      // A new horizontal LinearLayoutManager and adapter are attached on every bind, so each row's
      // strip holds only that row's list.
      LinearLayoutManager manager = new LinearLayoutManager(mFragment.getContext());
      manager.setOrientation(LinearLayoutManager.HORIZONTAL);
      itemHolder.rvData.setLayoutManager(manager);
      FamilyStarDataAdapter familyStarDataAdapter = new FamilyStarDataAdapter();
      familyStarDataAdapter.setList(list);
      itemHolder.rvData.setAdapter(familyStarDataAdapter);
    } else {
      // Detaching the adapter empties the nested list, so stats from a recycled row are not shown
      // for an item without star info.
      itemHolder.rvData.setAdapter(null);
    }
  }


  /**
   * Its fields are package-visible because the binding class assigns them directly.
   */
  static class AnchorHolder extends IViewHolder {

    CircleImageView civAvatar;
    TextView tvNick;
    TextView tvUser;
    TextView tvAnchor;
    TextView tvFamily;
    RecyclerView rvData;

    public AnchorHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
