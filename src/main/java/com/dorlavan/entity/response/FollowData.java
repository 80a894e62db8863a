/*
 * Declares no fields or methods, so an instance carries no state beyond its type.
 */
package com.dorlavan.entity.response;

public class FollowData {
}
