/*
 * Handles the reply to one audience-list page request. A successful reply is parsed into users by
 * the controller and inserted into the session at the index captured when the request was made. A
 * network failure only shows a generic error.
 */
package com.yy.wewatch.custom.live;

import java.util.ArrayList;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class AudienceListCallback implements ResponseCallback {
  final LiveController controller;
  /**
   * Insertion position handed to session.insertItems; it is the page index that was passed to
   * syncAudienceList.
   */
  final int index;

  AudienceListCallback(LiveController paramLiveController, int paramInt) {
    this.controller = paramLiveController;
    this.index = paramInt;
  }

  @Override
  public final void onSuccess(String paramString) {
    Logger.info("WW", "onSuccess syncAudienceList");
    // A reply that arrives after the user left is dropped, so no rows are added to a cleared
    // session.
    if (!this.controller.session.hasCurrent()) {
      Logger.info("WW", "user has quited session!");
      return;
    }
    // parseMembers never returns null; on a rejected or malformed reply it returns an empty list,
    // and that empty list is passed on.
    ArrayList<UserInfo> localArrayList = this.controller.parseMembers(paramString);
    this.controller.session.insertItems(localArrayList, this.index);
  }

  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
    int i = -1;
    // No server code exists for a transport failure, so -1 is passed along with the throwable.
    ApiErrorHandler.getInstance().showError(this.controller.context, i, paramThrowable);
  }
}
