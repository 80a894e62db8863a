/*
 * Adds no members to AnchorEntity. It serves as a separate type for VideoMessageData.user_info.
 */
package com.dorlavan.entity;

public class SimpleUser extends AnchorEntity {
}
