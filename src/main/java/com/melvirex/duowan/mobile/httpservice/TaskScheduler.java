/*
 * Keeps the tasks for one request class in per-priority queues and feeds them to its own
 * HttpExecutor. The next queue is picked at random, with odds in proportion to its priority value.
 * schedule() sends requests of the configured class into the queues and requests of the configured
 * cancel class out of them. start() must run before schedule(), because start() builds every
 * collection and the executor.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Looper;

import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.LifecycleListener;
import com.melvirex.duowan.mobile.utils.Log2;
import com.melvirex.duowan.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler implements LifecycleListener {
    Looper looper = null;
    private Class<?> requestClass = null;
    private Class<?> cancelClass = null;
    private BlockingQueue<Runnable> workQueue = null;
    private HttpExecutor executor = null;
    /**
     * Holds one RequestGroup per priority, created when the first request with that priority
     * arrives. Groups are removed only by stop().
     */
    private HashMap<YyHttpRequestWrapper.YyHttpRequestPriority, RequestGroup> queuesByPriority = null;
    /**
     * Holds the tasks handed to the executor. findTaskWithContext searches only this list, while
     * findTaskByUrl searches only the queues.
     */
    ArrayList<HttpTask> executingTasks = null;
    private ArrayList<RequestGroup> weightedQueues = null;
    private Random random = null;
    private YyHttpServiceHandler handler = null;
    private static final String TAG = "YyHttpServiceImpl";

    public TaskScheduler(Looper looper, Class<?> requestClass, Class<?> cancelClass) {
        this.looper = looper;
        this.requestClass = requestClass;
        this.cancelClass = cancelClass;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
        // Resuming restarts submission of queued tasks, while pausing stops nothing.
        tryExecuteNextTask();
    }

    @Override
    public final void onDestroy() {
    }

    public final void start() {
        Log2.verbose("YyHttpServiceImpl", "onStart");
        initialize();
    }

    private void initialize() {
        // tryExecuteNextTask stops submitting as soon as one task waits in this queue of 8, so
        // pending work stays mostly in the priority queues.
        this.workQueue = new LinkedBlockingQueue(8);
        this.executor = new HttpExecutor(TimeUnit.SECONDS, this.workQueue);
        this.queuesByPriority = new HashMap<>();
        this.executingTasks = new ArrayList<>();
        this.weightedQueues = new ArrayList<>();
        this.random = new Random();
        this.handler = new YyHttpServiceHandler(this);
        this.executor.setResultHandler(this.handler);
    }

    public final void stop() {
        Log2.verbose("YyHttpServiceImpl", "onStop");
        this.executor.shutdown();
        // Queued tasks are dropped, but tasks already submitted still run under shutdown().
        this.queuesByPriority.clear();
    }

    private void scheduleRequest(RequestBase requestBase) {
        Log2.info("YyHttpServiceImpl", "%s.schedule", this);
        Log2.info("YyHttpServiceImpl", "mUrl: %s", requestBase.url);
        Log2.debug("YyHttpServiceImpl", "mPriority: %s", requestBase.priority);
        Log2.debug("YyHttpServiceImpl", "mRetryCount: %d", Integer.valueOf(requestBase.retryCount));
        Log2.debug("YyHttpServiceImpl", "mContextObject: %s", requestBase.contextObject);
        RequestGroup requestGroup = this.queuesByPriority.get(requestBase.priority);
        if (requestGroup == null) {
            requestGroup = new RequestGroup(requestBase.priority);
            this.queuesByPriority.put(requestBase.priority, requestGroup);
        }
        // If a running task has the same url (and equal result data when a context is given), the
        // request is dropped, but tryExecuteNextTask below still runs.
        if (findTaskWithContext(requestBase.url, requestBase.contextObject) == null) {
            // A queued task for the same url is taken out and re-queued at the front
            HttpTask task = findTaskByUrl(requestBase.url);
            if (task == null) {
                task = HttpTask.create(requestBase);
            } else {
                // Removing the task first moves it into the new request's priority group rather
                // than leaving a copy in the old one.
                task.removeFromQueue();
            }
            task.attach(requestGroup);
            task.enqueueFront();
            task.setRetryCount(requestBase.retryCount);
            // Lookups by url compare against the request url stored here.
            task.setRequestUrl(requestBase.url);
            task.copyFromWrapper(requestBase);
        } else {
            Log2.verbose(this, "task is executing, ignore this request. %s", requestBase.url);
        }
        tryExecuteNextTask();
        Log2.verbose("YyHttpServiceImpl", "download Exit:");
    }

    private void cancelRequest(CancelRequestBase cancelRequestBase) {
        // Only queued tasks are found, so a cancel does not stop a task already handed to the
        // executor.
        HttpTask task = findTaskByUrl(cancelRequestBase.url);
        if (task != null) {
            task.removeFromQueue();
            task.detach();
        }
    }

    public final void schedule(Object request) {
        // The exact class is compared, so a subclass of the configured class is ignored.
        if (request.getClass().equals(this.requestClass)) {
            scheduleRequest((RequestBase) request);
        }
        if (request.getClass().equals(this.cancelClass)) {
            cancelRequest((CancelRequestBase) request);
        }
    }

    private HttpTask findTaskByUrl(String url) {
        for (RequestGroup requestGroup : this.queuesByPriority.values()) {
            for (int i = 0; i < requestGroup.requests.size(); i++) {
                HttpTask httpTask = requestGroup.requests.get(i);
                // Assumes every queued task has a non-null request url, or this throws.
                if (httpTask.getRequestUrl().equals(url)) {
                    return httpTask;
                }
            }
        }
        return null;
    }

    public final boolean isExecuting(String url) {
        // With a null context, any running task for the url matches.
        return findTaskWithContext(url, null) != null;
    }

    private boolean isExecutingWithContext(String url, Object context) {
        return findTaskWithContext(url, context) != null;
    }

    private HttpTask findTaskWithContext(String url, Object context) {
        for (int i = 0; i < this.executingTasks.size(); i++) {
            HttpTask httpTask = this.executingTasks.get(i);
            String requestUrl = httpTask.getRequestUrl();
            if (CollectionUtils.isNullOrEmpty(requestUrl)) {
                Log2.error(this, "Null url in http request.");
            } else if (context != null ? context.equals(httpTask.getResult().data) && StringUtils.isEqual(requestUrl, url) : StringUtils.isEqual(requestUrl, url)) {
                return httpTask;
            }
        }
        return null;
    }

    final void tryExecuteNextTask() {
        HttpTask task;
        Log2.verbose("YyHttpServiceImpl", "tryExecuteNextTask Enter:");
        Log2.debug("YyHttpServiceImpl", "mWorkQueue size: %d", Integer.valueOf(this.workQueue.size()));
        // Keeps taking tasks while the executor's queue is empty. A submit that starts a new core
        // thread leaves the queue empty and the loop goes on, while the first task left waiting in
        // the queue ends the loop.
        while (this.workQueue.size() == 0) {
            task = takeTask();
            if (task == null) {
                Log2.debug("YyHttpServiceImpl", "no task valid, break!");
                break;
            } else {
                Log2.debug("YyHttpServiceImpl", "sumit task: %s", task);
                // After stop(), the task has already been taken off its queue, so it is only
                // logged here and not put back.
                if (!this.executor.isShutdown()) {
                    // Passing the task as the result makes the FutureTask's get() return it, which
                    // HttpExecutor.afterExecute casts back to HttpTask.
                    this.executor.submit(task, task);
                    Log2.verbose("YyHttpServiceImpl", "mExecutingTaskList add:");
                    this.executingTasks.add(task);
                } else {
                    Log2.error("YyHttpServiceImpl", "add task to mTaskExecutor" + task.toString());
                }
            }
        }
        Log2.verbose("YyHttpServiceImpl", "tryExecuteNextTask Exit:");
    }

    // Picks a non-empty queue at random, weighted by its priority value, and takes its first task
    private HttpTask takeTask() {
        HttpTask httpTask;
        Log2.verbose("YyHttpServiceImpl", "takeTask Enter:");
        this.weightedQueues.clear();
        int totalWeight = 0;
        for (RequestGroup requestGroup : this.queuesByPriority.values()) {
            if (requestGroup.requests.size() > 0) {
                totalWeight += requestGroup.priority.getValue();
                // For example, groups A and B with values 3 and 1 give the list [A,A,A,B] and
                // totalWeight 4, so nextInt(4) picks A three times in four. A group whose value is
                // 0 is never picked.
                for (int i2 = 0; i2 < requestGroup.priority.getValue(); i2++) {
                    this.weightedQueues.add(requestGroup);
                }
            }
        }
        // totalWeight is zero when every queue is empty, and the null returned then makes
        // tryExecuteNextTask stop.
        if (totalWeight > 0) {
            RequestGroup selectedGroup = this.weightedQueues.get(this.random.nextInt(totalWeight));
            httpTask = selectedGroup.requests.get(0);
            httpTask.removeFromQueue();
            Log2.debug("YyHttpServiceImpl", "take away task: %s  from queue %s", httpTask, selectedGroup.priority);
            Log2.verbose("YyHttpServiceImpl", "takeTask Exit0:");
        } else {
            httpTask = null;
            Log2.verbose("YyHttpServiceImpl", "takeTask Exit1:");
        }
        this.weightedQueues.clear();
        return httpTask;
    }
}
