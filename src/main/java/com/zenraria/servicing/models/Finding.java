/*
 * Serializable record for one inspection finding, holding its text, attached images, UI state
 * flags and status fields that Gson fills from snake_case JSON keys. The validation methods check
 * that title, description and recommendation are filled and, except for hasValueError, that at
 * least one image is attached.
 */
package com.zenraria.servicing.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Finding implements Serializable {

    public String name;
    public String id;
    public String title;
    public String description;
    public String recommendation;
    public boolean isExpanded = false;
    public List<ImageModel> images = new ArrayList<>();
    public String image;
    public boolean doValidation = false;
    public boolean hasError = false;
    /**
     * Kept as text, not a boolean; isRemovable() turns it into a flag.
     */
    public String isRemovable = "false";
    public String fileName;

    public Finding() {

    }

    /**
     * Builds a finding carrying only an id, a status and a time; title, description and
     * recommendation stay null, so the validation methods report it as having errors.
     */
    public Finding(String id, String statusId, String dateTime) {
        this.id = id;
        this.statusId = statusId;
        this.dateTime = dateTime;
    }

    @SerializedName("status_name")
    public String statusName;

    @SerializedName("status_color")
    public String statusColor;

    @SerializedName("status_id")
    public String statusId;

    public String dateTime;

    @SerializedName("status_history")
    public List<Status> statusHistories;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean hasImage() {
        return image != null && !image.isEmpty();
    }

    public boolean hasAnyEmptyProperty() {
        return TextUtils.isEmpty(title) ||
            TextUtils.isEmpty(description) ||
            TextUtils.isEmpty(recommendation) ||
            images == null ||
            images.size() == 0;
    }

    public boolean hasError() {
        return TextUtils.isEmpty(title) ||
            TextUtils.isEmpty(description) ||
            TextUtils.isEmpty(recommendation) ||
            images == null ||
            images.size() == 0;
    }

    /**
     * Same as hasError without the image check, so a finding with its text filled but no images
     * passes here.
     */
    public boolean hasValueError() {
        return TextUtils.isEmpty(title) ||
            TextUtils.isEmpty(description) ||
            TextUtils.isEmpty(recommendation);
    }

    public boolean isInvalid() {
        return hasAnyEmptyProperty();
    }

    /**
     * Only the exact lowercase text "true" counts; "True" or "1" give false.
     */
    public boolean isRemovable() {
        return isRemovable.equals("true");
    }
}
