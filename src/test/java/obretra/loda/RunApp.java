/*
 * Drives the app under Robolectric. launch creates main. host turns every service and activity
 * start the app requested into a real component. run advances time in 100 ms steps, hosting after
 * each step and printing the screen whenever it changes. store, wifi and sms set up stored rows,
 * WiFi globals and incoming SMS. The run test is a manual session configured by system properties.
 */
package obretra.loda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The phone's part: runs the app from main under Robolectric, starts what the app starts, shows what it shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The foreground screen; host replaces it when the app starts another activity.
     */
    ActivityController<? extends Activity> screen;
    /**
     * Built once from the first start intent; later start intents reuse it.
     */
    ServiceController<starter> service;
    /**
     * Simulated milliseconds, advanced only by run and used only in the printed timestamps.
     */
    private long clock;
    /**
     * The last printed snapshot, so only changes are printed.
     */
    private String shown = "";

    void launch() throws Exception {
        // Every media source reports 100 ms of duration and no preparation delay, so a started
        // alarm completes within a single step.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setup runs main through create and resume, which queues the starter's start.
        screen = Robolectric.buildActivity(main.class).setup();
    }

    void host() throws Exception {
        // Drains the queue of requested service starts; each one becomes an onStartCommand with
        // start id 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null)
                service = Robolectric.buildService(starter.class, i).create();
            service.withIntent(i).startCommand(0, 1);
        }
        // Each started activity pauses the current one, which sets its pause flag and, for
        // outputscontroll, clears main._outshow. The old activity is never destroyed.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            screen.pause();
            screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        }
    }

    /**
     * Each step sleeps in real time so socket threads can progress, then idles the main looper 100
     * ms and hosts any new starts. For example, run(1000) takes ten steps and adds 1000 to clock.
     */
    void run(int millis) throws Exception {
        for (int t = 0; t < millis; t += 100, clock += 100) {
            // 20 ms normally, or 100 ms when the loda.realtime property is true.
            Thread.sleep(Boolean.getBoolean("loda.realtime") ? 100 : 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host();
            StringBuilder now = new StringBuilder(screen.get().getClass().getSimpleName() + ":");
            texts(screen.get().getWindow().getDecorView(), now);
            now.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
                now.append("\n  notification: ").append(n.extras.get(Notification.EXTRA_TITLE)).append(" / ").append(n.extras.get(Notification.EXTRA_TEXT));
            if (!now.toString().equals(shown))
                System.out.printf("[screen at %.1f s] %s%n", clock / 1000.0, shown = now.toString());
        }
    }

    /**
     * Depth-first walk of the view tree; each non-empty TextView, buttons included, adds its text
     * and its colour as eight hex digits.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && ((TextView) v).length() > 0)
            out.append(String.format("\n  %s (#%08x)", ((TextView) v).getText(), ((TextView) v).getCurrentTextColor()));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Fills the two columns in order, so it suits both devinfo and setapk and replaces any row
     * with the same key. It needs mdatabaseappgsm._sql to be open already.
     */
    static void store(String table, Object key, String value) {
        mdatabaseappgsm._sql.execSQL("INSERT OR REPLACE INTO " + table + " VALUES (?, ?)", new Object[] {key, value});
    }

    void wifi(String mode, String address, String port) {
        main._selectedconnectmode = "WIFI";
        starter._modeconwifi = mode;
        // All three starter addresses get the same value.
        starter._ip_ap = starter._ip_sta = starter._ip_ipsta = address;
        homegsm._portdev = port;
        starter._allowwifista = true;
    }

    /**
     * One PDU per part, all in one intent, so they arrive as a single multi-part message.
     */
    void sms(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++)
            pdus[i] = pdu(from, parts[i]);
        Intent in = new Intent("android.provider.Telephony.SMS_RECEIVED");
        in.putExtra("pdus", pdus);
        in.putExtra("format", "3gpp");
        // Sent as an ordered broadcast so that higher-priority receivers run first.
        app.sendOrderedBroadcast(in, null);
    }

    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        // No SMSC address, the first octet, the number's digit count, then 0x91 for a leading plus
        // or 0x81 otherwise.
        o.writeBytes(new byte[] {0x00, 0x04, (byte) digits.length(), (byte) (from.startsWith("+") ? 0x91 : 0x81)});
        // Digits are packed in swapped pairs with F padding an odd count: "9891" gives 0x89, 0x19.
        for (int i = 0; i < digits.length(); i += 2)
            o.write(((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4) | (digits.charAt(i) - '0'));
        // Protocol id, then data coding 0x08 (UCS-2, matching the UTF-16BE body), then a
        // seven-byte timestamp.
        o.writeBytes(new byte[] {0x00, 0x08, 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is the byte count in one byte; write keeps only the low 8 bits, so bodies
        // must stay under 256 bytes.
        o.write(text.length);
        o.writeBytes(text);
        return o.toByteArray();
    }

    /**
     * Manual session configured by system properties: loda.device "phone,name,…", loda.settings
     * four comma values, loda.wifi "mode,address[,port]", loda.outputs, loda.sms "from:part|part"
     * and loda.seconds (default 10).
     */
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        String device = System.getProperty("loda.device");
        if (device != null) {
            store("devinfo", 0, device);
            store("devinfo", 11, device);
            // Copied by hand, because _activity_create already ran during launch.
            main._devselphonenum = device.split(",")[0];
            main._devselname = device.split(",")[1];
        }
        String settings = System.getProperty("loda.settings");
        if (settings != null) {
            for (int i = 0; i < 4; i++)
                store("setapk", String.valueOf(i + 1), settings.split(",")[i]);
            // Set directly for the same reason.
            main._flagservice = settings.split(",")[0];
        }
        String wifi = System.getProperty("loda.wifi");
        if (wifi != null) {
            String[] w = wifi.split(",");
            // Without a third field, the current port is kept.
            wifi(w[0], w[1], w.length > 2 ? w[2] : homegsm._portdev);
        }
        if (Boolean.getBoolean("loda.outputs"))
            screen.get().findViewById(R.id.btnoutputs).performClick();
        run(1000);
        String sms = System.getProperty("loda.sms");
        if (sms != null)
            sms(sms.substring(0, sms.indexOf(':')), sms.substring(sms.indexOf(':') + 1).split("\\|"));
        run(1000 * Integer.getInteger("loda.seconds", 10));
    }
}
