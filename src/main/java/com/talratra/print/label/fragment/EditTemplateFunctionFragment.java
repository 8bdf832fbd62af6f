/*
 * Shows template functions from FunctionEntity.createFunctionEntityList in a four-column grid and
 * passes the tapped function's type to the host. onAttach requires the host context to implement
 * FunctionSelectListener, onViewCreated builds the list once the RecyclerView exists, and onDetach
 * clears the listener.
 */
package com.talratra.print.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.fragment.BaseFragment;
import com.talratra.print.label.entity.FunctionEntity;
import com.talratra.print.label.lemin.R;

import java.util.List;

public class EditTemplateFunctionFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<FunctionEntity, BaseViewHolder> adapter;

    private FunctionSelectListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_edit_template_operation);
    }

    private void setupAdapter() {
        List<FunctionEntity> functionEntities = FunctionEntity.createFunctionEntityList(getResources());
        // Created without data, which setNewData supplies below; each item shows its name and uses
        // its resource id as the background of tvImage.
        adapter = new BaseQuickAdapter<FunctionEntity, BaseViewHolder>(R.layout.adapter_edit_template, null) {
            @Override
            protected void convert(BaseViewHolder helper, FunctionEntity item) {
                helper.setText(R.id.tvName, item.getName());
                helper.setBackgroundRes(R.id.tvImage, item.getResId());
            }
        };
        // GridLayoutManager is vertical by default, so items fill rows of four; ten items make
        // three rows, and the last row holds two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(functionEntities);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final FunctionEntity item = this.adapter.getData().get(position);
        // The listener is null after onDetach, so a tap then does nothing.
        if (this.listener != null) {
            this.listener.onFunctionSelected(item.getType());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the interface fail at attach time instead of on the
        // first tap.
        if (context instanceof FunctionSelectListener) {
            this.listener = (FunctionSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }

    public interface FunctionSelectListener {
        void onFunctionSelected(int funcType);
    }

    @Override
    public void loadData() {
    }
}
