/*
 * A ResultReceiver whose results arrive on the handler given to the constructor; it forwards them
 * to a listener that can be swapped at any time, and results arriving while no listener is set are
 * dropped.
 */
package com.branovel.melodify.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands NoInternet's result codes (1100 connected, 666 not) to the receiver that is set.
 */
public class InternetReceiver extends ResultReceiver {

    private NoInternetReceiver receiver;

    public InternetReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(NoInternetReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface NoInternetReceiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
