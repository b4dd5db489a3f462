// Stand-in for the PermissionProxy interface of com.zhy MPermissions the app was built with,
// implemented by the checked-in X$$PermissionProxy classes.
package com.zhy.m.permission;

/**
 * Routes a permission result of {@code source} to its annotated methods by request code.
 */
public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
