/*
 * Stand-in for the OAID supplier interfaces of the MSA SDK, which can't be had here. The only user
 * is the first-commit class com.bun.miitmdid.c.d.a, whose methods are native; no Java code calls
 * into the listener, so it declares nothing.
 */
package com.bun.supplier;

/**
 * Receives the result of an id supplier.
 */
public interface SupplierListener {
}
