/*
 * Acts as a coroutine exception handler that reports caught exceptions by passing a message to the
 * logger's log action.
 */
package analytics.events;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final AnalyticsLogger logger;

    /**
     * The key goes to the superclass and sets which slot this element fills in a coroutine
     * context.
     */
    public LoggingExceptionHandler(CoroutineExceptionHandler.Key key, AnalyticsLogger logger) {
        super(key);
        this.logger = logger;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        kotlin.jvm.functions.Function1 logAction = AnalyticsLogger.getLogAction(this.logger);
        // When the exception has no message, string concatenation logs "Caught exception: null".
        logAction.invoke("Caught exception: " + exception.getMessage());
    }
}
