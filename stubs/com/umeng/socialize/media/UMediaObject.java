/*
 * Stand-in for the Umeng share SDK: anything the service can share.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
