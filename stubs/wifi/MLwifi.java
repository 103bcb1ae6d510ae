// Stand-in for the MLwifi library (not served by any registry): the starter only constructs it.
package wifi;

public class MLwifi {
}
