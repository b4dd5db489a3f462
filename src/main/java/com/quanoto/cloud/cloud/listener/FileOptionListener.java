/*
 * Callbacks for actions on a single file in a list; each one receives the position of the item
 * acted on.
 */
package com.quanoto.cloud.cloud.listener;

/**
 * 文件单个操作 监听接口
 */

public interface FileOptionListener {
    void delete(int position);

    void share(int position);

    void save(int position);

    void fileClick(int position);

    void download(int position);

    void more(int position);
}
