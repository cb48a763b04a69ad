package com.yy.wewatch.listener;

import java.util.ArrayList;

/**
 * PublishController's callbacks: room creation, location, session info, bulletins, sync and media
 * notices.
 */
public abstract interface ShareCallback {

    public abstract void onShareStart();

    /**
     * result is 0 or -1; title and location are the values sent.
     */
    public abstract void onSessionInfoUpdated(int result , String title , String location);

    public abstract void onChatText(String text);

    public abstract void onShareCancel();

    public abstract void onLocationState(int result);

    public abstract void onCreateLiveRoom(int result);

    public abstract void onVideoLinkInfo();

    public abstract void onAudioSpeakerState(int state);

    public abstract void onVideoPublishStatus(int status);

    public abstract void onUplinkLoss(int state);

    public abstract void onSyncInfo(int state);

    public abstract void onMediaCommand(int command);

    public abstract void onPublishOrUpdateBulletins(int result , ArrayList<String> bulletins);
}
