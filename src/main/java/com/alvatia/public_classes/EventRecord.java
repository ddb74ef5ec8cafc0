/*
 * Immutable value pairing an event type code with a timestamp; equality, hashing and the text form
 * all use both fields, so two records with the same pair are interchangeable as map keys.
 */
package com.alvatia.public_classes;

public final class EventRecord {
    public final int eventType;
    public final long eventTimestamp;

    public EventRecord(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test also makes a null argument return false.
        if (obj instanceof EventRecord) {
            EventRecord eventRecord = (EventRecord) obj;
            if (this.eventType == eventRecord.eventType && this.eventTimestamp == eventRecord.eventTimestamp) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = this.eventType;
        long j = this.eventTimestamp;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, then XORs in
        // the type mixed with the 1000003 multiplier, so records that are equal under equals
        // always hash alike.
        return (int) ((j >>> 32) ^ j) ^ ((i ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EventRecord{eventType=");
        sb.append(this.eventType);
        sb.append(", eventTimestamp=");
        return sb.append(this.eventTimestamp).append("}").toString();
    }
}
