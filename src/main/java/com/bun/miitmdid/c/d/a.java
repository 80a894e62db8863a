/*
 * Implements InnerIdSupplier as a Java shell: every method except the constructor is native, and
 * Java only stores the Context given at construction.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Field and method names are resolved by name from native code.
public class a implements InnerIdSupplier {
    private Context a;
    /**
     * The flag starts false, and b, c and d start as empty strings rather than null.
     */
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private SupplierListener f;

    /**
     * The constructor only stores the context and makes no native call.
     */
    public a(Context context) {
        this.a = context;
    }

    static native Context access$8500(a supplier);

    static native String access$8600(a supplier, String value);

    static native void access$8700(a supplier);

    private native void b();

    @Override
    public native boolean isSupported();

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean a();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native void shutDown();
}
