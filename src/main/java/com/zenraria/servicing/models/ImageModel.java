/*
 * Serializable pairing of an image id and image value; parentId starts as "-1" and type as "other"
 * until set.
 */
package com.zenraria.servicing.models;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String id;
    public String image;
    public String parentId = "-1";
    public String type = "other";

    public ImageModel(String id, String image) {
        this.id = id;
        this.image = image;
    }
}
