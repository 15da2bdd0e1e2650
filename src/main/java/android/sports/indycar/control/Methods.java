/*
 * Adds nothing to Control; it only passes the context up.
 */
package android.sports.indycar.control;

import android.content.Context;

public class Methods extends Control {

    // konstruktor
    public Methods(Context context) {
        super(context);
    }

}
