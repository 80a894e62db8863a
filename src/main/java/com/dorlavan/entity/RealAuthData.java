/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dorlavan.entity;

public class RealAuthData {
}
