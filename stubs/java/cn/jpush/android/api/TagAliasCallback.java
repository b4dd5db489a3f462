// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), the answer to an alias/tag call.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Receives the result of {@link JPushInterface#setAlias} or {@link JPushInterface#setAliasAndTags}
 * on the main thread. code 0 means success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
