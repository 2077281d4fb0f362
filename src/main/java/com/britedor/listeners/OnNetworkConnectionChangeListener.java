package com.britedor.listeners;

/**
 * Implemented by fragments that reload when their host screen reports a connectivity change.
 */
public interface OnNetworkConnectionChangeListener {
    void onNetworkConnectionChanged(boolean isConnected);
}
