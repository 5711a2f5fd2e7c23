/*
 * Serializable equipment and work details for a job form, all held as text, plus an error flag
 * that starts false.
 */
package com.zenraria.servicing.models;

import java.io.Serializable;

public class Technical implements Serializable {
    public String warrantyStatus, brandName, jobLocation,
            modelNo, hpKw, typeOfWork, volt,
            phase, hz, serialNo, fla , lra;
    
    public boolean hasError;

    
    public Technical() {
        hasError = false;
    }
}
