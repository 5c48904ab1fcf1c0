// Small working replacement for com.sunchen.netbus (network-change bus, not served): the modes a subscriber listens in.
package com.sunchen.netbus.type;

public enum Mode {
    /** Called on every change of the connection, with the NetType. */
    AUTO,
    /** Called (without arguments) when the connection is lost. */
    NONE
}
