// Stand-in for the @PermissionGrant annotation of com.zhy MPermissions the app was built with.
// Marks the method to run when the permissions of the given request code are granted; the
// checked-in X$$PermissionProxy classes do the actual routing.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGrant {
    /** The request code. */
    int value();
}
