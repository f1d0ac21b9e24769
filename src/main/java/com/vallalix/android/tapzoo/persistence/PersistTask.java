package com.vallalix.android.tapzoo.persistence;

/**
 * Task that persists an object to the database; posted to the AsyncWriter.
 */
class PersistTask implements Runnable {
	final TablePersister persister;
	final Object value;

	PersistTask(TablePersister persister, Object value) {
		this.persister = persister;
		this.value = value;
	}

	@Override
	public void run() {
		persister.persist(value);
	}
}
