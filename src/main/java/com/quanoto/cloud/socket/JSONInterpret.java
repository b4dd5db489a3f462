package com.quanoto.cloud.socket;

public interface JSONInterpret {
    /**
     * 解析data数据
     *
     * @param data
     */
    void interpret(String data);

    /**
     * request exception
     *
     * @param e
     */
    void networkException(Exception e);

    /**
     * launch progress
     */
    void launchProgress();

    /**
     * cancel progress
     */
    void cancelProgress();

    /**
     * no network
     */
    void noNetwork();
}
