/*
 * Turns taps on a panel of eleven direction and alignment buttons into integer action codes handed
 * to a single OnMoveListener. The host sets the listener through setListener; until it does, or if
 * it passes null, taps are dropped. The view lookups and click wiring are done by
 * MoveFragment_ViewBinding, which routes every button to click, and no presenter backs the
 * fragment.
 */
package com.talratra.print.label.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.lemin.R;

import com.talratra.print.label.base.mvp.BasePresenter;

public class MoveFragment extends BaseMvpFragment<BasePresenter> {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivUp)
    ImageView ivUp;
    @BindView(R.id.ivBottom)
    ImageView ivBottom;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivAll)
    ImageView ivAll;
    /**
     * Receiver for action codes; it is null until setListener is called, and each case in click
     * checks it, so a tap before then is simply dropped.
     */
    private OnMoveListener listener;

    @OnClick({R.id.ivLeft, R.id.ivUp, R.id.ivBottom, R.id.ivRight, R.id.ivAll, R.id.ivAlignLeft, R.id.ivCenterVertical, R.id.ivAlignRight, R.id.ivAlignTop, R.id.ivCenterHorizontal, R.id.ivAlignBottom})
    public void click(View view) {
        // Maps the tapped view's id to a fixed code: up 0, bottom 1, left 2, right 3, align left
        // 4, center vertical 5, align right 6, align top 7, center horizontal 8, align bottom 9,
        // all 10. The listener must read the same numbers, so changing one here means changing it
        // on the receiving side too.
        switch (view.getId()) {
            case R.id.ivAlignLeft:
                if (listener != null) {
                    listener.onAction(4);
                }
                break;
            case R.id.ivAlignRight:
                if (listener != null) {
                    listener.onAction(6);
                }
                break;
            case R.id.ivAlignTop:
                if (listener != null) {
                    listener.onAction(7);
                }
                break;
            case R.id.ivAlignBottom:
                if (listener != null) {
                    listener.onAction(9);
                }
                break;
            case R.id.ivCenterVertical:
                if (listener != null) {
                    listener.onAction(5);
                }
                break;
            case R.id.ivCenterHorizontal:
                if (listener != null) {
                    listener.onAction(8);
                }
                break;
            case R.id.ivLeft:
                if (listener != null) {
                    listener.onAction(2);
                }
                break;
            case R.id.ivUp:
                if (listener != null) {
                    listener.onAction(0);
                }
                break;
            case R.id.ivBottom:
                if (listener != null) {
                    listener.onAction(1);
                }
                break;
            case R.id.ivRight:
                if (listener != null) {
                    listener.onAction(3);
                }
                break;
            case R.id.ivAll:
                if (listener != null) {
                    listener.onAction(10);
                }
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The fragment_move layout must contain all eleven button ids, because the binder looks
        // each one up as a required view.
        return createContentView(inflater, R.layout.fragment_move);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; this fragment only forwards clicks to its listener.
        return null;
    }

    /**
     * Replaces any earlier listener; passing null stops the fragment from reporting actions.
     */
    public void setListener(OnMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the move or align action code of the pressed button.
     */
    public interface OnMoveListener {
        /**
         * action is one of the codes 0 to 10 assigned in click, delivered on the thread that
         * handled the tap.
         */
        void onAction(int action);
    }

}
