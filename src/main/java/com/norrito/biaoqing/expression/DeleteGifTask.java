/*
 * Thread that has the manager delete the GIF at the listener's path, drop it from the recent list
 * and notify listeners.
 */
package com.norrito.biaoqing.expression;

class DeleteGifTask extends Thread {
	final DeleteGifListener listener;

	DeleteGifTask(DeleteGifListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.manager.deleteGifFile(listener.path);
	}
}
