/*
 * Butter Knife binding for PrintDeviceInfoDetailActivity. The constructor assigns the printer
 * image and four text views (name, hardware version, firmware version and connect label) from
 * source, and unbind nulls all five.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class PrintDeviceInfoDetailActivity_ViewBinding implements Unbinder {
  private PrintDeviceInfoDetailActivity target;

  @UiThread
  public PrintDeviceInfoDetailActivity_ViewBinding(PrintDeviceInfoDetailActivity target, View source) {
    this.target = target;

    // All five lookups are required ones, so the layout must contain every id with the matching
    // view class, or the constructor throws before the later fields are set.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvHardwareVersion = Utils.findRequiredViewAsType(source, R.id.tvHardwareVersion, "field 'tvHardwareVersion'", TextView.class);
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'", TextView.class);
    target.tvDevcieConnect = Utils.findRequiredViewAsType(source, R.id.tv_devcie_connect, "field 'tvDevcieConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintDeviceInfoDetailActivity target = this.target;
    // target is nulled before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvHardwareVersion = null;
    target.tvFirmwareVersion = null;
    target.tvDevcieConnect = null;
  }
}
