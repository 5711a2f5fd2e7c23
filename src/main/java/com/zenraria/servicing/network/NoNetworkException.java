/*
 * IOException that marks a missing connection; Remote checks for this type to pick its no-network
 * message.
 */
package com.zenraria.servicing.network;

import java.io.IOException;

public class NoNetworkException extends IOException {
    @Override
    public String getMessage() {
        return "Internet not fount ... Enable packet data or Wifi and retry";
    }
}
