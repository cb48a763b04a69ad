/*
 * One callback with no arguments; whoever implements it closes itself when it fires.
 */
package com.yy.wewatch.callback;

/**
 * Told when the account is logged out by the server, so that a screen can close itself.
 */
public interface CloseListener
{
  void onClose();
}
