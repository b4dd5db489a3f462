/*
 * Empty class that declares no fields or methods of its own.
 */
package com.quanoto.cloud.discovery.bean;

public class CoverChangeEvent {
}
