/*
 * Stand-in for the player core (org.media.playercore, a native library that can't be had here):
 * one track of the playing media.
 */
package org.media.playercore;

public class TrackInfo {
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;

    public int Type;
    public int Width;
    public int Height;
    public int Bitrate;
}
