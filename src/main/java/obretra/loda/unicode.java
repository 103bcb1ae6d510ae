package obretra.loda;

public class unicode {
public static String  _decode(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
// the board sends UCS-2 text as four hex digits a character
StringBuilder _sb = new StringBuilder();
int _i = 0;
for (_i = (int) (0) ; _i + 4 <= _text.length(); _i += 4) {
_sb.append((char) Integer.parseInt(_text.substring(_i, _i + 4), 16));
 }
return _sb.toString();
}
}
