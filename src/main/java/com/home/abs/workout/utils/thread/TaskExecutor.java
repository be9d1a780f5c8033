package com.home.abs.workout.utils.thread;

/**
 * 线程池 组件
 */
public class TaskExecutor {
	private static ThreadPool instance = null;

	/**
	 * Double-checked lazy creation. The pool has four core threads, at most eight, and two
	 * scheduler threads.
	 */
	private static ThreadPool getPool() {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null) {
					instance = new ThreadPool(4, 8, 2);
				}
			}
		}
		return instance;
	}

	public static void run(Runnable runnable) {
		getPool().executeTask(runnable);
	}
	/**
	 * 延时 执行一次
	 * 相当于 延时Task
	 * 
	 * @param delayInMilliseconds  delay的毫秒值
	 */
	public static void schedule(long delayInMilliseconds, Runnable runnable) {
		getPool().scheduleTask(delayInMilliseconds, runnable);
	}
	/**
	 * 延时 重复执行
	 * task 执行的时间 也包括进 延时时间
	 * 重复执行的延时间间隔是 task执行时间+上次间隔 所以 所以 实际时间会有偏差
	 * 
	 * @param initialDelayMilliseconds delay的毫秒值
	 * @param intervalDelayMilliseconds interval的毫秒值
	 */
	public static void scheduleTaskAtFixedRateIncludingTaskRunningTime(long initialDelayMilliseconds,
			long intervalDelayMilliseconds, Runnable runnable) {
		// A runnable already scheduled here is ignored until removeScheduledTask drops it.
		getPool().scheduleTaskAtFixedRateIncludingTaskRunningTime(initialDelayMilliseconds, intervalDelayMilliseconds, runnable);
	}
	/**
	 * 删除一个重复的task
	 * @return  删除成功返回true 
	 */
	public static boolean removeScheduledTask(Runnable runnable) {
		// Cancelling interrupts a run that is in progress.
		return getPool().removeScheduledTask(runnable);
	}
	/**
	 * 将任务 post到ui线程执行
	 */
	public static void runOnUiThread(Runnable runnable) {
		getPool().runTaskOnUiThread(runnable);
	}

}
