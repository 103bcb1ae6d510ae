/*
 * Message screen: onCreate copies main's three _newmass statics into labels once, so they must be
 * set before it starts; later changes are not shown.
 */
package obretra.loda;

public class showreadrecsms extends android.app.Activity {
    public static Class<?> getObject() {
        return showreadrecsms.class;
    }
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showreadrecsms);
        ((android.widget.TextView) findViewById(R.id.lblfrom)).setText(main._newmassfrom);
        ((android.widget.TextView) findViewById(R.id.lbldevname)).setText(main._newmassdevname);
        ((android.widget.TextView) findViewById(R.id.lbltext)).setText(main._newmasstext);
    }
}
