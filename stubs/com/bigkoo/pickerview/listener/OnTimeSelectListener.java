// Stand-in for Android-PickerView 4.x (OnTimeSelectListener): receives the date and time the user confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
