/*
 * Measures the wall-clock time between start and stop and logs it through the supplied
 * commons-logging Log: as a warning when it exceeds the threshold, otherwise at debug level.
 * MessageFormat fills the message pattern with the elapsed time as argument {0}, for example "312
 * ms".
 */
package com.welvitro.util;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;

public class TimingLogger {
    private Log log;
    private String messageFormat;
    /**
     * In milliseconds; a span must be strictly greater than this to warn, so exactly 250 ms is
     * logged at debug.
     */
    private long threshold = 250;
    /**
     * A value of -1 marks that start has not been called; stop does not reset it, so a second stop
     * measures again from the same start.
     */
    private long startTime = -1;

    public TimingLogger(final Log log, final String messageFormat) {
        this.log = log;
        this.messageFormat = messageFormat;
    }

    public TimingLogger(final Log log, final String messageFormat,
            long millisecondsThreshold) {
        this.log = log;
        this.messageFormat = messageFormat;
        this.threshold = millisecondsThreshold;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (startTime == -1) {
            throw new IllegalStateException(
                    "TimingLogger must be started first.");
        }

        final long stopTime = System.currentTimeMillis();
        final long delta = stopTime - startTime;

        if (delta > threshold) {
            log.warn(MessageFormat.format(messageFormat, delta + " ms"));
        } else if (log.isDebugEnabled()) {
            // The message is formatted only after isDebugEnabled has been checked, so fast runs do
            // no formatting when debug output is off.
            log.debug(MessageFormat.format(messageFormat, delta + " ms"));
        }

    }

}
