/*
 * A worker thread that takes items from its blocking queue one at a time and runs each Runnable in
 * order; any non-Runnable item ends the loop, and interrupts are ignored.
 */
package com.home.abs.workout.utils.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 线程调度器
 * 
 */
public class QueueThread extends Thread {
	
	private BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

	public QueueThread() {
	}
	/**
	 * 设置线程的name
	 */
	public QueueThread(String name) {
		this();
		setName(name);
	}

	@Override
	public void run() {
		while(true){
			try{
				Object obj= queue.take();
				if(obj instanceof Runnable){
					((Runnable)obj).run();
				}else{
					break;
				}
			}catch (InterruptedException e) {
			}
		}
	}

}
