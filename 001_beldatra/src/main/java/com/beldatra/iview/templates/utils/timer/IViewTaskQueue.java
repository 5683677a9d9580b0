package com.beldatra.iview.templates.utils.timer;

import java.util.Arrays;

/**
 * The timer's task queue: a priority queue of IviewTimerTasks ordered on nextExecTime, kept as a
 * binary min-heap (queue[1] is the head, queue[n]'s children are queue[2n] and queue[2n+1]).
 * Callers hold the queue's monitor.
 */
class IViewTaskQueue {
    private IviewTimerTask[] queue = new IviewTimerTask[128];

    private int size = 0;

    void add(IviewTimerTask task) {
        if (size + 1 == queue.length)
            queue = Arrays.copyOf(queue, 2 * queue.length);
        queue[++size] = task;
        fixUp(size);
    }

    IviewTimerTask getMin() {
        return queue[1];
    }

    void removeMin() {
        queue[1] = queue[size];
        queue[size--] = null;
        fixDown(1);
    }

    /** Sets the head task's nextExecTime to newTime and restores the heap order. */
    void rescheduleMin(long newTime) {
        queue[1].nextExecTime = newTime;
        fixDown(1);
    }

    boolean isEmpty() {
        return size == 0;
    }

    void clear() {
        for (int i = 1; i <= size; i++)
            queue[i] = null;
        size = 0;
    }

    private void fixUp(int k) {
        while (k > 1) {
            int j = k >> 1;
            if (queue[j].nextExecTime <= queue[k].nextExecTime)
                break;
            swap(j, k);
            k = j;
        }
    }

    private void fixDown(int k) {
        int j;
        while ((j = k << 1) <= size && j > 0) {
            if (j < size && queue[j].nextExecTime > queue[j + 1].nextExecTime)
                j++;
            if (queue[k].nextExecTime <= queue[j].nextExecTime)
                break;
            swap(j, k);
            k = j;
        }
    }

    private void swap(int a, int b) {
        IviewTimerTask tmp = queue[a];
        queue[a] = queue[b];
        queue[b] = tmp;
    }
}
