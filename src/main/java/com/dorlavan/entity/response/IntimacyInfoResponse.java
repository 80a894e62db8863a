package com.dorlavan.entity.response;

import com.dorlavan.entity.Intimacy;
import com.dorlavan.entity.IntimacyLevelData;
import java.util.List;

/**
 * The intimacy of the current user with a chat partner, all intimacy levels, and the text that
 * explains how to level up.
 */
public class IntimacyInfoResponse {

    private Intimacy intimacy;
    private List<IntimacyLevelData> levels;
    private String info;

    public Intimacy getIntimacy() {
        return intimacy;
    }

    public List<IntimacyLevelData> getLevels() {
        return levels;
    }

    public String getInfo() {
        return info;
    }
}
