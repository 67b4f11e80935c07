package unnamed;

public final class PendingQueueDrainTask implements Runnable {
    public final PendingQueueOwner queueOwner;
    public final QueueConsumer consumer;

    public PendingQueueDrainTask(PendingQueueOwner owner, QueueConsumer consumer) {
        this.queueOwner = owner;
        this.consumer = consumer;
    }

    // Hands the head of the pending queue, if any, to the consumer.
    @Override
    public final void run() {
        // Locks the list itself, so code that changes it must hold the same monitor. The head is
        // consumed under the lock and not removed.
        synchronized (this.queueOwner.host.pendingItems) {
            if (!this.queueOwner.host.pendingItems.isEmpty()) {
                this.consumer.consume((QueuedItem) this.queueOwner.host.pendingItems.get(0));
            }
        }
    }
}
