/*
 * Serializable user profile carried in a server reply.
 */
package com.zenraria.servicing.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    public String name;
    public String image;
    public String username;
    public String branch;

    /**
     * The id is read from the key usr_id.
     */
    @SerializedName("usr_id")
    public String id;

}
