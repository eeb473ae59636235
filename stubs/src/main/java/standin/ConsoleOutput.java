package standin;

import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Prints the log lines of a stand-in server or proxy on its console.
 */
class ConsoleOutput extends Handler {

    private final PrintStream out;

    private ConsoleOutput(PrintStream out) {
        this.out = out;
        setFormatter(new SimpleFormatter());
    }

    static Logger logger(PrintStream out) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleOutput(out));
        return logger;
    }

    @Override
    public void publish(LogRecord record) {
        // Ignores the handler's own level and filter, which java.util.logging's StreamHandler
        // checks before it prints.
        out.println("[" + record.getLevel() + "] " + getFormatter().formatMessage(record));
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(out);
        }
    }

    @Override
    public void flush() {
        out.flush();
    }

    @Override
    public void close() {
    }
}
