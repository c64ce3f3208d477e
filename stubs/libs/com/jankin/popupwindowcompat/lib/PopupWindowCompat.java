// Stand-in for PopupWindowCompat: a plain PopupWindow made from a Context.
package com.jankin.popupwindowcompat.lib;

import android.content.Context;
import android.widget.PopupWindow;

public class PopupWindowCompat extends PopupWindow {

    public PopupWindowCompat(Context context) {
        super(context);
    }
}
