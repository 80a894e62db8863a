/*
 * Declares no members of its own, so its fields and accessors all come from AnchorEntity.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;

public class UserInfoData extends AnchorEntity{
}
