/*
 * One element of LevelWiseTeamCountResponse's data array, read by Gson from the keys level,
 * activeCount and deActiveCount; a missing key leaves its int at 0.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Active and deactive member counts of one team level.
 */
public class DataPoolCount {
    @Expose
    @SerializedName("level")
    int level;
    @Expose
    @SerializedName("activeCount")
    int activeCount;
    @Expose
    @SerializedName("deActiveCount")
    int deActiveCount;

    public int getLevel() {
        return level;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public int getDeActiveCount() {
        return deActiveCount;
    }
}
