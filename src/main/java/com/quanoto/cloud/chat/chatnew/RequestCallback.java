/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.quanoto.cloud.chat.chatnew;

public interface RequestCallback {
}
