// Stand-in for the B4A runtime's NotificationWrapper (not served by any registry): builds and posts an android.app.Notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "service";
    private Notification.Builder builder;
    private int defaults;

    public void Initialize() {
        Context context = BA.applicationContext;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Service", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        defaults = Notification.DEFAULT_ALL;
    }

    public boolean IsInitialized() {
        return builder != null;
    }

    public void setIcon(String drawableName) {
        Context context = BA.applicationContext;
        builder.setSmallIcon(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }

    public void SetInfo(BA ba, CharSequence title, CharSequence body, Object activity) {
        Context context = BA.applicationContext;
        Intent tap = new Intent(context, (Class<?>) activity);
        builder.setContentTitle(title).setContentText(body)
                .setContentIntent(PendingIntent.getActivity(context, 0, tap, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void setSound(boolean on) {
        flag(Notification.DEFAULT_SOUND, on);
    }

    public void setVibrate(boolean on) {
        flag(Notification.DEFAULT_VIBRATE, on);
    }

    public void setLight(boolean on) {
        flag(Notification.DEFAULT_LIGHTS, on);
    }

    private void flag(int bit, boolean on) {
        defaults = on ? defaults | bit : defaults & ~bit;
    }

    public Object getObject() {
        return builder.setDefaults(defaults).build();
    }

    public void Notify(int id) {
        manager().notify(id, (Notification) getObject());
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
