/*
 * Mutable holder for a width and height pair; nothing checks that either is positive.
 */
package com.huawei.odin.plugable.livevideo.logic.data;

public class PlayerVideoSize {
    public int width;
    public int height;
}
