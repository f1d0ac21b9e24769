package com.vallalix.android.tapzoo.persistence;

/**
 * Task that deletes an object from the database; posted to the AsyncWriter.
 */
class DeleteTask implements Runnable {
	final TablePersister persister;
	final Object value;

	DeleteTask(TablePersister persister, Object value) {
		this.persister = persister;
		this.value = value;
	}

	@Override
	public void run() {
		persister.deleteRow(value);
	}
}
