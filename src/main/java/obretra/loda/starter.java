/*
 * Runs as an Android service that keeps process-wide state for a phone app talking to remote
 * devices over SMS and UDP. Incoming SMS parts are buffered for a short window, the sender is
 * checked against stored device records, and the joined text either feeds the outputs screen or is
 * shown and may raise a notification. A 2-second timer picks the device address for the chosen
 * Wi-Fi mode, sends it a UDP status request and counts down a counter that UDP replies reset,
 * which drives a connection indicator. The lifecycle methods at the top create the shared BA
 * runtime once per process and route Android callbacks to the underscore-named handlers, which
 * share their state through static fields.
 */
package obretra.loda;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

//Service
public class starter extends  android.app.Service{
	/**
	 * Forwards any broadcast it receives to the service, nesting the original intent as an extra
	 * so handleStart can unwrap it.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach other modules through
     * it, so they depend on the service currently existing.
     */
    static starter mostCurrent;
	/**
	 * Built only when null, so it survives a destroy and re-create of the service within the same
	 * process; its htSubs table is filled by loadHtSubs.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process globals are initialized only on the first creation in a process; any reflection
        // failure is rethrown unchecked and aborts service creation.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "obretra.loda", "obretra.loda.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's handler methods so later lookups by lowercase name, such as
            // "service_start" in handleStart, can find them.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made on every creation, unlike processBA; _service_start later calls
        // StartForeground through it.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "obretra.loda.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
	    processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // Runs start requests that onStartCommand queued with addWaitForLayout.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy entry point reuses onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns true the empty statement is the whole branch; otherwise the
    	// start is queued and, once run, raises service_create again before handleStart and then
    	// clears the wait.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells the system not to recreate the service after killing it unless
		// new start requests are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Does nothing when no service_start handler is registered. A handler with a parameter gets a
     * wrapper around the intent nested by starter_BR when present, else the start intent itself; a
     * null intent leaves the wrapper uninitialized.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy is raised while processBA.service is still set; only afterwards are the
        // references cleared, and processBA itself is kept for the next onCreate.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
	    processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
	    mostCurrent = null;
	    processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
/**
 * True after a poll tick while _contcon is still above zero.
 */
public static boolean _flagcon = false;
/**
 * Starts at 3; decremented by each poll tick and reset to 3 by every UDP reply containing
 * "#REQWIFI".
 */
public static int _contcon = 0;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _sound_1 = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static anywheresoftware.b4a.phone.PhoneEvents _pe = null;
public static anywheresoftware.b4a.phone.PhoneEvents.SMSInterceptor _smsinterceptor = null;
public static anywheresoftware.b4a.objects.Timer _timerrec = null;
/**
 * Index of the next free slot among _smstex1.._smstex4, from 0 to 4; reset to 0 when TimerRec
 * fires.
 */
public static int _smspartcount = 0;
public static String _smstex1 = "";
public static String _smstex2 = "";
public static String _smstex3 = "";
public static String _smstex4 = "";
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.objects.Timer _timerclearnot = null;
public static String _servnewmasstext = "";
public static String _servnewmassfrom = "";
public static String _servnewmassdevname = "";
public static String _servdevsecretnumphone = "";
public static String _servdevselphonenum = "";
public static String _servdevselname = "";
public static String _servdevselnumouta = "";
public static String _servdevselnumloc = "";
public static boolean _servflagdevactive = false;
public static Object _servlastact = null;
/**
 * Ten slots, filled by _getdevselected from device records 0 to 9, holding the literal "null" for
 * empty records.
 */
public static String[] _servallphonenumdev = null;
public static String[] _servallnamedev = null;
/**
 * Set by _getsetapk; compared against "ENABLE" and, for the SMS mode, "ALLDEV".
 */
public static String _servflagservice = "";
public static String _servflagalarm = "";
public static String _servflagsmssta = "";
public static String _servflagsmsmode = "";
public static boolean _flagtempalert = false;
public static anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udpsocket1 = null;
public static String _ip_ipsta = "";
public static String _ip_sta = "";
public static String _ip_ap = "";
/**
 * Local port the UDP socket binds to in _initudp.
 */
public static int _ipport = 0;
public static String _ipdeviceseled = "";
public static anywheresoftware.b4a.objects.Timer _timercheckwifi = null;
/**
 * Copied from _modeconwifi on each poll tick; "AP", "STA" and "IPSTA" select the target address.
 */
public static String _selmode = "";
public static wifi.MLwifi _wifi = null;
/**
 * Twenty slots; ALLINFO UDP replies fill the first 16 with output states.
 */
public static String[] _fb = null;
public static String _gettemp1 = "";
public static String _gettemp2 = "";
public static String _gethumi1 = "";
public static String _gethumi2 = "";
public static int _colortemp1 = 0;
public static int _colortemp2 = 0;
public static boolean _allowwifista = false;
public static String _modeconwifi = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public obretra.loda.main _main = null;
public obretra.loda.seradminuser _seradminuser = null;
public obretra.loda.sendsms _sendsms = null;
public obretra.loda.settemp _settemp = null;
public obretra.loda.sethum _sethum = null;
public obretra.loda.loginpasswordgsm _loginpasswordgsm = null;
public obretra.loda.setinputs _setinputs = null;
public obretra.loda.getinformation _getinformation = null;
public obretra.loda.outputscontroll _outputscontroll = null;
public obretra.loda.wifisetting _wifisetting = null;
public obretra.loda.homegsm _homegsm = null;
public obretra.loda.mdatabaseappgsm _mdatabaseappgsm = null;
public obretra.loda.selectedevicegsm _selectedevicegsm = null;
public obretra.loda.selectmultioutsgsm _selectmultioutsgsm = null;
public obretra.loda.setmoreopt _setmoreopt = null;
public obretra.loda.settimerselt1 _settimerselt1 = null;
public obretra.loda.unicode _unicode = null;
public obretra.loda.setcallingtak _setcallingtak = null;
public obretra.loda.setremote _setremote = null;
public obretra.loda.setnameinputsoutpus _setnameinputsoutpus = null;
public obretra.loda.wirelessmotionsensorsetting _wirelessmotionsensorsetting = null;
public obretra.loda.settimersett2 _settimersett2 = null;
public obretra.loda.exitall _exitall = null;
public obretra.loda.adddevicegsm _adddevicegsm = null;
public obretra.loda.allsettingdevice _allsettingdevice = null;
public obretra.loda.apksettings1gsm _apksettings1gsm = null;
public obretra.loda.editnameoutputsgsm _editnameoutputsgsm = null;
public obretra.loda.showreadrecsms _showreadrecsms = null;
public obretra.loda.settingmultioutsgsm _settingmultioutsgsm = null;
public obretra.loda.secaes _secaes = null;
/**
 * Logs a fixed marker in red and returns true for every error.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
anywheresoftware.b4a.keywords.Common.LogColor("EEEEE2222",anywheresoftware.b4a.keywords.Common.Colors.Red);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Fills the device arrays and the selected-device fields from the stored record string, which must
 * split into at least 12 "/"-separated entries. For a selected entry "0900,Garage,4" the phone
 * becomes "0900" and the name "Garage", and the third field is only logged.
 */
public static String  _getdevselected() throws Exception{
String[] _rdata = null;
String[] _data = null;
int _i = 0;
_rdata = new String[(int) (15)];
java.util.Arrays.fill(_rdata,"");
// device records are stored as "/"-separated entries: 0..9 all devices, 10 location, 11 selected device
_rdata = anywheresoftware.b4a.keywords.Common.Regex.Split("/",mostCurrent._mdatabaseappgsm._readdevinfo(processBA));
// Entry 10 is stored in main, not in this service's own field.
mostCurrent._main._devselnumloc = _rdata[(int) (10)];
_data = new String[(int) (5)];
java.util.Arrays.fill(_data,"");
{
final int step4 = 1;
final int limit4 = (int) (9);
// Indices 0 to 9 are fixed; each entry other than "null" is split on commas into phone number and
// name.
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
if ((_rdata[_i]).equals("null") == false) { 
_data = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_rdata[_i]);
_servallphonenumdev[_i] = _data[(int) (0)];
_servallnamedev[_i] = _data[(int) (1)];
anywheresoftware.b4a.keywords.Common.LogColor(_servallphonenumdev[_i],anywheresoftware.b4a.keywords.Common.Colors.Magenta);
anywheresoftware.b4a.keywords.Common.LogColor(_servallnamedev[_i],anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 }else {
_servallphonenumdev[_i] = "null";
_servallnamedev[_i] = "null";
 };
 }
};
anywheresoftware.b4a.keywords.Common.Log("SEL DEV: "+_rdata[(int) (11)]);
// Settings are reloaded only when a device is selected; with no device the flags keep their
// previous values and the device is marked inactive.
if ((_rdata[(int) (11)]).equals("null") == false) { 
_getsetapk();
// _rdata is reused for the comma fields of entry 11.
_rdata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_rdata[(int) (11)]);
anywheresoftware.b4a.keywords.Common.Log("SEL DEV NUM: "+_rdata[(int) (0)]);
anywheresoftware.b4a.keywords.Common.Log("SEL DEV NAME: "+_rdata[(int) (1)]);
anywheresoftware.b4a.keywords.Common.Log("SEL DEV NOUTS: "+_rdata[(int) (2)]);
_servdevselphonenum = _rdata[(int) (0)];
_servdevselname = _rdata[(int) (1)];
_servflagdevactive = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Log(mostCurrent._main._devselphonenum);
 }else {
anywheresoftware.b4a.keywords.Common.LogColor("NO DEVICE ADD",anywheresoftware.b4a.keywords.Common.Colors.Red);
_servflagdevactive = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Reads settings "1" to "4" from the database, substituting a default when the stored value is the
 * literal "null"; each present value is read twice, once for the test and once to assign.
 */
public static String  _getsetapk() throws Exception{
if ((mostCurrent._mdatabaseappgsm._readsetapk(processBA,"1")).equals("null")) { 
_servflagservice = "DISABLE";
 }else {
_servflagservice = mostCurrent._mdatabaseappgsm._readsetapk(processBA,"1");
 };
if ((mostCurrent._mdatabaseappgsm._readsetapk(processBA,"2")).equals("null")) { 
_servflagalarm = "DISABLE";
 }else {
_servflagalarm = mostCurrent._mdatabaseappgsm._readsetapk(processBA,"2");
 };
if ((mostCurrent._mdatabaseappgsm._readsetapk(processBA,"3")).equals("null")) { 
_servflagsmssta = "DISABLE";
 }else {
_servflagsmssta = mostCurrent._mdatabaseappgsm._readsetapk(processBA,"3");
 };
if ((mostCurrent._mdatabaseappgsm._readsetapk(processBA,"4")).equals("null")) { 
_servflagsmsmode = "SELDEV";
 }else {
_servflagsmsmode = mostCurrent._mdatabaseappgsm._readsetapk(processBA,"4");
 };
anywheresoftware.b4a.keywords.Common.LogColor("SERVICE: "+_servflagservice,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.LogColor("ALARM: "+_servflagalarm,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.LogColor("SMS STA: "+_servflagsmssta,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.LogColor("SMS MODE: "+_servflagsmsmode,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
return "";
}
/**
 * Closes before initializing so a repeated start rebinds the socket; the "UDP" prefix routes
 * packets to _udp_packetarrived with a 10000-byte receive buffer. With _ipport still 0 the system
 * picks a free local port.
 */
public static String  _initudp() throws Exception{
_udpsocket1.Close();
_udpsocket1.Initialize(processBA,"UDP",_ipport,(int) (10000));
return "";
}
/**
 * Resets every shared field to its default, creating the timer, socket and notification objects
 * that _service_create and _service_start then initialize.
 */
public static String  _process_globals() throws Exception{
_flagcon = anywheresoftware.b4a.keywords.Common.False;
_contcon = (int) (3);
_sound_1 = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_smsinterceptor = new anywheresoftware.b4a.phone.PhoneEvents.SMSInterceptor();
_timerrec = new anywheresoftware.b4a.objects.Timer();
_smspartcount = (int) (0);
_smstex1 = "";
_smstex2 = "";
_smstex3 = "";
_smstex4 = "";
_timer1 = new anywheresoftware.b4a.objects.Timer();
_timerclearnot = new anywheresoftware.b4a.objects.Timer();
_servnewmasstext = "";
_servnewmassfrom = "";
_servnewmassdevname = "";
_servdevsecretnumphone = "";
_servdevselphonenum = "";
_servdevselname = "";
_servdevselnumouta = "";
_servdevselnumloc = "";
_servflagdevactive = anywheresoftware.b4a.keywords.Common.False;
_servlastact = new Object();
_servallphonenumdev = new String[(int) (10)];
java.util.Arrays.fill(_servallphonenumdev,"");
_servallnamedev = new String[(int) (10)];
java.util.Arrays.fill(_servallnamedev,"");
_servflagservice = "";
_servflagalarm = "";
_servflagsmssta = "";
_servflagsmsmode = "";
_flagtempalert = anywheresoftware.b4a.keywords.Common.False;
_udpsocket1 = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_ip_ipsta = "";
_ip_sta = "";
_ip_ap = "192.168.4.1";
_ipport = (int) (0);
_ipdeviceseled = "";
_timercheckwifi = new anywheresoftware.b4a.objects.Timer();
_selmode = "AP";
_wifi = new wifi.MLwifi();
_fb = new String[(int) (20)];
java.util.Arrays.fill(_fb,"");
_gettemp1 = "";
_gettemp2 = "";
_gethumi1 = "";
_gethumi2 = "";
_colortemp1 = 0;
_colortemp2 = 0;
_allowwifista = anywheresoftware.b4a.keywords.Common.False;
_modeconwifi = "no";
return "";
}
public static String  _service_create() throws Exception{
// The "sms" prefix routes messages to _sms_messagereceived; 999 is the intercept priority.
_smsinterceptor.Initialize2("sms",processBA,(int) (999));
anywheresoftware.b4a.keywords.Common.Log("SERVICE");
// TimerRec is created disabled; the first SMS part enables it, so parts arriving within 700 ms of
// that part are joined.
_timerrec.Initialize(processBA,"TimerRec",(long) (700));
_timerrec.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pe.Initialize(processBA,"Pe");
_timerclearnot.Initialize(processBA,"TimerClearNot",(long) (20000));
_timerclearnot.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Polling starts at once, every 2 seconds, whether or not Wi-Fi mode is selected; the tick itself
// checks the mode.
_timercheckwifi.Initialize(processBA,"TimerCheckWifi",(long) (2000));
_timercheckwifi.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogColor("EEEEE3333",anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * Runs on every start, reloading the alarm sound and re-creating Timer1. The foreground
 * notification depends on main's service flag, not _servflagservice, and uses id 1, the same id
 * the temperature alert and TimerClearNot later update. It ends by rebinding the UDP socket.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("SERVICE*********");
_sound_1.Initialize();
_sound_1.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Alarm.wav");
_timer1.Initialize(processBA,"Timer1",(long) (2000));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._main._flagservice).equals("ENABLE")) { 
if (_notification.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_notification.Initialize();
_notification.setIcon("icon");
_notification.SetInfo(processBA,"LODA GSM","",(Object)(mostCurrent._main.getObject()));
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification.setLight(anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_notification.getObject()));
 };
_initudp();
return "";
}
public static String  _service_taskremoved() throws Exception{
anywheresoftware.b4a.keywords.Common.LogColor("EEEEE1111",anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * Returning false leaves each message unconsumed, so it still reaches other receivers.
 */
public static boolean  _sms_messagereceived(String _from,String _text) throws Exception{
// collect up to four parts of a multipart SMS until TimerRec fires
if (_smspartcount==0) { 
_timerrec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_smstex1 = _text;
 };
if (_smspartcount==1) { 
_smstex2 = _text;
 };
if (_smspartcount==2) { 
_smstex3 = _text;
 };
if (_smspartcount==3) { 
_smstex4 = _text;
 };
// Parts beyond the fourth in one window are not stored; for three parts within the window the
// count ends at 3 with slots one to three filled.
if (_smspartcount<4) { 
_smspartcount = (int) (_smspartcount+1);
 };
anywheresoftware.b4a.keywords.Common.Log(_from+"   "+_text);
// Converts the country-code form to the local form used by stored numbers, so "+98912..." becomes
// "0912...".
_servnewmassfrom = _from.replace("+98","0");
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Checks main's service flag on each tick.
 */
public static String  _timer1_tick() throws Exception{
if ((mostCurrent._main._flagservice).equals("ENABLE")) { 
 };
return "";
}
public static String  _timercheckwifi_tick() throws Exception{
// Does nothing unless main's connection mode is "WIFI"; the chosen address goes into homegsm,
// which _udp_senddata reads.
if ((mostCurrent._main._selectedconnectmode).equals("WIFI")) { 
_selmode = _modeconwifi;
if ((_selmode).equals("AP")) { 
mostCurrent._homegsm._ipdev = _ip_ap;
// AP mode always uses port 3662; the other modes keep whatever port homegsm already holds.
mostCurrent._homegsm._portdev = BA.NumberToString((int) (3662));
 };
if ((_selmode).equals("STA")) { 
mostCurrent._homegsm._ipdev = _ip_sta;
mostCurrent._homegsm._portdev = mostCurrent._homegsm._portdev;
 };
if ((_selmode).equals("IPSTA")) { 
mostCurrent._homegsm._ipdev = _ip_ipsta;
mostCurrent._homegsm._portdev = mostCurrent._homegsm._portdev;
 };
_udp_senddata("(GETSTAOUT)");
// contcon is reset to 3 on every device reply; it counts down while no reply arrives
if (_contcon>0) { 
// With no reply the counter goes 3, 2, 1, 0 over three ticks: the first two ticks report connected
// and the third, about six seconds in, reports disconnected.
_contcon = (int) (_contcon-1);
 };
if (_contcon>0) { 
_flagcon = anywheresoftware.b4a.keywords.Common.True;
if (_allowwifista==anywheresoftware.b4a.keywords.Common.True) { 
// The indicator is updated only when _allowwifista is true; the two branches differ in the
// trailing symbol and in colour, yellow for connected and orange-red for disconnected.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._main._lastact),"ShowStatusWifi",(Object)(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61931))+" WiFi-"+_modeconwifi+" "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61633))),(Object)(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (242),(int) (0))));
 };
 }else {
_flagcon = anywheresoftware.b4a.keywords.Common.False;
if (_allowwifista==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._main._lastact),"ShowStatusWifi",(Object)(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61931))+" WiFi-"+_modeconwifi+" "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61735))),(Object)(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (71),(int) (0))));
 };
 };
 };
return "";
}
/**
 * One-shot: disables itself, then replaces the temperature alert under id 1 with the plain title
 * and empty text about 20 seconds after it was shown.
 */
