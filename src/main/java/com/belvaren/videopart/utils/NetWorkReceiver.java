/*
 * Keeps a list of listeners. On each broadcast it reads the active network once and calls exactly
 * one of the three callbacks on every listener, in the order they were added. The intent's content
 * is ignored and the current state is queried instead. There is no remove method, so a listener
 * stays registered for the life of the receiver.
 */
package com.belvaren.videopart.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播
 * On each connectivity broadcast it tells its listeners whether the active network is wifi,
 * mobile or absent.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    public interface NetworkNotifyListener {
        void wifiConnected();

        void mobileConnected();

        void nothingConnected();
    }

    private final List<NetworkNotifyListener> listeners = new ArrayList<NetworkNotifyListener>();

    public void addListener(NetworkNotifyListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network at all.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        for (NetworkNotifyListener listener : listeners) {
            // A network that exists but is not connected yet also counts as nothing connected.
            if (info == null || !info.isConnected()) {
                listener.nothingConnected();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI
                    || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                // Ethernet is reported through wifiConnected as well; every other connected type,
                // mobile included, goes to mobileConnected.
                listener.wifiConnected();
            } else {
                listener.mobileConnected();
            }
        }
    }
}
