/*
 * Holds two int counts, totalActive and totalDeactive, readable as public fields or through
 * getters.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Object;

public class ActiveDeactiveData {
    public int getTotalActive() {
        return totalActive;
    }

    public int totalActive;

    public int getTotalDeactive() {
        return totalDeactive;
    }

    public int totalDeactive;
}
