/*
 * Client platform sent as JSONServiceDTO platformTypeEnum, written by constant name.
 */
package com.prirerio.android.sdk.bean;

public enum PlatformTypeEnum {
    ANDROID, IOS
}
