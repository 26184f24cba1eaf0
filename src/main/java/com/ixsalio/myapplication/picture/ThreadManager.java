/*
 * Provides three lazily created shared pools (long, short, page). Each pool is created under its
 * own lock, so only one instance of each is ever built. A proxy stores the pool sizes and creates
 * its ThreadPoolExecutor on the first execute, and creates it again after stop(). cancel and
 * contains only see tasks that are still queued. The queue is unbounded, so extra tasks wait in it
 * and the pool never grows past its core thread count.
 */
package com.ixsalio.myapplication.picture;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述:线程管理器
 */
public class ThreadManager {
	/**
	 * Core thread counts. The long pool gets 5 core threads, a maximum of 20 and a 5000 ms
	 * keep-alive; the short pool gets 3, 12 and 5000 ms.
	 */
	private static final int mLongThreadSize = 5;
	private static final int mShortThreadSize = 3;
	private static final int mPageThreadSize = 2;
	private static final Object mLongLock=new Object();
	private static final Object mShortLock=new Object();
	private static final Object mPageLock=new Object();
	private static ThreadPoolProxy mLongPool;
	private static ThreadPoolProxy mPagePool;
	private static ThreadPoolProxy mShortPool;
	public static ThreadPoolProxy getLongPool(){
		synchronized (mLongLock){
			if (mLongPool == null) {
				mLongPool = new ThreadPoolProxy(mLongThreadSize, mLongThreadSize*4, 5 * 1000);
			}
			return mLongPool;
		}
	}
	public static ThreadPoolProxy getShortPool(){
		synchronized (mShortLock){
			if (mShortPool == null) {
				mShortPool = new ThreadPoolProxy(mShortThreadSize, mShortThreadSize * 4, 5 * 1000);
			}
			return mShortPool;
		}
	}
	public static ThreadPoolProxy getPagePool(){
		synchronized (mPageLock){
			if (mPagePool == null) {
				// Core and maximum are both 2; the keep-alive of 5 is read as milliseconds in
				// execute.
				mPagePool = new ThreadPoolProxy(mPageThreadSize, mPageThreadSize, 5);
			}
			return mPagePool;
		}
	}

	/**
	 * 线程池管理类
	 */

	public static class ThreadPoolProxy {
		private ThreadPoolExecutor mPool;
		private int mCorePoolSize;// 核心线程数
		private int mMaximumPoolSize;// 最大线程数
		private long mKeepAliveTime;// 空闲时长, 如果现在的线程数大于核心线程数,空闲的线程会等待新的任务到来的时长

		/**
		 * The constructor is private, so proxies are created only through the ThreadManager
		 * getters.
		 */
		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			super();
			this.mCorePoolSize = corePoolSize;
			this.mMaximumPoolSize = maximumPoolSize;
			this.mKeepAliveTime = keepAliveTime;
		}

		/**
		 * Drops tasks that are queued but not yet started; running tasks keep going. Before the
		 * first execute mPool is null, and the resulting exception is caught and printed.
		 */
		public void clearTask(){
			try {
				mPool.getQueue().clear();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		/**
		 * 执行任务,可执行普通的任务,也可执行可以产生反馈的异步任务
		 * @param run
		 */
		public synchronized void execute(Runnable run) {
			if (run == null) {
				return;
			}
			// 创建线程池
			if ((mPool == null)||mPool.isShutdown()) {
				// This runs on the first call and again after stop(). The queue is created outside
				// the try, so the retry below uses the same queue.
				LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
				try {
					mPool = new ThreadPoolExecutor(mCorePoolSize,// 核心线程数
							mMaximumPoolSize,// 最大线程数
							mKeepAliveTime, TimeUnit.MILLISECONDS, linkedBlockingQueue,// 安排任务用的队列;
							Executors.defaultThreadFactory(),// 线程工厂;
							new ThreadPoolExecutor.AbortPolicy());// 表示任务太多时的处理策略
				}catch (OutOfMemoryError e){
					// On OutOfMemoryError it requests a GC, waits 100 ms and tries once more; a
					// second error is not caught.
					System.gc();
					SystemClock.sleep(100);
					mPool = new ThreadPoolExecutor(mCorePoolSize,// 核心线程数
							mMaximumPoolSize,// 最大线程数
							mKeepAliveTime, TimeUnit.MILLISECONDS, linkedBlockingQueue,// 安排任务用的队列;
							Executors.defaultThreadFactory(),// 线程工厂;
							new ThreadPoolExecutor.AbortPolicy());// 表示任务太多时的处理策略
				}
			}
			// 执行任务
			try {
				// A task rejected by AbortPolicy, or hitting any other error, is printed and
				// dropped rather than thrown to the caller.
				mPool.execute(run);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		/**
		 * 取消任务
		 * @param run
		 */
		public synchronized void cancel(Runnable run) {
			// Only queued tasks can be removed; a task that has already started keeps running.
			if ((mPool != null)&&(!mPool.isShutdown() || mPool.isTerminating())) {
				mPool.getQueue().remove(run);
			}
		}

		/**
		 * 是否包含任务
		 * @param run
		 */
		public synchronized boolean contains(Runnable run) {
			return (mPool != null)&&(!mPool.isShutdown() || mPool.isTerminating())
					&& mPool.getQueue().contains(run);
		}

		/**
		 * shutdownNow interrupts running threads and discards queued tasks; the next execute
		 * creates a fresh executor.
		 */
		public void stop(){
			if ((mPool != null)&&(!mPool.isShutdown() || mPool.isTerminating())) {
				mPool.shutdownNow();
			}
		}
	}
}