public static String  _timerclearnot_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogColor("Clear ...",anywheresoftware.b4a.keywords.Common.Colors.Red);
_timerclearnot.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_notification.IsInitialized()) { 
_notification.SetInfo(processBA,"LODA GSM","",(Object)(mostCurrent._main.getObject()));
_notification.Notify((int) (1));
 };
return "";
}
/**
 * Handles one buffered SMS: the part count is reset first so a new message opens a new window, and
 * device records and settings are reloaded on each run so database changes apply without
 * restarting.
 */
public static String  _timerrec_tick() throws Exception{
boolean _knowndev = false;
String _readmass = "";
String[] _fb = null;
int _i = 0;
_timerrec.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_smspartcount = (int) (0);
anywheresoftware.b4a.keywords.Common.LogColor("TIMER",anywheresoftware.b4a.keywords.Common.Colors.Red);
_getdevselected();
anywheresoftware.b4a.keywords.Common.LogColor("SEL DEV NUM: "+_servdevselphonenum,anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogColor("SEL DEV NAME: "+_servdevselname,anywheresoftware.b4a.keywords.Common.Colors.Red);
_knowndev = anywheresoftware.b4a.keywords.Common.False;
// accept the message only if it comes from a known device
if ((_servflagsmsmode).equals("ALLDEV")) { 
{
final int step27 = 1;
final int limit27 = (int) (9);
for (_i = (int) (0) ; (step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27); _i = ((int)(0 + _i + step27)) ) {
// The first stored number equal to the normalized sender wins; its name becomes the device name
// used in the notification.
if ((_servallphonenumdev[_i]).equals(_servnewmassfrom)) { 
_servnewmassfrom = _servallphonenumdev[_i];
_servnewmassdevname = _servallnamedev[_i];
_knowndev = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogColor("ALL DEV MODE CHECK",anywheresoftware.b4a.keywords.Common.Colors.Yellow);
if (true) break;
 };
 }
};
 }else {
// In any mode other than "ALLDEV" only the selected device's number is accepted.
if ((_servnewmassfrom).equals(_servdevselphonenum)) { 
_servnewmassdevname = _servdevselname;
_knowndev = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogColor("SEL DEV MODE CHECK",anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 };
 };
if (_knowndev==anywheresoftware.b4a.keywords.Common.True) { 
// drop duplicated parts before joining them
if ((_smstex1).equals(_smstex2)) { 
_smstex2 = "";
 };
if ((_smstex2).equals(_smstex3)) { 
_smstex3 = "";
 };
if ((_smstex3).equals(_smstex4)) { 
_smstex4 = "";
 };
if ((_smstex1).equals(_smstex3)) { 
_smstex3 = "";
 };
if ((_smstex1).equals(_smstex4)) { 
_smstex4 = "";
 };
if ((_smstex2).equals(_smstex4)) { 
_smstex4 = "";
 };
_readmass = _smstex1+_smstex2+_smstex3+_smstex4;
// A text containing both "*," and ",#" is an output-state reply; it is used only while the outputs
// screen is active.
if (_readmass.indexOf("*,")>=0 && _readmass.indexOf(",#")>=0) { 
anywheresoftware.b4a.keywords.Common.LogColor("Get OutPut Bin: "+_readmass,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.LogColor(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._outputscontroll.getObject()))),anywheresoftware.b4a.keywords.Common.Colors.Yellow);
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._outputscontroll.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
// This local array, not the static _fb field, holds the split reply.
_fb = new String[(int) (20)];
java.util.Arrays.fill(_fb,"");
_fb = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_readmass);
// Field 0 is the leading marker, so fields 1 to 16 are copied; "*,s1,...,s16,#" splits into 18
// fields and passes the test.
if (_fb.length>16) { 
{
final int step46 = 1;
final int limit46 = (int) (15);
for (_i = (int) (0) ; (step46 > 0 && _i <= limit46) || (step46 < 0 && _i >= limit46); _i = ((int)(0 + _i + step46)) ) {
mostCurrent._outputscontroll._fb[_i] = _fb[(int) (_i+1)];
anywheresoftware.b4a.keywords.Common.LogColor(mostCurrent._outputscontroll._fb[_i],anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }
};
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._outputscontroll.getObject()),"ProsGetOutsFeedback");
 };
 };
 }else {
// Any other text is shown by the current activity only if SMS display is enabled and that activity
// is not paused.
_servnewmasstext = _readmass;
if (_servflagsmssta.equals("ENABLE")) { 
if (mostCurrent._main._lastact!= null) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main._lastact)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._newmassfrom = _servnewmassfrom;
mostCurrent._main._newmassdevname = _servnewmassdevname;
mostCurrent._main._newmasstext = _servnewmasstext;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main._lastact,"ShowNewMassage");
 };
 };
 };
