/*
 * Holds the mutable server addresses and the shared API service; reCreateService switches every
 * derived address and rebuilds the service against a new host.
 */
package com.dorlavan.xunai.http;

public class Api {

    // The domain lookup's address; the system property "xunai.domain.url" points it elsewhere (the local server).
    public static String URL_DOMAIN = System.getProperty("xunai.domain.url", "http://203.0.113.10:8080/domain/getDomainName");
    public static String URL_HOST_DEBUG = "http://api.secondary.example";
    public static String URL_HOST_RELEASE = "http://api.primary.example";

    public static String[] URL_BACKUPS = new String[]{
            "http://api.primary.example",
            "http://api.secondary.example",
    };
    public static String URL_HOST = "http://api.primary.example";
    /**
     * Static fields initialize top to bottom, so these agreement pages and the service below start
     * from the initial URL_HOST.
     */
    public static String URL_USER = URL_HOST + "/agreement_user_lianyuan.html";
    public static String URL_PRIVACY = URL_HOST + "/agreement_private_lianyuan.html";
    public static String URL_ANCHOR = URL_HOST + "/agreement_anchor_lianyuan.html";

    public static XBService sDefaultService = new XBApiEngine.Builder<XBService>().
            baseUrl(URL_HOST).
            service(XBService.class).
            create();

    public static void reCreateService(String host) {
        URL_HOST = host;
        URL_USER = host + "/agreement_user_lianyuan.html";
        URL_PRIVACY = host + "/agreement_private_lianyuan.html";
        URL_ANCHOR = host + "/agreement_anchor_lianyuan.html";
        sDefaultService = new XBApiEngine.Builder<XBService>().
                baseUrl(host).
                service(XBService.class).
                create();
    }

}
