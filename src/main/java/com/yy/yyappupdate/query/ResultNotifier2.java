package com.yy.yyappupdate.query;

import com.yy.yyappupdate.callback.model.Message2;

/**
 * Runs on the dispatcher: it may mark the task as forced, then passes the code and the current
 * note to the listener.
 */
final class ResultNotifier2 implements Runnable
{
  final QueryTask owner;
  final boolean forced;
  final int resultCode;

  ResultNotifier2(QueryTask paramQueryTask, boolean paramBoolean, int paramInt)
  {
    owner = paramQueryTask;
    forced = paramBoolean;
    resultCode = paramInt;
  }

  @Override
  public final void run()
  {
    // Only successful parses pass true, so the state changes to STATE_FORCED only after a reply
    // has been accepted.
    if (forced) {
      owner.config.state = ReportTask2.STATE_FORCED;
    }

    if (owner.listener != null)
      owner.listener.onMessage(resultCode, new Message2(owner.config.info.note));
  }
}
