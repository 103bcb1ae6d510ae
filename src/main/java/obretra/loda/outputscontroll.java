/*
 * Screen listing the states of sixteen outputs; main._outshow is true while it is resumed.
 * _prosgetoutsfeedback builds the list from this class's own _fb or, over WiFi, from the
 * starter's, and then also shows four temperature and humidity values. It writes through
 * mostCurrent, so the activity must already exist.
 */
package obretra.loda;

import anywheresoftware.b4a.BA;

public class outputscontroll extends android.app.Activity {
    static outputscontroll mostCurrent;
    public static BA processBA;
    public static Class<?> getObject() {
        return outputscontroll.class;
    }
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Unlike main, this loads no subs; Common.IsPaused reads this field's pause flag by
        // reflection.
        if (processBA == null)
            processBA = new BA(this, null, null, "obretra.loda", "obretra.loda.outputscontroll");
        setContentView(R.layout.outputscontroll);
        _lbloutputs = (android.widget.TextView) findViewById(R.id.lbloutputs);
        _lbltemps = (android.widget.TextView) findViewById(R.id.lbltemps);
    }
    @Override
    protected void onResume() {
        super.onResume();
        main._outshow = anywheresoftware.b4a.keywords.Common.True;
        processBA.setActivityPaused(false);
    }
    @Override
    protected void onPause() {
        super.onPause();
        main._outshow = anywheresoftware.b4a.keywords.Common.False;
        processBA.setActivityPaused(true);
    }
public static String[] _fb = null;
public android.widget.TextView _lbloutputs = null;
public android.widget.TextView _lbltemps = null;
public static String  _process_globals() throws Exception{
// Sixteen empty strings, one per output, until a status fills them.
_fb = new String[(int) (16)];
java.util.Arrays.fill(_fb,"");
return "";
}
public static String  _prosgetoutsfeedback() throws Exception{
String[] _states = null;
String _text = "";
int _i = 0;
_states = _fb;
// over WiFi the starter holds the states, temperatures and humidities
if ((main._selectedconnectmode).equals("WIFI")) { 
_states = starter._fb;
mostCurrent._lbltemps.setText(BA.ObjectToCharSequence(starter._gettemp1+"\n"+starter._gettemp2+"\n"+starter._gethumi1+"\n"+starter._gethumi2));
 };
// Reads indexes 0 to 15. For example, states "1","0",…,"1" give "Out 1: 1\nOut 2: 0\n…Out 16:
// 1\n".
for (_i = (int) (0) ; _i <= 15; _i++) {
_text = _text+"Out "+BA.NumberToString(_i+1)+": "+_states[_i]+"\n";
 }
mostCurrent._lbloutputs.setText(BA.ObjectToCharSequence(_text));
return "";
}
}
