// Stand-in for the B4A Phone library's PhoneEvents (not served by any registry): SMS interception through android.telephony.SmsMessage.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;
import anywheresoftware.b4a.BA;

public class PhoneEvents {
    /**
     * The body is empty, so this stub registers for no phone broadcasts and raises no events,
     * unlike B4A's PhoneEvents, which raises events such as BatteryChanged.
     */
    public void Initialize(BA ba, String eventName) {
    }

    public static class SMSInterceptor {
        public void Initialize2(String eventName, final BA ba, int priority) {
            final String event = eventName.toLowerCase() + "_messagereceived";
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(priority);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                    for (Object pdu : pdus) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"));
                        if (Boolean.TRUE.equals(ba.raiseEvent(SMSInterceptor.this, event, sms.getOriginatingAddress(), sms.getMessageBody())))
                            abortBroadcast();
                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= 33)
                BA.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            else
                BA.applicationContext.registerReceiver(receiver, filter);
        }
    }
}
