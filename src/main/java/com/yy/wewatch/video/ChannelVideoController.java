/*
 * Links incoming remote video streams to two video layouts and unlinks them when they close.
 * onStreamInfo is the single entry point. An arriving stream takes the free slot that matches its
 * own flag, and a closing stream frees the slot it held. The streams map and the two slot ids are
 * the shared state, with 0 meaning a slot is empty. release unlinks whatever is still in the map.
 */
package com.yy.wewatch.video;

import com.yy.wewatch.custom.live.LinkMicController;
import com.yy.wwbase.util.Logger;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCVideoViewLayout;

import java.util.HashMap;

/**
 * Shows the remote video streams of a live room in two layouts: the owner's stream in the first,
 * a stream of anyone else (a viewer on link-mic) in the second. A stream is linked to its layout's
 * view when it arrives (state 1) and unlinked when it closes (state 3).
 */
public class ChannelVideoController {
    public LinkMicController linkMicController;
    /** stream id -> user group id of each stream linked to a layout */
    public final HashMap<Long, Long> streams = new HashMap<Long, Long>();
    public long firstStreamId;
    public long secondStreamId;
    private final YCVideoViewLayout firstLayout;
    private final YCVideoViewLayout secondLayout;

    public ChannelVideoController(YCVideoViewLayout first, YCVideoViewLayout second) {
        firstLayout = first;
        secondLayout = second;
    }

    public void onStreamInfo(YCMessage.VideoStreamInfo info, boolean own) {
        Logger.info("ChannelVideoController", "stream " + info.streamId + " state " + info.state + " own " + own);
        // A stream already in the map is skipped, so a repeated state-1 report does not link it
        // twice.
        if (info.state == 1 && !streams.containsKey(info.streamId)) {
            // Only one own stream is shown; another one while firstStreamId is set falls through
            // to the return below and is not tracked.
            if (own && firstStreamId == 0L) {
                firstStreamId = info.streamId;
                firstLayout.getExistingView().linkToStream(info.userGroupId, info.streamId);
            } else if (!own && secondStreamId == 0L && secondLayout != null) {
                secondStreamId = info.streamId;
                secondLayout.getExistingView().linkToStream(info.userGroupId, info.streamId);
            } else {
                // Returning here keeps an unshown stream out of the map, so its later close report
                // is ignored as well.
                return;
            }
            streams.put(info.streamId, info.userGroupId);
        } else if (info.state == 3 && streams.containsKey(info.streamId)) {
            // The map returns the user group the stream was linked with, which the unlink call
            // needs.
            long group = streams.remove(info.streamId);
            if (info.streamId == firstStreamId) {
                firstLayout.getExistingView().unLinkFromStream(group, info.streamId);
                firstStreamId = 0L;
            } else if (info.streamId == secondStreamId) {
                secondLayout.getExistingView().unLinkFromStream(group, info.streamId);
                secondStreamId = 0L;
            }
        }
    }

    /** Unlinks the streams still shown; the caller then clears the ids. */
    public void release() {
        for (Long id : streams.keySet()) {
            // Only the two slots put ids in the map, so any id that is not firstStreamId is taken
            // to be in the second layout.
            YCVideoViewLayout layout = id == firstStreamId ? firstLayout : secondLayout;
            layout.getExistingView().unLinkFromStream(streams.get(id), id);
        }
    }
}
