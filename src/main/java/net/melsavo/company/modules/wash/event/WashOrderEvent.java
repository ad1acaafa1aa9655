/*
 * An event holding only a message, set and read directly through the public field.
 */
package net.melsavo.company.modules.wash.event;

/**
 * Posted on the EventBus when something happens to the laundry order; the home screen shows the message.
 */
public class WashOrderEvent {
    public String message;
}
