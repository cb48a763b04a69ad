/*
 * Base class holding an update run's progress number and the information the run has gathered.
 */
package com.yy.yyappupdate;

/**
 * The state of one update run, shared by its query, download and install steps.
 */
public abstract class BaseTask {

    /**
     * 0 new, 1 query succeeded, 2 APK downloaded; each step needs the one before.
     */
    public int state;

    public UpdateInfo info;
}
