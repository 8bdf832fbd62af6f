/*
 * Shows labelled options in a four-column grid and tracks which one is selected. Each item is
 * wrapped in a SelectEntry whose view type, 0 for the first item, 2 for the last and 1 otherwise,
 * picks its own layout. A click, setSelectedPosition or updateSelection marks only the given
 * position as selected and refreshes the adapter. A click then passes the position and entry to
 * the listener.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talratra.print.label.lemin.R;

import java.util.ArrayList;
import java.util.List;

public class SelectListView<D extends SelectListView.SelectItem> extends FrameLayout {

    /**
     * D 选项分类数据实体 需要继承 "SelectItem"
     */
    public static class SelectItem {
        private String info;

        public SelectItem(String name) {
            this.info = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Holds the view type and selected flag next to the item, so the adapter can choose a layout
     * and a selected state per cell.
     */
    public static class SelectEntry<D extends SelectItem> implements MultiItemEntity {
        private int itemType;
        private D data;
        private boolean selected;

        public SelectEntry(int itemType, D data) {
            this.itemType = itemType;
            this.data = data;
        }

        public D getData() {
            return data;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    private RecyclerView recyclerView;
    /**
     * The adapter starts with this list, but setItemsWithSelection later gives the adapter a new
     * one, so read current entries through getSelectList.
     */
    List<SelectEntry<D>> selectList = new ArrayList<>();

    public interface OnChooseListener<D extends SelectItem> {
        void onChoose(int position, SelectEntry<D> item);
    }

    private OnChooseListener<D> chooseListener;


    public SelectListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    BaseMultiItemQuickAdapter<SelectEntry<D>, BaseViewHolder> adapter;

    /**
     * A position outside the list clears every selection. The same list is handed back to
     * setNewData, which refreshes all cells.
     */
    public void setSelectedPosition(int selectedPosition) {
        List<SelectEntry<D>> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            SelectEntry item = list.get(i);
            item.setSelected(selectedPosition == i);
        }
        adapter.setNewData(list);
    }

    /**
     * Behaves like setSelectedPosition; the click handler calls this one before notifying the
     * listener.
     */
    public void updateSelection(int i) {
        List<SelectEntry<D>> data = adapter.getData();
        for (int j = 0; j < data.size(); j++) {
            if (j == i) {
                data.get(j).setSelected(true);
            } else {
                data.get(j).setSelected(false);
            }
        }
        adapter.setNewData(data);
    }

    /**
     * A single item is typed 0, and two items are typed 0 and 2. A selectPosition outside the list
     * leaves nothing selected, and an empty list clears the grid.
     */
    public void setItemsWithSelection(List<D> orientationList, int selectPosition) {

        List<SelectEntry<D>> list = new ArrayList<>();
        for (int i = 0; i < orientationList.size(); i++) {
            D item = orientationList.get(i);
            int itemType = 1;
            if (i == 0) {
                itemType = 0;
            } else if (i == orientationList.size() - 1) {
                itemType = 2;
            }
            SelectEntry<D> entry = new SelectEntry<>(itemType, item);
            if (i == selectPosition) {
                entry.setSelected(true);
            } else {
                entry.setSelected(false);
            }
            list.add(entry);
        }
        adapter.setNewData(list);
    }

    private void initAdapter() {
        adapter = new BaseMultiItemQuickAdapter<SelectEntry<D>, BaseViewHolder>(selectList) {
            {
                // The type numbers must match those chosen in setItemsWithSelection, or the
                // adapter has no layout for the entry.
                addItemType(0, R.layout.item_select_type_hearder);
                addItemType(1, R.layout.item_select_type_nomal);
                addItemType(2, R.layout.item_select_type_tail);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, SelectEntry<D> item) {
                TextView view = helper.getView(R.id.tvSelect);
                view.setText(item.getData().getInfo());
                // The selected flag becomes the TextView's selected state, so state-based
                // drawables or colours can show it.
                view.setSelected(item.selected);
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is updated before the listener runs, so getSelectList already
                // reflects the click inside onChoose.
                updateSelection(position);
                if (chooseListener != null) {
                    chooseListener.onChoose(position, SelectListView.this.adapter.getItem(position));
                }
            }
        });
    }

    private void initView() {
        // Inflating with a null root drops the root's layout params from XML, so full width and
        // content height are set explicitly when adding it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_select_list, null);
        bindViews(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
        // This must run after bindViews, because it sets the layout manager and adapter on
        // recyclerView.
        initAdapter();

    }


    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    public List<SelectEntry<D>> getSelectList() {
        return adapter.getData();
    }

    public void setOnChooseListener(OnChooseListener<D> listener) {
        this.chooseListener = listener;
    }
}
