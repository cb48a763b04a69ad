/*
 * Holds the Protrait, Image and Voice cache subfolder names, each placed between slashes.
 */
package com.melvirex.duowan.mobile.im.media;

public final class MediaPaths
{
    private static String protraitDir() {
        return "/Protrait/";
    }
    private static String imageDir() {
        return "/Image/";
    }
    private static String voiceDir() {
        return "/Voice/";
    }
}
