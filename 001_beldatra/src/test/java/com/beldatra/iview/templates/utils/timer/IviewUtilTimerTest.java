/*
 * Exercises the timer and its task queue. The two timer tests schedule counting tasks and wait on
 * latches for them to run, and the queue test fills and drains the queue directly. The counting
 * helper makes each run both bump a counter and release a latch permit, so a test can wait for
 * runs and also count any extra runs. The tests check three things: a cancelled repeating task
 * stops while a one-shot task runs once, two separately built timers both run their tasks, and the
 * queue yields tasks earliest-first after a reschedule.
 */
package com.beldatra.iview.templates.utils.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class IviewUtilTimerTest {

    /**
     * A latch of N opens after N runs, while the counter keeps recording any runs beyond N.
     */
    private static IviewTimerTask counting(final AtomicInteger count, final CountDownLatch latch) {
        return new IviewTimerTask() {
            public void run() {
                count.incrementAndGet();
                latch.countDown();
            }
        };
    }

    /** As Main's gcTimer: a repeating task runs on the timer thread until it is cancelled. */
    @Test(timeout = 10000)
    public void repeatsThenCancels() throws Exception {
        IviewUtilTimer timer = new IviewUtilTimer(true);
        AtomicInteger once = new AtomicInteger();
        CountDownLatch onceDone = new CountDownLatch(1);
        timer.schedule(counting(once, onceDone), 0);
        AtomicInteger repeats = new AtomicInteger();
        CountDownLatch twice = new CountDownLatch(2);
        IviewTimerTask repeating = counting(repeats, twice);
        // With no delay and a period of 1000 ms, the first run is immediate and the second comes
        // one period later, so the latch of two opens after about a second, well inside the
        // five-second wait.
        timer.scheduleAtFixedRate(repeating, 0, 1000);
        assertTrue(onceDone.await(3, TimeUnit.SECONDS));
        assertTrue(twice.await(5, TimeUnit.SECONDS));
        // The assertion expects cancel to report true for a repeating task that is still
        // scheduled.
        assertTrue(repeating.cancel());
        // The first sleep lets a run that was already under way at cancel finish before sampling.
        // The second sleep spans more than one period, so an unchanged count shows that no run
        // started after cancel.
        Thread.sleep(1100);
        int after = repeats.get();
        Thread.sleep(1500);
        assertEquals(after, repeats.get());
        assertEquals(1, once.get());
        timer.cancel();
    }

    /** Pool-based timers beyond the first one's capacity still run their tasks. */
    @Test(timeout = 10000)
    public void poolTimersBeyondCapacityRun() throws Exception {
        // Both timers are built alike, and both tasks must run within three seconds, so the second
        // timer's task cannot be left waiting behind the first.
        IviewUtilTimer first = new IviewUtilTimer(1);
        IviewUtilTimer second = new IviewUtilTimer(1);
        AtomicInteger count = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(2);
        first.schedule(counting(count, done), 0);
        second.schedule(counting(count, done), 0);
        assertTrue(done.await(3, TimeUnit.SECONDS));
        first.cancel();
        second.cancel();
    }

    /** The queue hands tasks out in order of their execution time, whatever the order added. */
    @Test
    public void queueKeepsEarliestFirst() {
        IViewTaskQueue queue = new IViewTaskQueue();
        // The nine times are added out of order, and 5 is the smallest.
        long[] times = {50, 10, 40, 30, 20, 60, 5, 200, 130};
        for (long t : times) {
            IviewTimerTask task = counting(new AtomicInteger(), new CountDownLatch(1));
            task.nextExecTime = t;
            queue.add(task);
        }
        // The minimum is the task at 5. Its time is zeroed in place and rescheduleMin(100) moves
        // it to 100, so it must sink back through the queue: 5 is gone from the expected list and
        // 100 sits between 60 and 130.
        queue.getMin().nextExecTime = 0;
        queue.rescheduleMin(100);
        List<Long> out = new ArrayList<Long>();
        // Reading the minimum before each removal records the order in which the queue gives up
        // its tasks.
        while (!queue.isEmpty()) {
            out.add(queue.getMin().nextExecTime);
            queue.removeMin();
        }
        assertEquals("[10, 20, 30, 40, 50, 60, 100, 130, 200]", out.toString());
    }
}
