/*
 * Runs the launch screen and holds most of the process-wide state. onCreate builds one shared BA
 * per process and registers this class's underscore methods as subs. It then resets every module's
 * globals once, starts the starter service and raises activity_create, which loads the layout and
 * reads the selected device and service flag from the database. outputscontroll and showreadrecsms
 * read some of these statics directly.
 */
package obretra.loda;

import anywheresoftware.b4a.BA;

public class main extends android.app.Activity {
    /**
     * The static subs reach views through this instance, so they need onCreate to have run first.
     */
    static main mostCurrent;
    public static BA processBA;
    static boolean processGlobalsRun = false;
    public static Class<?> getObject() {
        return main.class;
    }
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA outlives activity recreation, so subs load once per process; tests null it to
        // force a rebuild.
        if (processBA == null) {
            // Building the BA also sets BA.applicationContext, which mdatabaseappgsm needs to open
            // its database.
            processBA = new BA(this, null, null, "obretra.loda", "obretra.loda.main");
            processBA.loadHtSubs(this.getClass());
        }
        // This must come before the event below; running the resets afterwards would wipe what
        // _activity_create just read.
        initializeProcessGlobals();
        startService(new android.content.Intent(this, starter.class));
        // Passes true as firsttime on every create, recreations included.
        processBA.raiseEvent(null, "activity_create", true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records the screen that last came to the front; Common.IsPaused reads the pause flag set
        // on the next line instead.
        _lastact = getObject();
        processBA.setActivityPaused(false);
    }
    @Override
    protected void onPause() {
        super.onPause();
        processBA.setActivityPaused(true);
    }
    /**
     * The guard keeps the resets to once per process, not once per recreation; checked exceptions
     * from any reset become RuntimeException.
     */
    public static void initializeProcessGlobals() {
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
            outputscontroll._process_globals();
            homegsm._process_globals();
            // This drops the open database handle, so the next query reopens appgsm.db.
            mdatabaseappgsm._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public static String _devselnumloc = "";
public static String _devselphonenum = "";
public static String _devselname = "";
public static String _flagservice = "";
public static String _selectedconnectmode = "";
public static Object _lastact = null;
public static boolean _outshow = false;
public static String _newmassfrom = "";
public static String _newmassdevname = "";
public static String _newmasstext = "";
public android.widget.TextView _lblstatus = null;
public static String  _process_globals() throws Exception{
_devselnumloc = "";
_devselphonenum = "";
_devselname = "";
_flagservice = "";
_selectedconnectmode = "";
// This stays a plain Object until onResume stores main's class.
_lastact = new Object();
_outshow = anywheresoftware.b4a.keywords.Common.False;
_newmassfrom = "";
_newmassdevname = "";
_newmasstext = "";
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
String[] _rdata = null;
mostCurrent.setContentView(R.layout.main);
mostCurrent._lblstatus = (android.widget.TextView) mostCurrent.findViewById(R.id.lblstatus);
mostCurrent.findViewById(R.id.btnoutputs).setOnClickListener(new android.view.View.OnClickListener() {
    public void onClick(android.view.View v) {
        processBA.raiseEvent(v, "btnoutputs_click");
    }
});
// the same stored records that the starter reads: entry 10 location, 11 selected device
_rdata = anywheresoftware.b4a.keywords.Common.Regex.Split("/",mdatabaseappgsm._readdevinfo(processBA));
// Entry positions match row numbers only while no stored info contains a slash.
_devselnumloc = _rdata[(int) (10)];
// A missing row 11 reads as the text "null" and leaves the device fields empty. For example,
// "09121234567,Home,16" gives phone 09121234567 and name Home, and the third field is not used.
if ((_rdata[(int) (11)]).equals("null") == false) { 
_rdata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_rdata[(int) (11)]);
_devselphonenum = _rdata[(int) (0)];
_devselname = _rdata[(int) (1)];
 };
// An unset key "1" reads as "null" and falls back to DISABLE.
_flagservice = mdatabaseappgsm._readsetapk(processBA,"1");
if ((_flagservice).equals("null")) { 
_flagservice = "DISABLE";
 };
return "";
}
public static String  _btnoutputs_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(outputscontroll.getObject()));
return "";
}
public static String  _shownewmassage() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(showreadrecsms.getObject()));
return "";
}
/**
 * Needs _activity_create to have bound _lblstatus on the current instance.
 */
public static String  _showstatuswifi(String _text,int _color) throws Exception{
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_text));
mostCurrent._lblstatus.setTextColor(_color);
return "";
}
}
