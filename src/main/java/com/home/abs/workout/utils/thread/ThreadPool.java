/*
 * Bundles an immediate-task pool of low-priority threads, an optional scheduled pool for delayed
 * and repeating tasks, a Handler on the main Looper for UI work, and a started QueueThread.
 * Repeating tasks are tracked in futureMap under a lock so that the same runnable is scheduled
 * once and can later be cancelled.
 */
package com.home.abs.workout.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPool {
	//空闲时间60s
	private final static Long KEEP_ALIVE_SECONDS = 60L;
	private ExecutorService executor;
	private ScheduledThreadPoolExecutor scheduledExecutor;
	//普通handler
	private Handler handler;
	private QueueThread queueThread;
	private Map<Integer, Object> futureMap = new HashMap<Integer, Object>();
	private Object lock = new Object();

	/**
	 * 创建普通的线程池
	 */
	public ThreadPool(int coreThreadSize, int maximumThreadSize, int scheduledThreadSize) {
		// The queue is unbounded, so the pool never grows past coreThreadSize threads; extra tasks
		// wait in the queue.
		executor = new ThreadPoolExecutor(coreThreadSize,// 核心线程数
				maximumThreadSize,// 最大线程数
				KEEP_ALIVE_SECONDS,// 线程的空闲时间
				TimeUnit.SECONDS, // 空闲时间的单位
				new LinkedBlockingQueue<Runnable>(),// 线程池中的队列
				new PriorityThreadFactory(Thread.MIN_PRIORITY));// 线程优先级
		if (scheduledThreadSize > 0) {
			scheduledExecutor = new ScheduledThreadPoolExecutor(scheduledThreadSize);
		}
		handler = new Handler(Looper.getMainLooper());
		queueThread = new QueueThread(TaskExecutor.class.getName());
		queueThread.start();
	}

	/**
	 * 普通直接执行一个runnable
	 */
	public void executeTask(Runnable runnable) {
		if (runnable != null) {
			executor.execute(runnable);
		}
	}

	public void scheduleTask(long delayInMillisecond, Runnable runnable) {
		if (runnable != null) {
			scheduledExecutor.schedule(runnable, delayInMillisecond, TimeUnit.MILLISECONDS);
		}

	}
	/**
	 * 按固定延时重复执行task，同一个runnable只添加一次
	 */
	public void scheduleTaskAtFixedRateIncludingTaskRunningTime(long initialDelayMilliseconds, long intervalDelayMilliseconds,
			Runnable runnable) {
		if (runnable != null) {
			synchronized (lock) {
				// The key is the runnable's hashCode, so scheduling the same runnable again is
				// ignored until removeScheduledTask drops it.
				if (!futureMap.containsKey(runnable.hashCode())) {
					// Fixed delay means each wait starts after the previous run finishes: with a
					// 1000 ms interval and a 300 ms task, runs begin about 1300 ms apart.
					ScheduledFuture<?> future = scheduledExecutor.scheduleWithFixedDelay(runnable, initialDelayMilliseconds,
							intervalDelayMilliseconds,
							TimeUnit.MILLISECONDS);
					futureMap.put(runnable.hashCode(), future);
				}
			}
		}
	}

	public boolean removeScheduledTask(Runnable runnable) {
		boolean result = false;
		if (runnable != null) {
			synchronized (lock) {
				if (futureMap.containsKey(runnable.hashCode())) {
					ScheduledFuture<?> future = (ScheduledFuture<?>) futureMap.get(runnable.hashCode());
					// cancel(true) also interrupts a run in progress; the entry is then removed so
					// the runnable can be scheduled again.
					future.cancel(true);
					futureMap.remove(runnable.hashCode());
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 将task 提交到ui线程
	 */
	public void runTaskOnUiThread(Runnable runnable) {
		if (runnable != null) {
			handler.post(runnable);
		}
	}

}
