// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

/**
 * One API endpoint. Returns the reply's data (a JSONObject, a list, a String, a Boolean …) or
 * throws {@link ApiError} for an answer with another code.
 */
public interface Handler {
    Object handle(Request req) throws ApiError;
}
