/*
 * Hosts three template pages in a ViewPager driven by a TabChooseView and manages the title bar's
 * right-hand action for the visible page. initViews registers with EventBus, fills the fragment
 * list with cloud templates, login and local templates in that order, and then sets up the pager.
 * A successful LoginEvent swaps the login page at index 1 for a second cloud-template page. The
 * right action switches between edit and delete text, and in the delete state it submits the
 * current page's selected templates.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.event.LoginEvent;
import com.talratra.print.label.fragment.LocalTemplateFragment;
import com.talratra.print.label.fragment.LoginFragment;
import com.talratra.print.label.fragment.UserCloundTemplateFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.TabChooseView;

import java.util.ArrayList;
import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateListActivity extends BaseMvpActivity {

    /**
     * Order matters here: the adapter, the page listener and the menu listener all read pages by
     * position, and index 1 is the page replaced after login.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.tabChooseView)
    TabChooseView tabChooseView;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * One listener serves every page, and it picks its action from the pager's current item at the
     * moment of the click.
     */
    MenuClickListener menuClickListener = new MenuClickListener();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The matching unregister is in onDestroy; without it the bus would keep delivering
        // LoginEvent to a destroyed activity.
        EventBus.getDefault().register(this);
        setTitleWithBack(getString(R.string.temple_list), true);
        fragments.add(UserCloundTemplateFragment.newInstance(1));
        fragments.add(LoginFragment.newInstance());
        fragments.add(LocalTemplateFragment.newInstance());
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            // Guards the set at index 1 against a list that initViews has not yet filled.
            if (fragments.size() > 2) {
                fragments.set(1, UserCloundTemplateFragment.newInstance(2));
                // getItemPosition returns POSITION_NONE, so this call makes the pager drop and
                // rebuild its pages, and the new fragment at index 1 is shown.
                viewPager.getAdapter().notifyDataSetChanged();
                updateRightMenu((BaseMvpFragment) fragments.get(1));
            }
        }
    }

    private void updateRightMenu(BaseMvpFragment baseMvpFragment) {
        // The login page gets no right action. Other pages show delete when their data-loaded flag
        // is set and edit otherwise, with the same listener in both cases.
        if (baseMvpFragment instanceof LoginFragment) {
            setRightVisible(false);
        } else {
            setRightVisible(true);
            if (baseMvpFragment.getDataLoaded()) {
                setRightTextWithClick(getString(R.string.delete), menuClickListener);
            } else {
                setRightTextWithClick(getString(R.string.edit), menuClickListener);
            }
        }
    }

    private void initViewPager() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        // With three pages, a limit of 3 keeps every page alive while the user swipes among them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabChooseView.selectTab(position);
                // Selecting page 0 leaves the right action as it was.
                if (position != 0) {
                    updateRightMenu((BaseMvpFragment) fragments.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tab tap moves the pager, and the page listener then selects the same tab, which keeps
        // the two in step.
        tabChooseView.setListener(position -> selectPage(position));
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position,true);
    }

    private void resetRightText() {
        setRightText(getResources().getString(R.string.delete));
    }
    public class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            BaseMvpFragment baseMvpFragment = (BaseMvpFragment) fragments.get(viewPager.getCurrentItem());
            // A set flag means the page is in the delete state, so the click submits its selected
            // templates. A clear flag means this first click enters that state and relabels the
            // action to delete.
            if (baseMvpFragment.getDataLoaded()) {
                if (baseMvpFragment instanceof UserCloundTemplateFragment) {
                    ((UserCloundTemplateFragment) baseMvpFragment).submitSelectedTemplates();
                }
                if (baseMvpFragment instanceof LocalTemplateFragment) {
                    ((LocalTemplateFragment) baseMvpFragment).submitSelectedTemplates();
                }
            } else {
                baseMvpFragment.setDataLoaded(true);
                resetRightText();
            }
        }
    }
}
