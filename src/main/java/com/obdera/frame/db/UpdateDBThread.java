/*
 * Runnable that calls updateDB on the given service, so table changes can run off the caller's
 * thread.
 */
package com.obdera.frame.db;

/**
 * 在后台线程中更新数据库
 */
public class UpdateDBThread implements Runnable {
	private BaseUpdateDBService service;

	public UpdateDBThread(BaseUpdateDBService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.updateDB();
	}
}
