/*
 * Settings panel for a line element on the label: it shows the element's width, shape and join,
 * and writes the user's changes back to it. bindElement copies a LinePrintView's data into the
 * controls and keeps the element. The listeners set up in onViewCreated then push each choice into
 * that stored element. The host context must implement
 * PrintTextParameterFragment.TextParameterListener, and it is notified when the parameter panel
 * hides.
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
import com.talratra.print.label.print.view.view.LinePrintView;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;

import com.talratra.print.label.base.mvp.BasePresenter;

public class PrintDrawLineFragment extends BaseMvpFragment {
    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.addSubLineWidthRightView)
    AddSubView addSubLineWidthRightView;
    @BindView(R.id.shapeChooseView)
    RightChooseView shapeChooseView;
    @BindView(R.id.joinChooseView)
    RightChooseView joinChooseView;

    /**
     * Host callback taken from the context in onAttach and cleared in onDetach; it reuses the
     * listener type declared by the text panel.
     */
    private PrintTextParameterFragment.TextParameterListener fragmentListener;

    /**
     * Set only by bindElement. The shape and join listeners use it directly, so a line element
     * must be bound before the user picks either option.
     */
    private LinePrintView lineElement;

    public static PrintDrawLineFragment newInstance() {
        Bundle args = new Bundle();
        PrintDrawLineFragment fragment = new PrintDrawLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null or non-line items are ignored, and any previously bound element is kept. The bound
     * views are used here, so this must run after the layout is bound.
     */
    public void bindElement(PrintItemView printItemView) {
        if (printItemView == null || !(printItemView instanceof LinePrintView)) {
            return;
        }
        lineElement = (LinePrintView) printItemView;
        addSubLineWidthRightView.setCurrentIndex(lineElement.getData().getLineWidth());
        shapeChooseView.setSelectedIndex(this.lineElement.getData().getShape());
        // line join 0 is shown as option 1 and line join 1 as option 0
        switch (this.lineElement.getData().getLineJoin()) {
            case 0:
                joinChooseView.setSelectedIndex(1);
                break;
            case 1:
                joinChooseView.setSelectedIndex(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host without the callback fails immediately rather than later, when the
        // panel hides.
        if (context instanceof PrintTextParameterFragment.TextParameterListener) {
            fragmentListener = (PrintTextParameterFragment.TextParameterListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached host from being held by this fragment.
        fragmentListener = null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel always opens on its first option.
        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int index) {

            }

            @Override
            public void onHide() {
                // Hiding the panel is the only point where this fragment notifies the host.
                fragmentListener.onParameterChanged();
            }
        });

        shapeChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int pos) {
                // Positions 0 and 1 map directly to shape values 0 and 1; any other position
                // leaves the element unchanged.
                switch (pos) {
                    case 0: {
                        lineElement.setShape(0);
                    }
                    break;
                    case 1: {
                        lineElement.setShape(1);
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        joinChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int pos) {
                // Inverse of the mapping in bindElement: position 0 sets join 1 and position 1
                // sets join 0, so the control and the element stay in step.
                switch (pos) {
                    case 0: {
                        lineElement.setLineJoin(1);
                    }
                    break;
                    case 1: {
                        lineElement.setLineJoin(0);
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Every width change from the control passes through applyLineWidth for clamping.
        addSubLineWidthRightView.setLisenter(lineWidth -> applyLineWidth(lineWidth));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it.
        View inflate = inflater.inflate(R.layout.fragment_parameter_draw_line, container, false);
        return inflate;
    }


    /**
     * Clamps the width to at least 1, writes the clamped value back to the control, then stores it
     * on the element truncated to an int. For example, 0.5 shows a toast and becomes 1 in both
     * places, while 2.7 stays 2.7 on the control but sets width 2 on the element.
     */
    private void applyLineWidth(float lineWidth) {

        // Nothing is bound yet, so the change is dropped without a message.
        if (this.lineElement == null || !(this.lineElement instanceof LinePrintView)) {
            return;
        }


        if (lineWidth < 1) {
            ToastUtils.showShort(getString(R.string.no_than));
            lineWidth = 1;
        }

        addSubLineWidthRightView.setCurrentIndex(lineWidth);

        lineElement.setLineWidth((int) lineWidth);

    }

}
