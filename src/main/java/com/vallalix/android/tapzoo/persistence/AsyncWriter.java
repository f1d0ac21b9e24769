package com.vallalix.android.tapzoo.persistence;

/**
 * Hands Runnables from any thread to a single BackgroundLooper queue.
 */
public class AsyncWriter {
	private final BackgroundLooper queue;
	private static AsyncWriter instance;
	
	protected AsyncWriter() {
		queue = new BackgroundLooper(AsyncWriter.class.getSimpleName());
	}
	
	/**
	 * Creates a new shared instance
	 */
	static public void initialize() {
		instance = new AsyncWriter();
	}
	
	/**
	 * Post a runnable to the shared queue.
	 * 
	 * @param runnable
	 */
	static public void post(Runnable runnable) {
		getInstance().queue.post(runnable);
	}

	static public AsyncWriter getInstance() {
		// The instance is created lazily, without synchronization.
		if (instance == null) {
			initialize();
		}
		return instance;
	}
	
	public void flush() {
		queue.flush();
	}

	public void pause() {
		queue.pause();
	}

	public void resume() {
		queue.resume();
	}
}
