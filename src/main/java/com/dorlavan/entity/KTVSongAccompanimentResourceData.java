/*
 * Pairs a resource id with its share token; neither field has a setter.
 */
package com.dorlavan.entity;

/**
 * One downloadable resource of an accompaniment.
 */
public class KTVSongAccompanimentResourceData {

    private String resource_id;
    private String share_token;

    public String getResource_id() {
        return resource_id;
    }

    public String getShare_token() {
        return share_token;
    }
}
