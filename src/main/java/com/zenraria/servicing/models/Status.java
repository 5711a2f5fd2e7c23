/*
 * Serializable status entry, used for both the status option lists and the status history lists,
 * with fields for notes, images and customer sign-off.
 */
package com.zenraria.servicing.models;

import java.io.Serializable;
import java.util.List;

public class Status implements Serializable {
    public String id;
    public String title;
    /**
     * Fallback colour used until a value is assigned.
     */
    public String color = "#ec4800";
    public String status;
    public String jobId;

    public String date;

    public boolean isExpanded = false;

    public String jobStatusId;

    public String notes;
    public String note;
    public List<String> images;
    public String customerName;
    public String customerNote;
    public String signatureAttachment;

    public String value;

    public Status() {

    }

    public Status(String status, String date) {
        this.status = status;
        this.date = date;
    }
}
