/*
 * Holder for one ChannelWaiter whose text form is "WaiterEB(", then the waiter, then ")".
 */
package com.alvatia.public_classes;

public final class WaiterEvent {
    public final ChannelWaiter event;

    public WaiterEvent(ChannelWaiter event) {
        this.event = event;
    }

    public final String toString() {
        return "WaiterEB(" + this.event + ")";
    }
}
