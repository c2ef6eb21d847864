package app.core.lib.event;

/**
 * Posted sticky by AppApplication once the start-up purchase check has ended.
 */
public class InitializationEvent {
}
