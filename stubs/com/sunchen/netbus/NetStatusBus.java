// Small working replacement for com.sunchen.netbus.NetStatusBus (network-change bus, not served), on
// ConnectivityManager: calls the registered objects' @NetSubscribe methods when the connection changes.
package com.sunchen.netbus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;
import com.sunchen.netbus.type.NetType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStatusBus {
    private static final NetStatusBus INSTANCE = new NetStatusBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback callback;

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    private ConnectivityManager manager() {
        return (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        if (callback == null) {
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    main.post(() -> post(netType()));
                }

                @Override
                public void onLost(Network network) {
                    main.post(() -> post(netType()));
                }
            };
            manager().registerDefaultNetworkCallback(callback);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
        if (subscribers.isEmpty() && callback != null) {
            manager().unregisterNetworkCallback(callback);
            callback = null;
        }
    }

    private NetType netType() {
        NetworkInfo info = manager().getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    private void post(NetType type) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                NetSubscribe subscribe = method.getAnnotation(NetSubscribe.class);
                if (subscribe == null) {
                    continue;
                }
                try {
                    if (subscribe.mode() == Mode.AUTO) {
                        method.invoke(subscriber, type);
                    } else if (subscribe.mode() == Mode.NONE && type == NetType.NONE) {
                        method.invoke(subscriber);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
