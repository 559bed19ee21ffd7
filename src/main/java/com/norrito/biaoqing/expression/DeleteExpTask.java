/*
 * Thread that asks the listener's manager to delete the set directory named by the listener's
 * path.
 */
package com.norrito.biaoqing.expression;

class DeleteExpTask extends Thread {
	final DeleteExpListener listener;

	DeleteExpTask(DeleteExpListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.manager.deleteExpDir(listener.path);
	}
}
