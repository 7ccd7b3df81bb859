/*
 * Stand-in for the footer of the zrc.widget pull-to-refresh list library, which can't be had here.
 * Only what this project calls: a "loading" line with a coloured circle, shown while more is loading.
 */
package zrc.widget;

import android.content.Context;

public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
    }
}
