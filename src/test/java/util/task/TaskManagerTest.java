/*
 * Three Answer tasks race in one TaskManager: one answers null at once, one answers "fast" after
 * 100 ms and one answers "slow" after 5 s. waitForResult has to pass over the null and give
 * "fast", and the slow task's cancel has to be called within a second, which its latch records.
 */
package util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** TaskManager runs its ConcurrentTasks and keeps the first non-null result. */
public class TaskManagerTest {

    /** A task that answers its payload after a delay; cancel stops it. */
    static class Answer extends ConcurrentTask {
        final long delay;
        final CountDownLatch cancelled = new CountDownLatch(1);

        Answer(Object payload, long delay) {
            super(payload);
            this.delay = delay;
        }

        Object compute() throws InterruptedException {
            Thread.sleep(delay);
            return payload;
        }

        void cancel() {
            // The latch is counted down before the interrupt, so the test sees the cancel call
            // even when the interrupted sleep ends the thread first.
            cancelled.countDown();
            interrupt();
        }
    }

    @Test(timeout = 10000)
    public void firstNonNullResultWinsAndTheOthersAreCancelled() throws Exception {
        TaskManager manager = new TaskManager();
        Answer none = new Answer(null, 0);
        Answer fast = new Answer("fast", 100);
        Answer slow = new Answer("slow", 5000);
        manager.addTask(none);
        manager.addTask(fast);
        manager.addTask(slow);

        assertEquals("fast", manager.waitForResult());
        assertTrue(slow.cancelled.await(1, java.util.concurrent.TimeUnit.SECONDS));
    }
}
