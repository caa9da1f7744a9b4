package util.task;

import java.util.Vector;

import util.AppLog;

/**
 * Runs a set of concurrent tasks and keeps the first non-null result,
 * cancelling the other tasks.
 */
public class TaskManager {
	Vector tasks = new Vector();
	Object result = null;

	/**
	 *  Set the result and destroy the other concurrent tasks.
	 *  This is called by the individual tasks.
	 *
	 */
	synchronized protected void setResult(int thread, Object result) throws InterruptedException {
		if ((this.result == null) && (result != null)) {
			// first non-null result wins, so the other tasks get cancelled.
			this.result = result;
			AppLog.debug("In ConcurrentTaskManager.setResult: id:" + thread + " result:" + result);
			cancelOthers(thread);
			notify();// this breaks out of waitforresult.
		}
	}

	/**
	 * Starts all tasks and blocks until one of them sets a result.
	 */
	public Object waitForResult() {

		startAll();

		// wait for result
		synchronized (this) {
			try {
				while (result == null)
					wait();// this is notified in setResult.
			} catch (InterruptedException e) {
				e.printStackTrace(System.err);
				Thread.currentThread().interrupt();
			}
		}

		return result;
	}

	/**
	 * Queues a task and registers this manager on it.
	 */
	public void addTask(ConcurrentTask task) {
		synchronized (tasks) {
			int id = tasks.size(); // rank.
			task.setTaskId(id);
			task.setManager(this); // if this task gets a result then it tell it to
			// set it's self.
			tasks.insertElementAt(task, id);
		}
	}

	/**
	 * Starts every queued task.
	 */
	public void startAll() {
		for (int i = 0; i < tasks.size(); i++) {
			((ConcurrentTask) tasks.elementAt(i)).startTask();
		}
	}

	/**
	 * cancels all tasks but thread id.
	 */
	public void cancelOthers(int thread) {
		for (int i = 0; i < tasks.size(); i++) {
			if (thread != i) {
				ConcurrentTask ctask = (ConcurrentTask) tasks.elementAt(i);
				try {
					ctask.cancel();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				AppLog.debug("Task id:" + i + " stopped by " + thread);
			}
		}
	}

	/**
	 * cancels all tasks.
	 */
	public void cancelAll() {
		for (int i = 0; i < tasks.size(); i++) {
			ConcurrentTask ctask = (ConcurrentTask) tasks.elementAt(i);
			try {
				ctask.cancel();
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the number of tasks in this TaskManager.
	 */
	public int getTaskCount() {
		return tasks.size();
	}
}
// vim:sw=8:ts=8:ai:cindent
