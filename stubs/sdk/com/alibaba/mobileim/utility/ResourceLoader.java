// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.utility;

import android.content.Context;

public class ResourceLoader {
    /** The id of the app's resource of this type and name, or 0. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
