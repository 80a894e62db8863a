/*
 * An empty class with no fields or methods, so its instances carry no data of their own.
 */
package com.dorlavan.entity.response;

public class UserLevelInfo {
}
