/*
 * Lets the user pick the app language from LanguageUtils.languageDataList, and applies the choice
 * only when leaving the screen. On start, the language saved in SPUtil marks the matching entry
 * and becomes both the original and the selected type. Each tap moves the single mark and updates
 * the selection. Pressing back with a changed selection asks for confirmation, then saves and
 * applies the new language and restarts from Main1Activity. An unchanged selection leaves
 * normally, and no presenter is created.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.BottomDialogFragment;
import com.talratra.print.label.entity.LanguageData;
import com.talratra.print.label.lemin.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.talratra.print.label.utils.LanguageUtils;
import com.talratra.print.label.utils.SPUtil;

import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

public class LanguageActivity extends BaseMvpActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<LanguageData, BaseViewHolder> adapter;
    private List<LanguageData> languageList;
    private int originalLanguageType;//原始的选择语言（用于返回前比较）
    private int selectedLanguageType;//用户当前选择要更改的语言

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.language), true);
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    private void initRecyclerView() {
        LinearLayoutManager mManager = new LinearLayoutManager(getApplicationContext());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);

        // A value of 1 is the vertical orientation, which draws a divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The shared list is used directly, so its choose flags are changed in place on the list's
        // own objects.
        languageList = LanguageUtils.languageDataList;
        for (LanguageData languageData : languageList) {
            // If no entry matches the saved language, nothing is marked and both type fields stay
            // 0.
            if (SPUtil.getInstance(Utils.getApp().getApplicationContext()).getSelectLanguage() == languageData.getType()) {
                languageData.setChoose(true);
                originalLanguageType = languageData.getType();
            } else {
                languageData.setChoose(false);
            }
        }
        selectedLanguageType = originalLanguageType;
        // Each row shows its title and info, and the check image is visible only on the chosen
        // entry. INVISIBLE keeps the image's space, so rows stay aligned.
        adapter = new BaseQuickAdapter<LanguageData, BaseViewHolder>(R.layout.adapter_laguage, languageList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, LanguageData item) {
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvInfo, item.getInfo());
                helper.getView(R.id.imageView).setVisibility(item.isChoose() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Afterwards exactly one entry is chosen, the tapped one, and its type becomes the
                // pending selection. The whole list redraws so the old mark disappears.
                for (int i = 0; i < languageList.size(); i++) {
                    languageList.get(i).setChoose(i == position ? true : false);
                    if (i == position) {
                        selectedLanguageType = languageList.get(i).getType();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Compares only the type values, so tapping another language and then the original one again
     * lets back leave normally.
     */
    @Override
    public void onBackPressed() {
        if (originalLanguageType != selectedLanguageType) {
            //修改语言需要返回直接重启应用
            BottomDialogFragment.BottomData bottomData = new BottomDialogFragment.BottomData();
            bottomData.setTitle(getString(R.string.rerboot_app_if_language));
            bottomData.setFirstName(getString(R.string.sure));
            BottomDialogFragment.newInstance(bottomData)
                    .setListener(new BottomDialogFragment.OnBottomClickListener() {
                        @Override
                        public void onBottomClick(BottomDialogFragment.ClickType type) {

                            switch (type) {
                                // Only the First button applies the change: it saves the type,
                                // applies it to the application context, closes every activity and
                                // starts Main1Activity. Other click types are ignored, so this
                                // screen stays open with the pending selection.
                                case First:
                                    SPUtil.getInstance(getApplicationContext()).saveLanguage(selectedLanguageType);
                                    LanguageUtils.setApplicationLanguage(getApplicationContext());
                                    ActivityUtils.finishAllActivities();
                                    ActivityUtils.startActivity(Main1Activity.class);
                                    break;
                            }
                        }
                    }).show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());
        } else {
            super.onBackPressed();
        }

    }

    /**
     * There is no presenter; this screen works on LanguageUtils and SPUtil directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
