/*
 * Empty interface used as the value type stored by RequestCallbackManager.
 */
package com.quanoto.cloud.chat.chatnew;

public interface RequestCallbackNew {
}
