// Stand-in for the @PermissionDenied annotation of com.zhy MPermissions the app was built with.
// Marks the method to run when a permission of the given request code is refused; the
// checked-in X$$PermissionProxy classes do the actual routing.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    /** The request code. */
    int value();
}
