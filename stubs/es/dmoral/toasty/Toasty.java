/* Replacement for the Toasty library, which no reachable registry serves: a plain Toast with the message. */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    /**
     * Ignores withIcon; Toasty styles errors red.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
