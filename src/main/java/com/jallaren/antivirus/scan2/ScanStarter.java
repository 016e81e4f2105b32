/*
 * Posted on the manager's handler, it creates a fresh ScanTask from the manager's context and
 * handler, replaces the manager's task reference, and starts it.
 */
package com.jallaren.antivirus.scan2;

final class ScanStarter implements Runnable {
	final ScanManager manager;
	
	ScanStarter(ScanManager scanManager) {
		manager = scanManager;
	}

	@Override
	public final void run() {
		manager.scanTask = new ScanTask(manager.context, manager.sendHandler);
		manager.scanTask.start();
	}
}
