/*
 * Wraps a Bundle so it can be passed around as a single event object.
 */
package com.zenraria.servicing.models;

import android.os.Bundle;

public class MessageEvent {

    public Bundle bundle;

    public MessageEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
