package locks;

import java.util.concurrent.locks.StampedLock;
import java.util.function.Supplier;

/**
 * Supplies a Lock view of a StampedLock, picked by kind, for code that expects the plain Lock API.
 */
public final class StampedLockSupplier implements Supplier {
    // 0 supplies the read lock view, any other value the write lock view
    public final int kind;
    public final StampedLock lock;

    public StampedLockSupplier(StampedLock stampedLock, int kind) {
        this.kind = kind;
        this.lock = stampedLock;
    }

    @Override
    public final Object get() {
        // asReadLock and asWriteLock views share the lock's single state, so both views exclude
        // each other.
        switch (this.kind) {
            case 0:
                return this.lock.asReadLock();
            default:
                return this.lock.asWriteLock();
        }
    }
}
