/*
 * Shows template components from ComponentEntity.createFunctionEntityList in a horizontally
 * scrolling two-row grid and reports the type of a tapped component to the host. onAttach takes
 * the host context as the ComponentSelectListener, and onViewCreated builds the adapter once the
 * RecyclerView exists. onDetach drops the listener, so taps after detachment are ignored.
 */
package com.talratra.print.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.fragment.BaseFragment;
import com.talratra.print.label.entity.ComponentEntity;
import com.talratra.print.label.lemin.R;

import java.util.List;

public class EditTemplateComponentsFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<ComponentEntity, BaseViewHolder> adapter;


    private ComponentSelectListener listener;

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static EditTemplateComponentsFragment newInstance() {

        final Bundle args = new Bundle();
        final EditTemplateComponentsFragment fragment = new EditTemplateComponentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_template_components, container, false);
    }

    private void setupAdapter() {
        List<ComponentEntity> componentEntities = ComponentEntity.createFunctionEntityList(getResources());
        // Created with no data and filled by setNewData below; each cell shows the item's name and
        // uses its resource id as the background of tvImage.
        adapter = new BaseQuickAdapter<ComponentEntity, BaseViewHolder>(R.layout.adapter_edit_template, null) {
            @Override
            protected void convert(BaseViewHolder helper, ComponentEntity item) {
                helper.setText(R.id.tvName, item.getName());
                helper.setBackgroundRes(R.id.tvImage, item.getResId());
            }
        };
        // With horizontal orientation the span count of 2 gives two rows, and columns are added as
        // the list grows; for example, five items fill three columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Every position returns 1, so each item takes exactly one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int result = 1;
                return result;
            }
        });
        adapter.setNewData(componentEntities);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes this fragment's adapter data, which is the list passed to setNewData.
        final ComponentEntity item = this.adapter.getData().get(position);
        if (this.listener != null) {
            this.listener.onComponentSelected(item.getType());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ComponentSelectListener fails at attach time with a
        // RuntimeException instead of quietly missing clicks.
        if (context instanceof ComponentSelectListener) {
            this.listener = (ComponentSelectListener) context;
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

    public interface ComponentSelectListener {
        void onComponentSelected(int funcType);
    }

    @Override
    public void loadData() {
    }
}
