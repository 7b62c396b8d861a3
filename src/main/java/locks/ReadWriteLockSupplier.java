/*
 * Supplies one side of a ReadWriteLock as a java.util.function.Supplier. The kind, fixed at
 * construction, chooses the read or the write side.
 */
package locks;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.function.Supplier;

public final class ReadWriteLockSupplier implements Supplier {
    // 0 supplies the read lock, any other value the write lock
    public final int kind;
    public final ReadWriteLock lock;

    public ReadWriteLockSupplier(ReadWriteLock readWriteLock, int kind) {
        this.kind = kind;
        this.lock = readWriteLock;
    }

    /**
     * The lock is fetched from the ReadWriteLock on every call rather than stored.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.lock.readLock();
            default:
                return this.lock.writeLock();
        }
    }
}
