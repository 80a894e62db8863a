/*
 * Adds nothing to AnchorEntity; it only gives the inherited fields a separate type name.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;

public class LoginData extends AnchorEntity {

}
