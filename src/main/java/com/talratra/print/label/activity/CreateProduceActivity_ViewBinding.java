/*
 * Connects CreateProduceActivity to its layout. The constructor looks up each required view by id,
 * assigns fourteen fields on the activity, and wires the image and scan buttons to
 * startUploadImage and doSwipe. The two button views are kept only so unbind can detach their
 * listeners. unbind clears the target first, then the activity's fields and those listeners, and
 * may run only once.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateProduceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; setting it to null marks the bindings as cleared.
     */
    private CreateProduceActivity target;

    private View viewBtProduceImage;

    private View viewBtSiwpeProduceCode;

    @UiThread
    public CreateProduceActivity_ViewBinding(final CreateProduceActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class, so a layout mismatch fails at bind time rather than leaving a null field. The
        // quoted text names the field in that error.
        target.etProduceName = Utils.findRequiredViewAsType(source, R.id.etProduceName, "field 'etProduceName'", EditText.class);
        target.etProduceCode = Utils.findRequiredViewAsType(source, R.id.etProduceCode, "field 'etProduceCode'", EditText.class);
        target.etProduceBrand = Utils.findRequiredViewAsType(source, R.id.etProduceBrand, "field 'etProduceBrand'", EditText.class);
        target.etProduceAddress = Utils.findRequiredViewAsType(source, R.id.etProduceAddress, "field 'etProduceAddress'", EditText.class);
        target.etProduceUnit = Utils.findRequiredViewAsType(source, R.id.etProduceUnit, "field 'etProduceUnit'", EditText.class);
        target.etProduceSpecs = Utils.findRequiredViewAsType(source, R.id.etProduceSpecs, "field 'etProduceSpecs'", EditText.class);
        target.etProduceGrade = Utils.findRequiredViewAsType(source, R.id.etProduceGrade, "field 'etProduceGrade'", EditText.class);
        target.etProduceFactory = Utils.findRequiredViewAsType(source, R.id.etProduceFactory, "field 'etProduceFactory'", EditText.class);
        target.etProduceYuan = Utils.findRequiredViewAsType(source, R.id.etProduceYuan, "field 'etProduceYuan'", EditText.class);
        target.etProducePrice = Utils.findRequiredViewAsType(source, R.id.etProducePrice, "field 'etProducePrice'", EditText.class);
        target.etProduceContact = Utils.findRequiredViewAsType(source, R.id.etProduceContact, "field 'etProduceContact'", EditText.class);
        target.etProduceUrl = Utils.findRequiredViewAsType(source, R.id.etProduceUrl, "field 'etProduceUrl'", EditText.class);
        target.ivProduceImage = Utils.findRequiredViewAsType(source, R.id.ivProduceImage, "field 'ivProduceImage'", ImageView.class);
        target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
        view = Utils.findRequiredView(source, R.id.btProduceImage, "method 'startUploadImage'");
        viewBtProduceImage = view;
        // The debouncing listener drops a rapid repeated tap, so one press starts only one
        // permission request and gallery pick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startUploadImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btSiwpeProduceCode, "method 'doSwipe'");
        viewBtSiwpeProduceCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSwipe();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateProduceActivity target = this.target;
        // A second unbind throws here instead of failing later on the already-null button fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etProduceName = null;
        target.etProduceCode = null;
        target.etProduceBrand = null;
        target.etProduceAddress = null;
        target.etProduceUnit = null;
        target.etProduceSpecs = null;
        target.etProduceGrade = null;
        target.etProduceFactory = null;
        target.etProduceYuan = null;
        target.etProducePrice = null;
        target.etProduceContact = null;
        target.etProduceUrl = null;
        target.ivProduceImage = null;
        target.bottomView = null;

        // Detaching the listeners stops any tap after unbind from calling into the released
        // activity.
        viewBtProduceImage.setOnClickListener(null);
        viewBtProduceImage = null;
        viewBtSiwpeProduceCode.setOnClickListener(null);
        viewBtSiwpeProduceCode = null;
    }
}
