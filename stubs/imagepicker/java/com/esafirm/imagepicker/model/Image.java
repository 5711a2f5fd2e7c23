/*
 * Stand-in for the image picker library's picked image: the path of one captured picture.
 */
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
