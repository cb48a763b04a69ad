package com.yy.yyappupdate.query;

import com.yy.yyappupdate.callback.model.Message2;

/**
 * Runs on the dispatcher: it may mark the task as queried, then passes the code and the current
 * note to the listener.
 */
final class ResultNotifier2 implements Runnable
{
  final QueryTask owner;
  final boolean accepted;
  final int resultCode;

  ResultNotifier2(QueryTask owner, boolean accepted, int resultCode)
  {
    this.owner = owner;
    this.accepted = accepted;
    this.resultCode = resultCode;
  }

  @Override
  public final void run()
  {
    // Only successful parses pass true, so the state changes to STATE_QUERIED only after a reply
    // has been accepted.
    if (accepted) {
      owner.config.state = ReportTask2.STATE_QUERIED;
    }

    if (owner.listener != null)
      owner.listener.onMessage(resultCode, new Message2(owner.config.info.note));
  }
}
