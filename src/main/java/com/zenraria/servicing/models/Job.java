/*
 * Serializable job summary as read by Gson, with the full form nested under details.
 */
package com.zenraria.servicing.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Job implements Serializable {

    /**
     * Gson reads this from the key spelled exactly as in the annotation.
     */
    @SerializedName("detaills")
    public Form details;

    @SerializedName("job_id")
    public String id;

    @SerializedName("job_card_id")
    public String cardId;

    @SerializedName("company_name")
    public String companyName;


    public String created;
    public String delivered;
}
