/*
 * Serializes work on a named resource in two layers: a ReentrantLock shared by every FileLock
 * created with the same name inside the process, and, when requested, an operating-system lock on
 * a name.lck file. Callers call acquire, do their work, then call release. release closes the file
 * channel before it unlocks the in-process lock. If the file lock cannot be obtained, acquire
 * still returns, holding only the in-process lock.
 */
package wang.haloo.vpngo.studio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public final class FileLock {

    /**
     * Guarded by synchronizing on the map itself; an entry is added the first time a name is used
     * and is kept afterwards.
     */
    public static final Map<String, Lock> locks = new HashMap<>();
    /**
     * Supplies the useFileLock value when acquire$default is called with bit 0 set in its mask.
     */
    public final boolean exclusive;

    /**
     * For name "db" and directory /data/app this is /data/app/db.lck; it is null when no directory
     * is given, and acquire then always ends in its catch block.
     */
    public final File lockFile;
    public final Lock lock;

    /**
     * Assigned only after channel.lock succeeds, and reset to null after a failed attempt.
     */
    public FileChannel lockChannel;

    public static final LockRegistry REGISTRY_HOLDER = new LockRegistry();

    /* Process-wide registry of in-memory locks, one per lock name. */
    public static final class LockRegistry {
        public LockRegistry() {
        }

        /**
         * Check and insert run in one synchronized block, so two threads asking for the same new
         * name get the same ReentrantLock.
         */
        public final Lock lockFor(String name) {
            Lock lock;
            synchronized (FileLock.getLocks()) {
                lock = locks.get(name);
                if (lock == null) {
                    lock = new ReentrantLock();
                    locks.put(name, lock);
                }
            }
            return lock;
        }
    }

    public FileLock(String name, File file, boolean exclusive) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.exclusive = exclusive;
        this.lockFile = file != null ? new File(file, name + ".lck") : null;
        this.lock = REGISTRY_HOLDER.lockFor(name);
    }

    public final void acquire(boolean useFileLock) {
        // Taken first and unconditionally, so release is required even when the file lock fails.
        this.lock.lock();
        if (useFileLock) {
            File file = this.lockFile;
            try {
                if (file != null) {
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        // Creates missing parent directories so FileOutputStream can create the
                        // lock file.
                        parentFile.mkdirs();
                    }
                    FileChannel channel = new FileOutputStream(this.lockFile).getChannel();
                    try {
                        // Blocks until an exclusive lock on the whole file is granted.
                        channel.lock();
                    } catch (IOException e) {
                        // Closing the channel also closes its stream.
                        channel.close();
                        throw e;
                    }
                    this.lockChannel = channel;
                    return;
                }
                throw new IOException("No lock directory was provided.");
            } catch (IOException unused) {
                this.lockChannel = null;
            }
        }
    }

    public static void acquire$default(FileLock fileLock, boolean useFileLock, int mask, Object marker) {
        // A set bit 0 stands for an omitted useFileLock argument.
        if ((mask & 1) != 0) {
            useFileLock = fileLock.exclusive;
        }
        fileLock.acquire(useFileLock);
    }

    public final void release() {
        try {
            FileChannel fileChannel = this.lockChannel;
            if (fileChannel != null) {
                // Closing the channel also releases the operating-system lock taken on it.
                fileChannel.close();
            }
        } catch (IOException unused) {
        }
        // ReentrantLock requires this to run on the thread that called acquire, otherwise unlock
        // throws IllegalMonitorStateException.
        this.lock.unlock();
    }

    public static final Map getLocks() {
        return locks;
    }
}
