/*
 * Callback whose one method hands an AnchorEntity to the implementer on success.
 */
package com.dorlavan.xunai.ui.chat;

import com.dorlavan.entity.AnchorEntity;

public interface IOnLoadListener {
    void onSuccess(AnchorEntity entity);
}
