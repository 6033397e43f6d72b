/*
 * Mutable holder pairing two public integers, what and extra, with no behavior.
 */
package com.huawei.odin.plugable.livevideo.logic.data;

public class PlayerInfo {
    public int what;
    public int extra;
}
