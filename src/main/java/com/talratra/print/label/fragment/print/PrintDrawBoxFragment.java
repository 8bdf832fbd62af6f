/*
 * Edits a DrawBoxView's shape, line width and line join from a parameter panel. bindBoxView loads
 * the box's current data into three controls. The listeners set up in onViewCreated push each user
 * choice straight back to the box view, so bindBoxView must run first. Hiding the panel notifies
 * the host, which onAttach requires to implement TextParameterListener.
 */
package com.talratra.print.label.fragment.print;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.DrawBoxView;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;

import com.talratra.print.label.base.mvp.BasePresenter;

/**
 * @function 选择类型后的布局
 */
public class PrintDrawBoxFragment extends BaseMvpFragment {

    /**
     * Box being edited. It stays null until bindBoxView receives a DrawBoxView.
     */
    private DrawBoxView boxView;

    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;

    @BindView(R.id.shapeChooseView)
    RightChooseView shapeChooseView;

    @BindView(R.id.addSubLineWidthRightView)
    AddSubView addSubLineWidthRightView;

    @BindView(R.id.joinChooseView)
    RightChooseView joinChooseView;


    private PrintTextParameterFragment.TextParameterListener interactionListener;

    public PrintDrawBoxFragment() {
    }

    public static PrintDrawBoxFragment newInstance() {
        Bundle args = new Bundle();
        PrintDrawBoxFragment fragment = new PrintDrawBoxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 绑定view
     */
    public void bindBoxView(PrintItemView printItem) {
        // Items of any other type are ignored, and any earlier binding is kept.
        if (printItem != null && printItem instanceof DrawBoxView) {
            this.boxView = (DrawBoxView) printItem;

            // Shape and line width map directly to control positions.
            shapeChooseView.setSelectedIndex(boxView.getData().getShape());
            addSubLineWidthRightView.setCurrentIndex(boxView.getData().getLineWidth());

            // Line join is stored in the reverse of the control order: 0 selects index 1 and 1
            // selects index 0. The join listener inverts it back. Any other value leaves the
            // selection as it was.
            switch (boxView.getData().getLineJoin()) {
                case 0:
                    joinChooseView.setSelectedIndex(1);
                    break;
                case 1:
                    joinChooseView.setSelectedIndex(0);
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PrintTextParameterFragment.TextParameterListener)
            interactionListener = (PrintTextParameterFragment.TextParameterListener) context;
        else {
            // A host without the listener interface fails at attach time.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parameterChooseView.setIndex(0);
        // Tab changes are ignored here, so only onHide matters: it tells the host that parameters
        // changed.
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int index) {

            }

            @Override
            public void onHide() {
                interactionListener.onParameterChanged();
            }
        });

        shapeChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int index) {
                // Indexes 0 to 3 pass through unchanged as the shape code; any other index is
                // ignored.
                switch (index) {
                    case 0:
                        boxView.setShape(0);
                        break;
                    case 1:
                        boxView.setShape(1);
                        break;
                    case 2:
                        boxView.setShape(2);
                        break;
                    case 3:
                        boxView.setShape(3);
                        break;
                }
            }
        });

        joinChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int index) {
                // Index 0 sets join 1 and index 1 sets join 0, the inverse of the mapping in
                // bindBoxView.
                switch (index) {
                    case 0:
                        boxView.setLineJoin(1);
                        break;
                    case 1:
                        boxView.setLineJoin(0);
                        break;
                }
            }
        });

        // Every plus or minus step goes through applyLineWidth, which clamps it.
        addSubLineWidthRightView.setLisenter((currentNum) -> {
            applyLineWidth(currentNum);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_draw_box, container, false);
    }

    @Override
    public void loadData() {

    }

    /**
     * Clamps the width to at least 1 and shows a toast when it had to raise it. It writes the
     * result back to the control so the control never shows a lower value, then gives the box the
     * width truncated to int. For example, 0 becomes 1 with a toast, and 2.5 becomes 2.
     */
    private void applyLineWidth(float lineWidth) {
        // Changes made before bindBoxView are ignored.
        if (this.boxView == null) {
            return;
        }

        if (!(this.boxView instanceof DrawBoxView)) {
            return;
        }


        if (lineWidth < 1) {
            ToastUtils.showShort(getString(R.string.no_than));
            lineWidth = 1;
        }

        addSubLineWidthRightView.setCurrentIndex(lineWidth);
        boxView.setLineWidth((int) lineWidth);
    }
}
