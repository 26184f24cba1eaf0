/*
 * Keeps one MQTT subscription for the lifetime of the service and turns incoming JSON payloads
 * into a dialog or an event-bus post. onCreate reads the user id and runs connect on a worker
 * thread. connect stores its client in the static field before blocking, so the static disconnect
 * can take the client and shut it down, whether it is called from onDestroy or from elsewhere.
 * Messages arrive on the MQTT client's thread and pass through handleMessage, which hands the
 * dialog to the main looper.
 */
package com.ixsalio.myapplication.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixsalio.module_base.event.SignInEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Listens on the MQTT topic named by the signed-in user's id while MainActivity is bound.
 * Payloads: {"type":"login"} (the account logged in on another device) shows the login dialog;
 * {"type":"signIn","classId":N} posts a SignInEvent for that class.
 */
public class MqttService extends Service {
    private static final String TAG = "MqttService";
    /**
     * Static and volatile so the connect thread and any thread calling disconnect see the same
     * current client. Null means there is nothing to shut down.
     */
    private static volatile MqttClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        String broker = getString(R.string.mqtt_broker);
        String topic = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        // With no user id there is no topic, so no connection is made and a later disconnect finds
        // null.
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Connecting blocks, so it runs off the main thread.
        new Thread(() -> connect(broker, topic)).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder exposes no methods, so binding only keeps the service alive.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void connect(String broker, String topic) {
        try {
            MqttClient c = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
            // Published before the blocking connect so that a disconnect during connecting can
            // claim this client.
            client = c;
            c.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.e(TAG, "connectionLost", cause);
                }

                @Override
                public void messageArrived(String t, MqttMessage message) {
                    handleMessage(new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // A clean session keeps no subscription or queued messages on the broker between
            // connections, so messages sent while offline are not delivered later.
            options.setCleanSession(true);
            c.connect(options);
            // QoS 1 delivers at least once, so the same payload, for example a signIn, may arrive
            // twice.
            c.subscribe(topic, 1);
            // disconnect() ran while this was connecting: drop the connection made meanwhile.
            if (client != c) {
                c.disconnect();
                c.close();
            }
        } catch (MqttException e) {
            Log.e(TAG, "connect " + broker, e);
        }
    }

    private void handleMessage(String payload) {
        try {
            JSONObject object = new JSONObject(payload);
            // optString gives "" for a missing type, which matches neither branch and is ignored.
            String type = object.optString("type");
            if ("login".equals(type)) {
                // The callback thread is not the UI thread, so the dialog is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(DialogUtil::showLogin);
            } else if ("signIn".equals(type)) {
                // getInt throws when classId is missing or not numeric, as in {"type":"signIn"}.
                // The catch below then logs it and nothing is posted.
                EventBus.getDefault().post(new SignInEvent(object.getInt("classId")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad payload " + payload, e);
        }
    }

    public static void disconnect() {
        MqttClient c = client;
        // Clearing the field first makes a second call return at once and tells a running connect
        // to drop its client.
        client = null;
        if (c == null) {
            return;
        }
        // Disconnecting can block on the network, so it runs on its own thread.
        new Thread(() -> {
            try {
                // A client that is still connecting or has already dropped skips disconnect and is
                // only closed to release its resources.
                if (c.isConnected()) {
                    c.disconnect();
                }
                c.close();
            } catch (MqttException e) {
                Log.e(TAG, "disconnect", e);
            }
        }).start();
    }
}
