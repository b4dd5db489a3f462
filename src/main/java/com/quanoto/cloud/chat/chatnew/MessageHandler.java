/*
 * Keeps the RequestCallbackManager it is given; SocketHelper.init passes in the manager it keeps
 * itself.
 */
package com.quanoto.cloud.chat.chatnew;

public class MessageHandler {

    private RequestCallbackManager mCallbackManager;

    public MessageHandler(RequestCallbackManager callbackManager) {
        mCallbackManager = callbackManager;
    }
}
