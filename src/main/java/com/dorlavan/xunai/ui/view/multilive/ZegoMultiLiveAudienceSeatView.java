/*
 * Holds the five audience seat views from its layout and fills them in order from the room's links
 * of type 2. setData rebuilds the filtered list on each call and gives the i-th type-2 link to the
 * i-th seat. Seats past the last such link are not touched, so they keep what they showed before.
 * getAudienceSeatViews returns the same five views in seat order, for callers that drive streams
 * or waves per seat.
 */
package com.dorlavan.xunai.ui.view.multilive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomLinksBean;
import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

public class ZegoMultiLiveAudienceSeatView extends FrameLayout implements View.OnClickListener {
	private ZegoMultiLiveAudienceSeatItemView seat1, seat2, seat3, seat4, seat5;
	/**
	 * Type-2 links from the latest setData call, kept in room order. The list is cleared at the
	 * start of every call.
	 */
	private List<MultiRoomLinksBean> AudienceSeatBeans;
	List<ZegoMultiLiveAudienceSeatItemView> audienceSeatViews;

	public ZegoMultiLiveAudienceSeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.multi_audience_seat_zego, this);
		initView();
		AudienceSeatBeans = new ArrayList<>();
		audienceSeatViews = new ArrayList<>();
		// List order follows seat1 through seat5, so list index i matches the seat that setData
		// fills from the i-th type-2 link.
		audienceSeatViews.add(seat1);
		audienceSeatViews.add(seat2);
		audienceSeatViews.add(seat3);
		audienceSeatViews.add(seat4);
		audienceSeatViews.add(seat5);
	}

	public void setData(MultiRoomInfo multiRoomInfo) {
		try {
			AudienceSeatBeans.clear();
			// Only links with type 2 become audience seats. For links typed [1, 2, 1, 2], seat1
			// gets the second link and seat2 the fourth.
			for (MultiRoomLinksBean mutilLinksBean : multiRoomInfo.getRoom_links()) {
				if (mutilLinksBean.getType() == 2) {
					AudienceSeatBeans.add(mutilLinksBean);
				}
			}
			for (int i = 0; i < AudienceSeatBeans.size(); i++) {
				ZegoMultiLiveAudienceSeatItemView seatItemView = null;
				// With a sixth type-2 link the switch leaves seatItemView null. The call then
				// throws, and the catch ends the loop after five seats.
				switch (i) {
					case 0:
						seatItemView = seat1;
						break;
					case 1:
						seatItemView = seat2;
						break;
					case 2:
						seatItemView = seat3;
						break;
					case 3:
						seatItemView = seat4;
						break;
					case 4:
						seatItemView = seat5;
						break;
				}
				seatItemView.setData(AudienceSeatBeans.get(i));
			}
		} catch (NullPointerException e) {
		}
	}

	public List<ZegoMultiLiveAudienceSeatItemView> getAudienceSeatViews() {
		return audienceSeatViews;
	}

	@Override
	public void onClick(View view) {
	}


	private void initView() {
		seat1 = findViewById(R.id.seat1);
		seat2 = findViewById(R.id.seat2);
		seat3 = findViewById(R.id.seat3);
		seat4 = findViewById(R.id.seat4);
		seat5 = findViewById(R.id.seat5);
	}
}
