package app.upload;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a ThreadFactory that applies a name, daemon flag, priority and handler to each new
 * thread.
 */
public final class ThreadFactoryBuilder {
    private String nameFormat = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtHandler = null;
    private ThreadFactory backingFactory = null;

    /**
     * Sets the naming format to use when naming threads ({@link Thread#setName}) which are
     * created with this ThreadFactory.
     *
     * @param nameFormat a {@link String#format(String, Object...)}-compatible format
     *        String, to which a unique integer (0, 1, etc.) will be supplied as the single
     *        parameter. This integer will be unique to the built instance of the ThreadFactory
     *        and will be assigned sequentially. For example, {@code "rpc-pool-%d"} will generate
     *        thread names like {@code "rpc-pool-0"}, {@code "rpc-pool-1"}, {@code "rpc-pool-2"},
     *        etc.
     * @return this for the builder pattern
     */
    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        // Formatting with 0 here makes a null or bad format fail when set, not later inside
        // newThread.
        String unused = formatName(nameFormat, 0); // fail fast if the format is bad or null
        this.nameFormat = nameFormat;
        return this;
    }

    /**
     * Sets daemon or not for new threads created with this ThreadFactory.
     *
     * @param daemon whether or not new Threads created with this ThreadFactory will be daemon
     *        threads
     * @return this for the builder pattern
     */
    public ThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = daemon;
        return this;
    }

    /**
     * Sets the priority for new threads created with this ThreadFactory.
     *
     * @param priority the priority for new Threads created with this ThreadFactory
     * @return this for the builder pattern
     */
    public ThreadFactoryBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Builds a new ThreadFactory with the specified options.
     *
     * @return the new ThreadFactory
     */
    public ThreadFactory build() {
        return buildFactory(this);
    }

    /**
     * The values are copied into locals, so changing the builder after build() does not affect
     * factories already built.
     */
    private static ThreadFactory buildFactory(ThreadFactoryBuilder builder) {
        // Everything will be used (not null) or read (fields on builder) during build.
        // However, copy/promote to local variables so as to decrease typing and make it
        // obvious that even write-only fields are only ever read during build.
        String nameFormat = builder.nameFormat;
        Boolean daemon = builder.daemon;
        Integer priority = builder.priority;
        Thread.UncaughtExceptionHandler uncaughtHandler = builder.uncaughtHandler;
        // With no backing factory, threads come from Executors.defaultThreadFactory().
        ThreadFactory backingFactory = (builder.backingFactory == null)
            ? Executors.defaultThreadFactory() : builder.backingFactory;

        // The counter exists only when names are used; each built factory numbers its threads from
        // 0.
        final AtomicLong count = nameFormat != null ? new AtomicLong(0) : null;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backingFactory.newThread(runnable);
                if (nameFormat != null) {
                    // With "rpc-pool-%d", the third thread gets the name "rpc-pool-2".
                    thread.setName(formatName(nameFormat, count.getAndIncrement()));
                }
                // Settings left as null keep whatever the backing factory gave the thread.
                if (daemon != null) {
                    thread.setDaemon(daemon);
                }
                if (priority != null) {
                    thread.setPriority(priority);
                }
                if (uncaughtHandler != null) {
                    thread.setUncaughtExceptionHandler(uncaughtHandler);
                }
                return thread;
            }
        };
    }

    private static String formatName(String format, Object... args) {
        // Locale.ROOT keeps digits in thread names independent of the device locale.
        return String.format(Locale.ROOT, format, args);
    }
}
