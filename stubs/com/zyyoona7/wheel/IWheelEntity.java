// Stand-in for WheelView 1.0.x (IWheelEntity): an item that gives the text the wheel shows for it.
package com.zyyoona7.wheel;

public interface IWheelEntity {
    String getWheelText();
}
