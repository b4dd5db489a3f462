// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

/**
 * An answer with a code other than 200. The message is shown to the user by the app, so it is
 * written in the app's language.
 */
public class ApiError extends Exception {

    private static final long serialVersionUID = 1L;

    /** Any other code makes the app call onError(message). */
    public static final int FAILED = 400;
    /** The app logs out (AppContext.forceLogin). */
    public static final int TOKEN_INVALID = -10001;
    /** The app opens the forced-update screen with data as its VersionBean. */
    public static final int UPDATE_FORCE = -10000;

    public final int code;
    public final Object data;

    public ApiError(String message) {
        this(FAILED, message);
    }

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
