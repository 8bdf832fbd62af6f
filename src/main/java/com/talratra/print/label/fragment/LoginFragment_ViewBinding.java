/*
 * Binds the login fragment's name and password fields and sends taps on the register button to the
 * fragment's click method. Unbind clears both fields and detaches that listener, and may run only
 * once.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The register button has no field in the fragment, so it is kept here so that unbind can remove
   * its listener.
   */
  private View viewBtRegister;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etLoginName = Utils.findRequiredViewAsType(source, R.id.etLoginName, "field 'etLoginName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btRegister, "method 'click'");
    viewBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, so click can tell which view fired.
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginName = null;
    target.etPassword = null;

    // Removing the listener drops its hold on the fragment, so a later tap cannot call into an
    // unbound fragment.
    viewBtRegister.setOnClickListener(null);
    viewBtRegister = null;
  }
}
