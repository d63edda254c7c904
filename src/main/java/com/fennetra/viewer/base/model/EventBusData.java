/*
 * Event payload for EventBus, tagged with an integer type and carrying one value kind, or a string
 * together with a boolean. Each constructor sets the type and only its own payload fields; the
 * rest keep Java defaults (0, null, false). A receiver gets meaningful data only from the getter
 * that matches the constructor the sender used.
 */
package com.fennetra.viewer.base.model;

public class EventBusData {
    /**
     * Only field fixed by every constructor; FenneTraApplication posts 305 and 304 through the
     * type-only constructor.
     */
    private final int type;
    private int intValue;
    private String stringValue;
    private boolean booleanValue;
    private String[] stringArray;

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String[] getStringArray() {
        return stringArray;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getType() {
        return type;
    }

    public EventBusData(int type) {
        this.type = type;
    }

    public EventBusData(int type, int intValue) {
        this.type = type;
        this.intValue = intValue;
    }

    public EventBusData(int type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    public EventBusData(int type, boolean booleanValue) {
        this.type = type;
        this.booleanValue = booleanValue;
    }

    public EventBusData(int type, String stringValue, boolean booleanValue) {
        this.type = type;
        this.stringValue = stringValue;
        this.booleanValue = booleanValue;
    }

    public EventBusData(int type, String[] stringArray) {
        this.type = type;
        this.stringArray = stringArray;
    }
}
