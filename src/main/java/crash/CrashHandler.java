package crash;

/**
 * Uncaught-exception handler installed by TinkerManager: passes each crash on to the handler that
 * was the default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction; if no default handler existed then, crashes go nowhere.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
