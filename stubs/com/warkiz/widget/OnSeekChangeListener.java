// Stand-in for IndicatorSeekBar 2.x (OnSeekChangeListener): told when the progress changes and when a drag starts and ends.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
