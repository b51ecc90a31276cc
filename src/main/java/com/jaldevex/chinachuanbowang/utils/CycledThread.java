package com.jaldevex.chinachuanbowang.utils;

/**
 * Runs its task every period (the first time one period after start), until _stop() is called.
 */
public class CycledThread extends Thread {

	private Runnable mTask;
	private long mPeriod;
	private volatile boolean mStopped = false;

	public CycledThread(Runnable task, long period) {
		mTask = task;
		mPeriod = period;
		// A daemon never keeps the JVM alive by itself.
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!mStopped) {
			try {
				Thread.sleep(mPeriod);
			} catch (InterruptedException e) {
				// _stop() interrupts the sleep; returning ends the loop at once.
				return;
			}
			if (!mStopped) {
				mTask.run();
			}
		}
	}

	public void _stop() {
		mStopped = true;
		interrupt();
	}
}
