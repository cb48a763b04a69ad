/*
 * An immutable value: the three figures are fixed in the constructor and only read back. From
 * getNetworkSpeedInfo, loss runs from 0 to 100 in steps of 20, and delay is 1000 when nothing
 * answered.
 */
package com.zalsaza.playersdk.model;

/** Delay and jitter in ms, packet loss in percent, towards one server. */
public class NetworkSpeedInfo {
    private final int delay;
    private final int jitter;
    private final int packetloss;

    public NetworkSpeedInfo(int delay, int jitter, int packetloss) {
        this.delay = delay;
        this.jitter = jitter;
        this.packetloss = packetloss;
    }

    public int getDelay() {
        return delay;
    }

    public int getJitter() {
        return jitter;
    }

    public int getPacketloss() {
        return packetloss;
    }
}
