package com.yy.wewatch.listener;

import java.util.ArrayList;

/**
 * Callbacks for the share flow and gift results; the share steps arrive from start through done.
 */
public abstract interface ShareCallback {

    public abstract void onShareStart();

    /**
     * typeId and type identify the share target, and json carries its payload.
     */
    public abstract void onShareData(int typeId , String type , String json);

    public abstract void onShareUrl(String resourceUrl);

    public abstract void onShareCancel();

    public abstract void onShareResult(int result);

    public abstract void onShareError(int resultId);

    public abstract void onShareDone();

    public abstract void onGiftSent(int resultId);

    public abstract void onGiftCount(int count);

    public abstract void onGiftTop(int top);

    public abstract void onGiftRank(int rank);

    public abstract void onGiftLimit(int limit);

    public abstract void onShareList(int typeId , ArrayList<String> childListStr);
}
