// Stand-in for the LeanCloud push service class of the same name: a plain stand-in of a vendor push
// service (no server connection). It keeps the channel subscriptions; receive(...) is the service's
// side, called by tests for a push arriving on a channel.
package cn.leancloud.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushService {
    /** The extra under which the opened activity gets the push's data. */
    public static final String EXTRA_DATA = "com.avoscloud.Data";

    private static final Map<String, Class<? extends Activity>> subscriptions = new ConcurrentHashMap<>();

    private PushService() {
    }

    /** The notification channel that pushes are shown on; this stand-in shows no notifications. */
    public static void setDefaultChannelId(Context context, String channelId) {
    }

    /** Pushes on this channel open the activity. */
    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        subscriptions.put(channel, cls);
    }

    /** A push with this data arrives on the channel: opens the channel's activity, if subscribed. */
    public static void receive(Context context, String channel, String data) {
        Class<? extends Activity> cls = subscriptions.get(channel);
        if (cls != null) {
            context.startActivity(new Intent(context, cls).putExtra(EXTRA_DATA, data)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