anywheresoftware.b4a.keywords.Common.Log(_servnewmasstext);
if (_servflagservice.equals("ENABLE")) { 
if (_notification.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_notification.Initialize();
_notification.setIcon("icon");
_notification.SetInfo(processBA,"LODA GSM","",(Object)(mostCurrent._main.getObject()));
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification.setLight(anywheresoftware.b4a.keywords.Common.False);
 };
if (_notification.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
// A notification is raised only for temperature alerts, and its body uses only the first part; the
// sound plays only when the alarm setting is "ENABLE".
if (_readmass.indexOf("Temp High:")>=0 || _readmass.indexOf("Temp Low:")>=0) { 
_flagtempalert = anywheresoftware.b4a.keywords.Common.True;
_notification.SetInfo(processBA,"LODA GSM",_smstex1+"   From: "+_servnewmassdevname,(Object)(mostCurrent._main.getObject()));
_notification.Notify((int) (1));
if (_servflagalarm.equals("ENABLE")) { 
_sound_1.Play();
 };
// Starts the 20-second timer that resets the notification text.
_timerclearnot.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
};
};
 };
 };
// The parts are cleared on every path, including messages from unknown senders.
_smstex1 = "";
_smstex2 = "";
_smstex3 = "";
_smstex4 = "";
return "";
}
/**
 * Decodes the packet as UTF-8 and ignores anything without "#REQWIFI"; every matching packet
 * resets the connection counter to 3, marking the device as reachable for the next polls.
 */
