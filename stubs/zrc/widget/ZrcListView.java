/*
 * Stand-in for zrc.widget.ZrcListView of the pull-to-refresh list library, which can't be had here.
 * All behaviour is in ZrcAbsListView.
 */
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ZrcListView extends ZrcAbsListView {

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
