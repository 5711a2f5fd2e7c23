/*
 * Serializable envelope that Gson fills from a server reply; keys absent from a reply leave their
 * fields null, or false for status.
 */
package com.zenraria.servicing.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RemoteResponse implements Serializable {

    public User user;

    public List<Row> rows;

    public Form data;

    public boolean status;

    @SerializedName("msg")
    public String message;

    public List<Volt> volts;

    public String[] companies;

    @SerializedName("status_list")
    public List<Status> statusMaster;
}
