// Small working replacement for com.sunchen.netbus (network-change bus, not served): the kind of connection.
package com.sunchen.netbus.type;

public enum NetType {
    NONE, WIFI, MOBILE
}
