/*
 * Holds one achievement's text and its id as Gson fills them from JSON; both stay null when the
 * JSON omits their keys, and nothing here checks them.
 */
package com.britedor.rest.response.achievements;

import com.google.gson.annotations.SerializedName;

public class AchievementResponse {

    @SerializedName("achievement")
    private String achievement;

    @SerializedName("achievement_id")
    private String achievementId;


    public String getAchievement() {
        return achievement;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }
}
