package util.task;

import util.AppLog;

public abstract class ConcurrentTask extends Thread {

	private int taskId; // which task am i.(the rank of the task).
	protected Object payload;
	private TaskManager manager = null;// the manager registers its self on the
										// task.

	public ConcurrentTask(Object payload) {
		this();// call no arg constructor.
		this.payload = payload;
	}

	public void setTaskId(int id) {
		taskId = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setManager(TaskManager manager) {
		this.manager = manager;
	}

	/**
	 * Call this function to kick off the thread.
	 */
	public void startTask() {
		start();
	}

	/**
	 * Once start() is called this is the method Java runs. When it finishes this tread will die.
	 */
	final public void run() {
		if (manager != null) {
			try {
				// compute
				Object result = compute();
				manager.setResult(taskId, result);
			} catch (InterruptedException e) {
				// User aborted
				AppLog.info("Task interrupted: " + this);
			}
		} else {
			AppLog.error("Inside ConcurrentTask.run: manager is null... "
					+ this);

		}
	}

	/**
	 * Subclasses override this to perform a computation for the Concurrent Manager
	 */
	abstract Object compute() throws InterruptedException;

	abstract void cancel() throws InterruptedException;

	/**
	 * Subclasses can override this to get a better toString()
	 */
	public String toString() {
		return "TaskID: " + taskId + " manager:" + manager;
	}

	public ConcurrentTask() {
	}
}
// vim:sw=8:ts=8:ai:cindent
