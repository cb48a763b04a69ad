/*
 * Runnable that TaskQueue posts to run one native task by its id, unless a matching id is found in
 * the queue's shared cancel list when the task starts.
 */
package com.zalsaza.live.utils;

import com.yy.wwbase.util.Logger;

class RunningTask implements Runnable
{
    private long id;
    private int callback;
    private int context;
    private int priority;
    final TaskQueue queue;

    public RunningTask(TaskQueue q, long id, int callback, int context, int priority)
    {
        queue = q;
        this.id = id;
        this.callback = callback;
        this.context = context;
        this.priority = priority;
    }

    @Override
    public void run()
    {
        if(!queue.mCancelList.contains(Long.valueOf(id)))
            queue.RunTask(id, callback, context, priority);
        else
        {
            Logger.debug(this, "--->>>TaskQueue: Task %d has been canceled", id);
            // Removing the id means one cancel suppresses one run of that id; the entry stays
            // until such a run happens.
            queue.mCancelList.remove(Long.valueOf(id));
        }
    }
}
