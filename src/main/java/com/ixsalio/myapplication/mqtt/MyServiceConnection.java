package com.ixsalio.myapplication.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Connection MainActivity binds MqttService with; the service does its work on its own.
 */
public class MyServiceConnection implements ServiceConnection {
    private static final String TAG = "MyServiceConnection";

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected " + name);
    }
}
