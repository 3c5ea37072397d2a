// Stand-in for the carrier one-click phone login SDK: it reads this device's own number from the SIM (TelephonyManager); with no SIM number on this machine it gets none.
package oneclick;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class OneClickLogin {

    /** This device's phone number for the app id, or null when it cannot be got. */
    public static String getPhoneNumber(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String number = telephonyManager.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }
}
