/*
 * Creates non-daemon threads with a fixed priority and names like security-pool-1-thread-2, where
 * the pool number is shared by all factories and the thread number counts per factory.
 */
package com.home.abs.workout.utils.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程优先级设置
 */
public class PriorityThreadFactory implements ThreadFactory {
	private static final AtomicInteger poolNumber = new AtomicInteger(1);
	private final ThreadGroup group;
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;
	private int priority = Thread.NORM_PRIORITY;

	public PriorityThreadFactory(int priority) {
		this.priority = priority;
		SecurityManager s = System.getSecurityManager();
		group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
		namePrefix = "security-pool-" + poolNumber.getAndIncrement() + "-thread-";
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		// A new thread inherits daemon status from its creator, so it is cleared here; stack size
		// 0 means the default.
		if (t.isDaemon())
			t.setDaemon(false);
		t.setPriority(priority);
		return t;
	}
}
