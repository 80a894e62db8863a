package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;
import java.util.List;

/**
 * A list of recommended users (the recommend, nearby and star lists of the home screen).
 */
public class RecommandData {

    private List<AnchorEntity> data;

    public List<AnchorEntity> getData() {
        return data;
    }
}