public static String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _data = "";
String[] _parts = null;
String _rcvdata = "";
int _i = 0;
_data = anywheresoftware.b4a.keywords.Common.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"UTF8");
anywheresoftware.b4a.keywords.Common.LogColor(_data,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
if (_data.indexOf("#REQWIFI")>=0) { 
_contcon = (int) (3);
if (_data.indexOf("OKALLINFOWIFISETSAVED")>=0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("تنظیمات ذخیره شد."),anywheresoftware.b4a.keywords.Common.True);
 };
if (_data.indexOf("ERRORALLINFOWIFISETSAVED")>=0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("خطا در ذخیره تنظیمات!!!"),anywheresoftware.b4a.keywords.Common.True);
 };
if (_data.indexOf("ALLINFO{")>=0) { 
// Only a reply that splits into exactly 20 fields updates the fields; any other count leaves them
// unchanged. For "#REQWIFIALLINFO{...,25,255,40,255}%" temperature 1 shows 25 °C and humidity 1 40
// %, and the other two sensors show NC.
_data = _data.replace("#REQWIFIALLINFO{","").replace("}%","");
_parts = new String[(int) (30)];
java.util.Arrays.fill(_parts,"");
// 16 output states followed by temp1, temp2, humidity1, humidity2
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_data);
if (_parts.length==20) { 
{
final int step17 = 1;
final int limit17 = (int) (15);
for (_i = (int) (0) ; (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17)) ) {
_fb[_i] = _parts[_i];
 }
};
_gettemp1 = _parts[(int) (16)];
_gettemp2 = _parts[(int) (17)];
_gethumi1 = _parts[(int) (18)];
_gethumi2 = _parts[(int) (19)];
// a value of 255 means the sensor is not connected
if ((_gettemp1).equals("255") == false) { 
_gettemp1 = "1"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(62152))+" : "+_gettemp1+" °C";
 }else {
_gettemp1 = "1"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(62152))+" NC";
 };
