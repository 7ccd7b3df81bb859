/*
 * Indicator contract that receives the flow view and its scroll offsets, as well as switch events.
 */
package com.example.kun.kxxfind.bannerview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    void setViewFlow(ViewFlow view);

    void onScrolled(int h, int v, int oldh, int oldv);

}
