/*
 * Serializable aggregate of one job form: site, technical, customer and signature sections, the
 * findings list and job status data, with Gson mapping the snake_case keys to the annotated
 * fields.
 */
package com.zenraria.servicing.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Form implements Serializable {

    public long id;
    public SiteInfo siteInfo;
    public Technical technical;
    public Customer customer;
    public String date;

    public List<Finding> findings;

    public Customer signature;

    /**
     * No annotation, so Gson matches the key usr_id by the field name itself.
     */
    public String usr_id;

    @SerializedName("job_card_id")
    public String jobCardId;

    @SerializedName("job_id")
    public String jobId;

    @SerializedName("current_status")
    public String jobCurrentStatus;

    @SerializedName("status_list")
    public List<Status> statusMaster;

    @SerializedName("status_history")
    public List<Status> statusHistories;

}
