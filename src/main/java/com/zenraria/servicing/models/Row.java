package com.zenraria.servicing.models;

import com.zenraria.servicing.R;

/**
 * One list row; its type picks the holder in RowAdapter (1 finding form, 2 add button, 3 action
 * button, 4 space, 5 job, 6 finding accordion). Job rows come from the server as
 * {"type": 5, "job": {...}}.
 */
public class Row {
    int type;
    Finding finding;
    Job job;
    String title;
    /**
     * A colour resource id; 0 means none was set.
     */
    int color;
    String image;

    public Row(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Finding getFinding() {
        return finding;
    }

    public void setFinding(Finding finding) {
        this.finding = finding;
    }

    public Job getJob() {
        return job;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Rows without a colour of their own use colorPrimary.
     */
    public int getColor() {
        return color == 0 ? R.color.colorPrimary : color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }
}
