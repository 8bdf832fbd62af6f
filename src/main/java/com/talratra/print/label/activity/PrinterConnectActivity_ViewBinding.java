/*
 * Connects the printer-connection screen's views to fields on the activity and sends three clicks
 * to its methods, then undoes both on unbind. Each required view is looked up in the given source
 * view. The views used only for clicks are kept in this binding's fields so their listeners can be
 * removed later. unbind may run only once per instance.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrinterConnectActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind to mark the binding as cleared.
   */
  private PrinterConnectActivity target;

  /**
   * The same view as activity.tvSearch, kept here so unbind can detach its listener after that
   * field is nulled.
   */
  private View tvSearchButton;

  private View tvDeviceTypeChooseView;

  private View btBondView;

  @UiThread
  public PrinterConnectActivity_ViewBinding(final PrinterConnectActivity activity, View source) {
    this.target = activity;

    activity.tvSearchInfo = Utils.findRequiredViewAsType(source, R.id.tvSearchInfo, "field 'tvSearchInfo'", TextView.class);
    View view;
    // tvSearch is both a field and a click target, so it is found once as a plain View and then
    // cast, instead of using the typed lookup.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'toSearch'");
    activity.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchButton = view;
    // The debouncing listener lets a quick double tap start only one toSearch call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toSearch();
      }
    });
    activity.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    activity.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvDeviceTypeChoose, "method 'toDeviceTypeChoose'");
    tvDeviceTypeChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toDeviceTypeChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btBond, "method 'openSetting'");
    btBondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.openSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterConnectActivity activity = target;
    // A second unbind on the same instance throws here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    activity.tvSearchInfo = null;
    activity.tvSearch = null;
    activity.ivImage = null;
    activity.tvDeviceName = null;
    activity.recyclerView = null;

    // The listeners capture the activity. Removing them drops the views' references to it once
    // unbind has run.
    tvSearchButton.setOnClickListener(null);
    tvSearchButton = null;
    tvDeviceTypeChooseView.setOnClickListener(null);
    tvDeviceTypeChooseView = null;
    btBondView.setOnClickListener(null);
    btBondView = null;
  }
}