if ((_gettemp2).equals("255") == false) { 
_gettemp2 = "2"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(62152))+" : "+_gettemp2+" °C";
 }else {
_gettemp2 = "2"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(62152))+" NC";
 };
if ((_gethumi1).equals("255") == false) { 
_gethumi1 = "1"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61507))+" : "+_gethumi1+" %";
 }else {
_gethumi1 = "1"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61507))+" NC";
 };
if (_gethumi2.indexOf("255")==-1) { 
_gethumi2 = "2"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61507))+" : "+_gethumi2+" %";
 }else {
_gethumi2 = "2"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(61507))+" NC";
 };
// The outputs screen is called only when main's _outshow flag is true.
if (mostCurrent._main._outshow==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._outputscontroll.getObject()),"ProsGetOutsFeedback");
 };
return "";
 };
 }else {
// A "{FA}" reply has its payload passed through the unicode module's decoder and is rebuilt with
// the marker and a trailing "%", so the substring step below handles both forms alike.
if (_data.indexOf("{FA}")>=0) { 
_rcvdata = _data.replace("#REQWIFI{FA}","").replace("%","");
_data = "#REQWIFI"+mostCurrent._unicode._decode(processBA,_rcvdata)+"%";
 };
_data = _data.replace("{EN}","");
// Keeps the text between the marker and the first "%", so the reply must contain a "%" after
// "#REQWIFI".
_data = _data.substring((int) (_data.indexOf("#REQWIFI")+8),_data.indexOf("%"));
// The message screen opens only when main's last activity is not paused; main's fields are set
// first so that screen can read them.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main._lastact)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._newmassfrom = "Get From WiFi";
mostCurrent._main._newmassdevname = mostCurrent._main._devselname;
mostCurrent._main._newmasstext = _data;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._showreadrecsms.getObject()));
 };
};
 };
return "";
}
/**
 * Reads the target from homegsm on each call, so address changes from the poll tick take effect at
 * once. The port string is parsed as a double and truncated, so "3662" gives 3662. The shared
 * socket must already be initialized by _initudp.
 */
public static String  _udp_senddata(String _mdata) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet = null;
String _remotehost = "";
int _remoteport = 0;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_packet = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_remotehost = mostCurrent._homegsm._ipdev;
_remoteport = (int)(Double.parseDouble(mostCurrent._homegsm._portdev));
anywheresoftware.b4a.keywords.Common.Log("SEND UDP: "+_mdata+"   "+_remotehost+"   "+BA.NumberToString(_remoteport));
_packet.Initialize(_bc.StringToBytes(_mdata,"UTF8"),_remotehost,_remoteport);
_udpsocket1.Send(_packet);
return "";
}
}
