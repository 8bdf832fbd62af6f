/*
 * A dialog that lists users from a serialized list in a RecyclerView, one row per username.
 * Tapping a row hands that user to the listener and closes the dialog. newInstance stores the list
 * under "ExtraName", and onViewCreated builds the adapter from it. recyclerView is never assigned
 * in this class; it relies on the ButterKnife BindView field being bound before initRecyclerView
 * runs.
 */
package com.talratra.print.label.dialog;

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
import com.talratra.print.label.base.BaseDialogFragment;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.lemin.R;

import java.util.ArrayList;

public class ThirdDialogFragment extends BaseDialogFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ArrayList<UserEntity> userList;
    private UserChooseListener listener;
    BaseQuickAdapter<UserEntity, BaseViewHolder> adapter;

    public static ThirdDialogFragment newInstance(ArrayList<UserEntity> userEntities) {
        Bundle args = new Bundle();
        args.putSerializable("ExtraName", userEntities);
        ThirdDialogFragment dialogFragment = new ThirdDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void initRecyclerView() {
        // The cast is unchecked and holds as long as the arguments were set by newInstance.
        userList = (ArrayList<UserEntity>) getArguments().getSerializable("ExtraName");
        adapter = new BaseQuickAdapter<UserEntity, BaseViewHolder>(R.layout.adapter_third_user_choose, userList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, UserEntity item) {
                // Each row shows only the username, in the tvName view of the item layout.
                helper.setText(R.id.tvName, item.getUsername());
            }
        };
        // LinearLayoutManager with no orientation argument gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The outer adapter field is used instead of the callback's raw-typed
                    // parameter, so getItem returns a typed UserEntity for the tapped row. For
                    // example, tapping the third row passes userList entry 2.
                    listener.onUserChosen(ThirdDialogFragment.this.adapter.getItem(position));
                }
                // The dialog closes after every tap, whether or not a listener was set.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    /**
     * This returns this so it can be chained after newInstance. The listener is held only in a
     * field and is not part of the arguments.
     */
    public ThirdDialogFragment setUserChooseListener(UserChooseListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_third, container, false);
        return view;
    }

    public interface UserChooseListener {
        void onUserChosen(UserEntity userEntity);
    }
}
