package c.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A container for logging.
 */
public final class Logger {

    private static final Tree[] emptyTrees = new Tree[0];
    private static final List<Tree> plantedTrees = new ArrayList<>();

    /**
     * Volatile so every logging thread sees a newly assigned array. It starts empty, so log calls
     * reach no tree until a non-empty array is assigned.
     */
    static volatile Tree[] forest = emptyTrees;

    /**
     * Fans each call out to every tree in the forest. It overrides every level method, so its own
     * log path and writeLog are never used.
     */
    private static final Tree forestTree = new Tree() {
        @Override
        public void debug(String message, Object... args) {
            for (Tree tree : forest) {
                tree.debug(message, args);
            }
        }

        @Override
        public void debug(Throwable t, String message, Object... args) {
            for (Tree tree : forest) {
                tree.debug(t, message, args);
            }
        }

        @Override
        public void info(String message, Object... args) {
            for (Tree tree : forest) {
                tree.info(message, args);
            }
        }

        @Override
        public void info(Throwable t, String message, Object... args) {
            for (Tree tree : forest) {
                tree.info(t, message, args);
            }
        }

        @Override
        public void error(Throwable t, String message, Object... args) {
            for (Tree tree : forest) {
                tree.error(t, message, args);
            }
        }

        @Override
        protected void writeLog(int priority, String tag, String message, Throwable t) {
            // Reached only if a level method is added to Tree without an override here, because
            // that method would fall through to writeLog.
            throw new AssertionError("Missing override for log method.");
        }
    };

    /** Debug message, formatted string */
    public static void debug(String message, Object... args) {
        forestTree.debug(message, args);
    }

    /** Debug throwable, formatted string */
    public static void debug(Throwable t, String message, Object... args) {
        forestTree.debug(t, message, args);
    }

    /** Info message, formatted string */
    public static void info(String message, Object... args) {
        forestTree.info(message, args);
    }

    /** Info throwable, formatted string */
    public static void info(Throwable t, String message, Object... args) {
        forestTree.info(t, message, args);
    }

    /** Error throwable, formatted string */
    public static void error(Throwable t, String message, Object... args) {
        forestTree.error(t, message, args);
    }

    /**
     * A logging destination.
     */
    public static abstract class Tree {
        final ThreadLocal<String> currentTag = new ThreadLocal<>();

        /**
         * Reads and clears this thread's tag, so a tag applies to one message only. Returns null
         * when no tag was set.
         */
        String popTag() {
            String tag = currentTag.get();
            if (tag != null) {
                currentTag.remove();
            }
            return tag;
        }

        /** Debug message, formatted string */
        public void debug(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        /** Debug throwable, formatted string */
        public void debug(Throwable t, String message, Object... args) {
            log(Log.DEBUG, t, message, args);
        }

        /** Info message, formatted string */
        public void info(String message, Object... args) {
            log(Log.INFO, null, message, args);
        }

        /** Info throwable, formatted string */
        public void info(Throwable t, String message, Object... args) {
            log(Log.INFO, t, message, args);
        }

        /** Error throwable, formatted string */
        public void error(Throwable t, String message, Object... args) {
            log(Log.ERROR, t, message, args);
        }

        /**
         * Return whether a message at {@code priority} or {@code tag} should be logged.
         */
        @SuppressWarnings("UnusedParameters")
        protected boolean isLoggable(String tag, int priority) {
            // By default this defers to the deprecated isLoggable(int), which returns true, so
            // every priority is logged unless a subclass overrides one of them.
            return isLoggable(priority);
        }

        private void log(int priority, Throwable t, String message, Object... args) {
            // Consume tag even when message is not loggable so that next message is correctly tagged.
            String tag = popTag();

            if (!isLoggable(tag, priority)) {
                return;
            }
            // An empty message counts as no message. With a throwable, only its stack trace is
            // logged; without one, nothing is written.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = getStackTraceString(t);
            } else {
                // Formatting runs only when args are given, so a message containing '%' and no
                // args passes through unchanged instead of throwing.
                if (args != null && args.length > 0) {
                    message = formatMessage(message, args);
                }
                if (t != null) {
                    // The stack trace goes on its own line after the formatted text.
                    message += "\n" + getStackTraceString(t);
                }
            }

            writeLog(priority, tag, message, t);
        }

        protected String formatMessage(String message, Object[] args) {
            // String.format throws IllegalFormatException when the placeholders and args don't
            // match.
            return String.format(message, args);
        }

        private String getStackTraceString(Throwable t) {
            // 256 is only the starting capacity; the buffer grows to fit long traces.
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        /**
         * Write a log message to its destination. Called for all level-specific methods by default.
         *
         * @param priority Log level. See {@link Log} for constants.
         * @param tag Explicit or inferred tag. May be {@code null}.
         * @param message Formatted log message. May be {@code null}, but then {@code t} will not be.
         * @param t Accompanying exceptions. May be {@code null}, but then {@code message} will not
         * be.
         */
        protected abstract void writeLog(int priority, String tag, String message, Throwable t);

        /**
         * Return whether a message at {@code priority} should be logged.
         *
         * @deprecated Use {@link #isLoggable(String, int)}.
         */
        @Deprecated
        @SuppressWarnings("UnusedParameters")
        protected boolean isLoggable(int priority) {
            return true;
        }
    }
}
