/*
 * Robolectric tests that drive the whole app through RunApp, as a phone would. Each test begins
 * with fresh process state and main launched. It then hosts the started service, sends simulated
 * SMS or points the WiFi settings at a local board, and advances time. Finally it checks screens,
 * notifications, toasts, logs and statics. SMS tests use the device stored at rows 0 and 11; WiFi
 * tests talk UDP over loopback.
 */
package obretra.loda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.TextView;
import board.Board;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Differs from the stored local number 09121234567 only in its country prefix; the tests
     * expect both to count as the same device.
     */
    static final String BOARD_NUMBER = "+989121234567";
    final RunApp phone = new RunApp();

    @Before
    public void newProcess() throws Exception {
        // With these nulled, main.onCreate builds a new BA bound to this test's application and
        // reruns every _process_globals, which also reopens the database.
        main.processGlobalsRun = false;
        main.processBA = starter.processBA = outputscontroll.processBA = null;
        phone.launch();
    }

    @After
    public void closeSocket() {
        starter._udpsocket1.Close();
    }

    /**
     * Both rows get the same device, so it is stored and also selected. Settings go to keys "1",
     * "2", … in order; key 1 is what main reads as _flagservice. This needs the database handle
     * that launch opened through _activity_create.
     */
    void storeDevice(String... settings) {
        RunApp.store("devinfo", 0, "09121234567,Home,16");
        RunApp.store("devinfo", 11, "09121234567,Home,16");
        for (int i = 0; i < settings.length; i++)
            RunApp.store("setapk", String.valueOf(i + 1), settings[i]);
    }

    void until(BooleanSupplier shown) throws Exception {
        // At most 50 steps of 100 ms of simulated time (5 s), stopping as soon as the condition
        // holds.
        for (int i = 0; i < 50 && !shown.getAsBoolean(); i++)
            phone.run(100);
        assertTrue(shown.getAsBoolean());
    }

    /**
     * Reads the current screen, which host may have replaced with a newly started activity.
     */
    String text(int id) {
        return ((TextView) phone.screen.get().findViewById(id)).getText().toString();
    }

    /**
     * Text of the notification with id 1, or "" when it has no text extra.
     */
    String notification1() {
        NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
    }

    @Test
    public void mainStartsTheStarterWithItsNotificationSmsReceiverAndBroadcastReceiver() throws Exception {
        // Set before host, since host is what runs the starter's first start.
        main._flagservice = "ENABLE";
        phone.host();
        Notification shown = shadowOf(phone.service.get()).getLastForegroundNotification();
        assertEquals("LODA GSM", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(phone.app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction("android.provider.Telephony.SMS_RECEIVED") && r.intentFilter.getPriority() == 999));
        // An explicit broadcast to the starter's receiver class is expected to start the service
        // again, so the start line should be logged twice in total.
        phone.app.sendBroadcast(new Intent(phone.app, starter.starter_BR.class));
        phone.run(100);
        assertEquals(2, ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.equals("** Service (starter) Start **")).count());
    }

    @Test
    public void anErrorInASubReachesApplicationError() throws Exception {
        phone.host();
        // An empty port string is expected to fail with NumberFormatException. The stub BA hands
        // it to application_error; because that sub does not return false, the exception is
        // rethrown out of run.
        phone.wifi("STA", "127.0.0.1", "");
        assertThrows(NumberFormatException.class, () -> phone.run(2000));
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("EEEEE2222")));
    }

    @Test
    public void unsetSettingsGiveTheDefaultsAndStoredOnesAreRead() throws Exception {
        phone.host();
        assertEquals("DISABLE", main._flagservice);
        storeDevice();
        phone.sms(BOARD_NUMBER, "ping");
        phone.run(1000);
        assertEquals("DISABLE/DISABLE/DISABLE/SELDEV", String.join("/", starter._servflagservice, starter._servflagalarm, starter._servflagsmssta, starter._servflagsmsmode));
        // Changed straight in the database; recreating main makes _activity_create read it again.
        RunApp.store("setapk", "1", "ENABLE");
        // processBA and processGlobalsRun survive the recreation, so only _activity_create reruns;
        // the globals are not reset.
        phone.screen.recreate();
        assertEquals("ENABLE 09121234567 Home", main._flagservice + " " + main._devselphonenum + " " + main._devselname);
    }

    @Test
    public void statusSmsFromTheSelectedDeviceUpdatesTheOpenOutputsScreen() throws Exception {
        phone.host();
        storeDevice();
        phone.screen.get().findViewById(R.id.btnoutputs).performClick();
        phone.run(100);
        // A second receiver at default priority; it is reached only if the app's receiver lets the
        // ordered broadcast go on.
        boolean[] inbox = {false};
        phone.app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { inbox[0] = true; }
        }, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Context.RECEIVER_EXPORTED);
        // The two parts join into sixteen values: 1 then seven 0s, then seven 0s then 1.
        phone.sms(BOARD_NUMBER, "*,1,0,0,0,0,0,0,0,", "0,0,0,0,0,0,0,1,#");
        phone.run(1000);
        assertTrue("the messaging app gets the SMS too", inbox[0]);
        assertTrue(text(R.id.lbloutputs).startsWith("Out 1: 1\nOut 2: 0\n"));
        assertTrue(text(R.id.lbloutputs).endsWith("Out 15: 0\nOut 16: 1\n"));
    }

    @Test
    public void statusSmsIsTakenOnlyFromStoredDevicesAsTheSmsModeSays() throws Exception {
        phone.host();
        storeDevice("DISABLE", "DISABLE", "DISABLE", "SELDEV");
        // A second stored device that is not the selected one.
        RunApp.store("devinfo", 1, "09127654321,Garage,16");
        phone.screen.get().findViewById(R.id.btnoutputs).performClick();
        phone.run(100);
        phone.sms("+989127654321", "*,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,#");
        phone.run(1000);
        assertEquals("", outputscontroll._fb[0]);
        // The SMS mode is changed in the database without a restart; the next identical SMS is
        // expected to be accepted.
        RunApp.store("setapk", "4", "ALLDEV");
        phone.sms("+989127654321", "*,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,#");
        phone.run(1000);
        assertEquals("1", outputscontroll._fb[0]);
        assertEquals("Garage", starter._servnewmassdevname);
    }

    @Test
    public void temperatureAlertNotifiesWithAlarmThenClears() throws Exception {
        MediaPlayer[] alarm = new MediaPlayer[1];
        // Captures the player the app creates, so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> alarm[0] = player);
        phone.host();
        storeDevice("ENABLE", "ENABLE", "DISABLE", "SELDEV");
        phone.sms(BOARD_NUMBER, "Temp High: 41");
        phone.run(1000);
        // Expects the alert text followed by the stored name of the sending device.
        assertEquals("Temp High: 41   From: Home", notification1());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(alarm[0]).getState());
        // Twenty more seconds of simulated time, by which the alert is expected to be cleared.
        phone.run(20000);
        assertEquals("", notification1());
    }

    @Test
    public void textSmsOpensTheMessageScreenWhenSmsStatusIsEnabled() throws Exception {
        phone.host();
        storeDevice("DISABLE", "DISABLE", "ENABLE", "SELDEV");
        phone.sms(BOARD_NUMBER, "Door open");
        phone.run(1000);
        assertEquals("09121234567 Home Door open", text(R.id.lblfrom) + " " + text(R.id.lbldevname) + " " + text(R.id.lbltext));
    }

    @Test
    public void wifiPollShowsTheBoardsStateAndTheConnectedGlyph() throws Exception {
        // Port 0 lets the system pick a free port, which is passed on as homegsm._portdev.
        Board board = new Board(0);
        board.set(3, "1");
        board.set(17, "24");
        phone.host();
        TextView status = phone.screen.get().findViewById(R.id.lblstatus);
        phone.wifi("STA", "127.0.0.1", String.valueOf(board.port()));
        phone.screen.get().findViewById(R.id.btnoutputs).performClick();
        phone.run(2000);
        until(() -> text(R.id.lbloutputs).contains("Out 3: 1\n"));
        // Each '.' in the pattern matches any one character.
        assertTrue(text(R.id.lbltemps).matches("1. : 24 °C\n2. NC\n1. NC\n2. NC"));
        assertEquals("\uf1eb WiFi-STA \uf0c1", status.getText().toString());
        // ARGB: alpha 0xff, red 0xff, green 0xf2, blue 0x00.
        assertEquals(0xfffff200, status.getCurrentTextColor());
        board.close();
    }

    @Test
    public void threeUnansweredPollsShowTheBrokenLinkGlyph() throws Exception {
        // Bound before the app starts, so the poll is queued here; it never answers, and receive
        // gives up after 5 s.
        DatagramSocket silentBoard = new DatagramSocket(3662, InetAddress.getLoopbackAddress());
        silentBoard.setSoTimeout(5000);
        phone.host();
        // No port is given; in AP mode the test expects the poll to go to 3662.
        phone.wifi("AP", "127.0.0.1", "");
        phone.run(6000);
        DatagramPacket poll = new DatagramPacket(new byte[64], 64);
        silentBoard.receive(poll);
        silentBoard.close();
        assertEquals("(GETSTAOUT)", new String(poll.getData(), 0, poll.getLength()));
        TextView status = phone.screen.get().findViewById(R.id.lblstatus);
        assertEquals("\uf1eb WiFi-AP \uf127", status.getText().toString());
        assertEquals(0xffff4700, status.getCurrentTextColor());
    }

    @Test
    public void boardTextOpensTheMessageScreenAndSaveRepliesShowToasts() throws Exception {
        Board board = new Board(0);
        phone.host();
        main._devselname = "Home";
        phone.wifi("STA", "127.0.0.1", String.valueOf(board.port()));
        phone.run(2000);
        // Waits until a first status reply has filled the starter's state.
        until(() -> "0".equals(starter._fb[0]));
        // The payload after {FA} is four-hex-digit UCS-2 text, which the assertion below gives in
        // decoded form.
        board.send("#REQWIFI{FA}0633064406270645%");
        until(() -> phone.screen.get() instanceof showreadrecsms);
        assertEquals("Get From WiFi Home سلام", text(R.id.lblfrom) + " " + text(R.id.lbldevname) + " " + text(R.id.lbltext));
        // Each reply is expected to show its own toast, checked in turn.
        board.send("#REQWIFIOKALLINFOWIFISETSAVED%");
        until(() -> "تنظیمات ذخیره شد.".equals(ShadowToast.getTextOfLatestToast()));
        board.send("#REQWIFIERRORALLINFOWIFISETSAVED%");
        until(() -> "خطا در ذخیره تنظیمات!!!".equals(ShadowToast.getTextOfLatestToast()));
        board.close();
    }
}
