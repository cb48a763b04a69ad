/*
 * Holds the enum of scale modes that a video view can be set to.
 */
package com.zalsaza.live;

public class YCConstant {
    public enum ScaleMode {
        AspectFit, ClipToBounds, FillParent
    }
}
