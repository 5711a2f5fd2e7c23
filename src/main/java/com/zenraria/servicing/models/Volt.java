/*
 * Serializable id and value pair, received as a list in server replies.
 */
package com.zenraria.servicing.models;

import java.io.Serializable;

public class Volt implements Serializable {
    public String id;
    public String value;
}
