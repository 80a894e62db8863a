/*
 * Declares an empty class with no fields or methods.
 */
package com.prinetix.lib.share;

public class WeiboShareManager {
}
