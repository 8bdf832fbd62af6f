/*
 * Shows editing operations from OperationEntity.createOperationEntityList in a horizontal list and
 * reports each tap to the host as the operation type plus a select-all flag. The operations list
 * is kept as a field because taps change its entries in place and the adapter is refreshed from
 * it. onAttach requires the host to implement OperationChangeListener, and onDetach clears it so
 * that later taps are not reported.
 */
package com.talratra.print.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.fragment.BaseFragment;
import com.talratra.print.label.entity.OperationEntity;
import com.talratra.print.label.lemin.R;

import java.util.List;

public class EditTemplateOperationFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<OperationEntity, BaseViewHolder> adapter;

    /**
     * The same list object that the adapter shows; the type 4 entry's flag, name and icon are kept
     * here between taps.
     */
    List<OperationEntity> operations;

    private OperationChangeListener listener;

    public static EditTemplateOperationFragment newInstance() {

        Bundle args = new Bundle();

        EditTemplateOperationFragment fragment = new EditTemplateOperationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_edit_template_function);
    }

    private void setupAdapter() {
        operations = OperationEntity.createOperationEntityList(getResources());
        adapter = new BaseQuickAdapter<OperationEntity, BaseViewHolder>(R.layout.adapter_operation_template, null) {
            @Override
            protected void convert(BaseViewHolder helper, OperationEntity item) {
                helper.setText(R.id.tvName, item.getName());
                helper.setBackgroundRes(R.id.tvImage,item.getResId());
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(operations);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OperationEntity entity = operations.get(position);
        // type 4 toggles between selecting one item and selecting all
        if (entity.getType() == 4) {
            // The flag is toggled before the listener call, so the host gets the new state. A
            // first tap on a type 4 entry that starts unselected sends (4, true) and shows the
            // select-all label and icon, and a second tap sends (4, false).
            entity.setSelectAll(!entity.isSelectAll());
            if (entity.isSelectAll()) {
                entity.setName(getString(R.string.edit_select_all));
                entity.setResId(R.mipmap.operation_type_select_all);
            } else {
                entity.setName(getString(R.string.edit_select_one));
                entity.setResId(R.mipmap.operation_type_select_one);
            }
            // Passing the same list again makes the adapter redraw, so the changed name and icon
            // appear.
            this.adapter.setNewData(operations);
        }

        // Every tapped operation is reported, not only type 4; for other types the flag is
        // whatever that entity holds.
        if (this.listener != null) {
            this.listener.onOperationChanged(entity.getType(),entity.isSelectAll());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without OperationChangeListener fails here with a RuntimeException.
        if (context instanceof OperationChangeListener) {
            this.listener = (OperationChangeListener) context;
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

    public interface OperationChangeListener {
        void onOperationChanged(int operationType, boolean isSelectAll);
    }

    @Override
    public void loadData() {

    }
}
