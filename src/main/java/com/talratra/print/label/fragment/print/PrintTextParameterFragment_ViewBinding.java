/*
 * Connects PrintTextParameterFragment's view fields to the views in its inflated layout and routes
 * clicks on three of those views to fragment methods. The constructor looks up every view by id
 * under the given root and assigns it to the fragment, so all those fields are usable once it
 * returns. unbind reverses this, nulling every field and detaching the three click listeners. The
 * clickable views are also held here because unbind still needs them after the fragment's fields
 * are cleared. The object is meant to be constructed once and unbound at most once.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.warkiz.widget.IndicatorSeekBar;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrintTextParameterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private PrintTextParameterFragment target;

  /**
   * Held apart from the fragment's own field so unbind can still remove the click listener after
   * that field has been nulled.
   */
  private View viewTvFontNameRight;

  private View viewTvColumnImportNameRight;

  private View viewTvFontTypeFaceManager;

  /**
   * Must run on the UI thread. Each required lookup fails with an exception quoting its
   * description string when the id is absent under source or the view has another type, so a
   * layout change that drops or retypes one of these ids fails here at binding time.
   */
  @UiThread
  public PrintTextParameterFragment_ViewBinding(final PrintTextParameterFragment target,
      View source) {
    this.target = target;

    View view;
    target.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
    target.emojiPanelView = Utils.findRequiredViewAsType(source, R.id.emojiPanelView, "field 'emojiPanelView'", EmojiPanelView.class);
    view = Utils.findRequiredView(source, R.id.tvFontNameRight, "field 'tvFontNameRight' and method 'showFontNameDialog'");
    target.tvFontNameRight = Utils.castView(view, R.id.tvFontNameRight, "field 'tvFontNameRight'", TextView.class);
    viewTvFontNameRight = view;
    // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat clicks, so a
    // double tap does not open the font name dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFontNameDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFontTypeFaceManager, "field 'tvFontTypeFaceManager' and method 'doToFontTypeFace'");
    target.tvFontTypeFaceManager = Utils.castView(view, R.id.tvFontTypeFaceManager, "field 'tvFontTypeFaceManager'", TextView.class);
    viewTvFontTypeFaceManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doToFontTypeFace();
      }
    });
    target.addSubFontSpaceRightView = Utils.findRequiredViewAsType(source, R.id.addSubFontSpaceRightView, "field 'addSubFontSpaceRightView'", AddSubView.class);
    target.alignChooseView = Utils.findRequiredViewAsType(source, R.id.alignChooseView, "field 'alignChooseView'", RightChooseView.class);
    target.styleChooseView = Utils.findRequiredViewAsType(source, R.id.styleChooseView, "field 'styleChooseView'", RightMultipleChooseView.class);
    target.clSecond = Utils.findRequiredViewAsType(source, R.id.clSecond, "field 'clSecond'", LinearLayout.class);
    target.clThird = Utils.findRequiredViewAsType(source, R.id.clThird, "field 'clThird'", LinearLayout.class);
    target.tvFileImportNameRight = Utils.findRequiredViewAsType(source, R.id.tvFileImportNameRight, "field 'tvFileImportNameRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvColumnImportNameRight, "field 'tvColumnImportNameRight' and method 'showExcelColumNameDialog'");
    target.tvColumnImportNameRight = Utils.castView(view, R.id.tvColumnImportNameRight, "field 'tvColumnImportNameRight'", TextView.class);
    viewTvColumnImportNameRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showExcelColumNameDialog();
      }
    });
    target.lineChooseView = Utils.findRequiredViewAsType(source, R.id.lineChooseView, "field 'lineChooseView'", RightChooseView.class);
    target.positionChooseView = Utils.findRequiredViewAsType(source, R.id.positionChooseView, "field 'positionChooseView'", RightChooseView.class);
    // Bound as a plain View, so unlike the neighbouring fields no type check is made.
    target.addViewTrans = Utils.findRequiredView(source, R.id.addViewTrans, "field 'addViewTrans'");
    target.llFontSize = Utils.findRequiredViewAsType(source, R.id.llFontSize, "field 'llFontSize'", LinearLayout.class);
    target.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSizeSeekBar, "field 'fontSizeSeekBar'", IndicatorSeekBar.class);
  }

  /**
   * Throws IllegalStateException on a second call. Nulls the fragment's view fields first, then
   * clears the three click listeners so the views no longer keep the fragment reachable through
   * their anonymous listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrintTextParameterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parameterChooseView = null;
    target.emojiPanelView = null;
    target.tvFontNameRight = null;
    target.tvFontTypeFaceManager = null;
    target.addSubFontSpaceRightView = null;
    target.alignChooseView = null;
    target.styleChooseView = null;
    target.clSecond = null;
    target.clThird = null;
    target.tvFileImportNameRight = null;
    target.tvColumnImportNameRight = null;
    target.lineChooseView = null;
    target.positionChooseView = null;
    target.addViewTrans = null;
    target.llFontSize = null;
    target.fontSizeSeekBar = null;

    viewTvFontNameRight.setOnClickListener(null);
    viewTvFontNameRight = null;
    viewTvFontTypeFaceManager.setOnClickListener(null);
    viewTvFontTypeFaceManager = null;
    viewTvColumnImportNameRight.setOnClickListener(null);
    viewTvColumnImportNameRight = null;
  }
}
