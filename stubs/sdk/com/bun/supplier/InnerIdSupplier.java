/*
 * Stand-in for the OAID supplier interfaces of the MSA SDK, which can't be had here: the members
 * that com.bun.miitmdid.c.d.a implements.
 */
package com.bun.supplier;

/**
 * A vendor's supplier of device ids (OAID, VAID, AAID, UDID).
 */
public interface InnerIdSupplier {

    boolean isSupported();

    void a(SupplierListener listener);

    boolean a();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();
}
