/*
 * Mutable holder grouping an integer code, a string and an extra integer, with no behavior.
 */
package com.huawei.odin.plugable.livevideo.logic.data;

public class PlayerError {
    public int errorcode;
    public String str;
    public int extra;
}
