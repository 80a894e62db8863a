package com.dorlavan.entity;

import java.util.List;

/**
 * A place of the city picker: a city with its districts, or a district with its coordinates.
 */
public class LocationModelData {

    private String name;
    private String lat;
    private String lng;
    private List<LocationModelData> districts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<LocationModelData> getDistricts() {
        return districts;
    }

    public void setDistricts(List<LocationModelData> districts) {
        this.districts = districts;
    }
}
