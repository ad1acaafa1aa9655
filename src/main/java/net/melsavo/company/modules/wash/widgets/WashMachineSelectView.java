/*
 * Laundry-room selector: up to three radio tabs, one per area, each backed by a WashFragment shown
 * in a shared container, plus a "查看全部" link to the full floor list. setData rebuilds the fragment
 * list from the first three areas, labels and shows the matching tabs, and hands the list to the
 * nested FragmentSwitcher, which puts fragment 0 in the container. Tab checks then reach
 * FragmentSwitcher.onCheckedChanged, which adds or shows the chosen fragment, hides the others and
 * reports the index back, so floorIndex follows the selected tab. The view must be created with a
 * NewWashActivity context, whose fragment manager and startActivity it uses.
 */
package net.melsavo.company.modules.wash.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.wash.activity.NewWashActivity;
import net.melsavo.company.modules.wash.activity.WashFloorDetailActivity;
import net.melsavo.company.modules.wash.activity.WashFloorListActivity;
import net.melsavo.company.modules.wash.fragment.WashFragment;
import net.melsavo.company.modules.wash.model.WashAreaList;

public class WashMachineSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * fragment
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * 上下文
     */
    private NewWashActivity activity;
    /**
     * 选择布局
     */
    private LinearLayout selectLayout;
    /**
     * 楼层选择radioGroup
     */
    private RadioGroup roomTab;
    /**
     * 楼层1按钮
     */
    private RadioButton room1Button;
    /**
     * 楼层2按钮
     */
    private RadioButton room2Button;
    /**
     * 楼层3按钮
     */
    private RadioButton room3Button;
    /**
     * 查看全部按钮
     */
    private TextView allRoomText;

    /**
     * fragment控制器
     */
    private FragmentSwitcher fragmentSwitcher;
    /**
     * 默认楼层索引
     */
    private int floorIndex = 0;
    /**
     * 是否有订单
     */
    private boolean orderExist;

    public WashMachineSelectView(Context context) {
        super(context);
        initView(context);
    }

    public WashMachineSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WashMachineSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 展示洗衣机选择view
     *
     * @param show
     *      是否展示
     */
    public void setSelectViewShow(boolean show) {
        // Only toggles the outer layout; the tabs and fragments set by setData stay as they are.
        selectLayout.setVisibility(show ? VISIBLE : GONE);
    }

    private void initView(Context context) {
        // The cast throws ClassCastException unless the context is a NewWashActivity.
        activity = (NewWashActivity) context;
        LayoutInflater.from(context).inflate(R.layout.wash_machine_select_view, this);
        selectLayout = (LinearLayout) findViewById(R.id.wash_select_layout);
        roomTab = (RadioGroup) findViewById(R.id.wash_room_tab);
        // This check happens before the FragmentSwitcher below registers its listener, so it
        // triggers no fragment switch.
        roomTab.check(R.id.wash_room1);
        room1Button = (RadioButton) findViewById(R.id.wash_room1);
        room2Button = (RadioButton) findViewById(R.id.wash_room2);
        room3Button = (RadioButton) findViewById(R.id.wash_room3);
        allRoomText = (TextView) findViewById(R.id.wash_all_room);
        allRoomText.setText("查看全部");
        allRoomText.setOnClickListener(this);
        // The switcher installs itself as roomTab's OnCheckedChangeListener, so every later tab
        // change goes through it.
        fragmentSwitcher = new FragmentSwitcher(activity, R.id.wash_container, roomTab);
    }

    /**
     * 展示数据
     *
     * @param areaLists
     *      区域集合
     */
    public void setData(@Nullable List<WashAreaList> areaLists, boolean hasOrder) {
        // Kept for onClick, which passes it on to the floor list activity.
        orderExist = hasOrder;
        // 准备展示
        if (areaLists != null && areaLists.size() > 0) {
            roomTab.setVisibility(VISIBLE);
            // RadioGroup.check does nothing when room1 is already checked, as on the first call.
            // If another tab is checked, onCheckedChanged runs now against the previous call's
            // fragments, because the list is cleared only below.
            roomTab.check(R.id.wash_room1);
            // Shown for one or two areas; the three-or-more branch below can hide it again.
            allRoomText.setVisibility(VISIBLE);
            // After the first setFragments call, the switcher holds this same list object, so
            // clearing it also empties the switcher's list until the branches below refill it.
            fragments.clear();
            if (areaLists.size() == 1) {
                room1Button.setVisibility(VISIBLE);
                // Tabs left from an earlier, longer list have no fragment any more.
                room2Button.setVisibility(GONE);
                room3Button.setVisibility(GONE);
                WashAreaList firstArea = areaLists.get(0);
                String name = firstArea.getName();
                // Only the single-area label is underlined; the two- and three-area branches set
                // plain text.
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                builder.setSpan(underlineSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                room1Button.setText(builder);
                fragments.add(WashFragment.newInstance(firstArea.getId(), firstArea.getName(), hasOrder));
            } else if (areaLists.size() == 2) {
                room1Button.setVisibility(VISIBLE);
                room2Button.setVisibility(VISIBLE);
                // Each branch hides the tabs beyond the list size, so no visible tab lacks a
                // fragment at its child index.
                room3Button.setVisibility(GONE);
                WashAreaList firstArea = areaLists.get(0);
                room1Button.setText(firstArea.getName());
                fragments.add(WashFragment.newInstance(firstArea.getId(), firstArea.getName(), hasOrder));
                WashAreaList secondArea = areaLists.get(1);
                room2Button.setText(secondArea.getName());
                fragments.add(WashFragment.newInstance(secondArea.getId(), secondArea.getName(), hasOrder));
            } else if (areaLists.size() >= 3) {
                room1Button.setVisibility(VISIBLE);
                room2Button.setVisibility(VISIBLE);
                room3Button.setVisibility(VISIBLE);
                // Exactly three areas fill the tabs and hide the link. With five areas the link
                // stays visible, and areas after the third get no tab or fragment here.
                allRoomText.setVisibility(areaLists.size() > 3 ? VISIBLE : GONE);
                WashAreaList firstArea = areaLists.get(0);
                room1Button.setText(firstArea.getName());
                fragments.add(WashFragment.newInstance(firstArea.getId(), firstArea.getName(), hasOrder));
                WashAreaList secondArea = areaLists.get(1);
                room2Button.setText(secondArea.getName());
                fragments.add(WashFragment.newInstance(secondArea.getId(), secondArea.getName(), hasOrder));
                WashAreaList thirdArea = areaLists.get(2);
                room3Button.setText(thirdArea.getName());
                fragments.add(WashFragment.newInstance(thirdArea.getId(), thirdArea.getName(), hasOrder));
            }

            // Every call puts fragment 0 in the container, tagged "0", in a new transaction, in place
            // of the fragments an earlier call put there.
            fragmentSwitcher.setFragments(fragments);
            // Replaces the listener of any earlier call; it records the checked tab's index for
            // onClick.
            fragmentSwitcher.setTabListener(new FragmentSwitcher.TabChangeListener() {

                @Override
                public void onTabSelected(RadioGroup radioGroup, int checkedId, int index) {
                    floorIndex = index;
                }
            });
        } else {
            // An empty or null list hides the whole selector but leaves tabs, fragments and the
            // container as the last non-empty call set them.
            selectLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.wash_all_room:
                // Opens the floor list with the order flag from setData and the last tab index
                // reported by the switcher, which is 0 until a tab change.
                Intent intent = new Intent(activity, WashFloorListActivity.class);
                intent.putExtra(WashFloorDetailActivity.WASH_ORDER_IS_EXIST, orderExist);
                intent.putExtra(WashFloorListActivity.FLOOR_DEFAULT_INDEX_KEY, floorIndex);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 洗衣房楼层栏控制器
     *
     */
    static class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener {

        /**
         * 上下文
         */
        private NewWashActivity activity;
        /**
         * 控制组件id
         */
        private int containerId;
        /**
         * fragments
         */
        private List<Fragment> fragments;
        /**
         * 当前显示fragment索引
         */
        private int currentIndex;
        /**
         * RadioGroup
         */
        private RadioGroup radioGroup;

        public void setFragments(List<Fragment> fragments) {
            // The list must be non-empty, since get(0) is read; setData calls this only after
            // adding at least one fragment.
            this.fragments = fragments;
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragments.get(0), String.valueOf(0));
            transaction.commit();
        }

        public FragmentSwitcher(NewWashActivity activity, int containerId, RadioGroup radioGroup) {
            this.radioGroup = radioGroup;
            this.activity = activity;
            this.containerId = containerId;
            // From here on this object handles every tab check. setFragments must have run before
            // a check reaches onCheckedChanged, which reads fragments.
            radioGroup.setOnCheckedChangeListener(this);
        }

        public TabChangeListener tabListener;

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

            // The checked button's position among the group's children serves as the fragment
            // index. The tab buttons must therefore be the group's children in fragment order,
            // with a fragment for each position that can be checked.
            for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
                if (this.radioGroup.getChildAt(i).getId() == checkId) {
                    Fragment to = fragments.get(i);
                    // Created before showFragment updates currentIndex, so the slide direction
                    // compares the new index with the outgoing one.
                    FragmentTransaction transaction = createTransaction(i);
                    // Still the outgoing fragment here, since currentIndex changes only in
                    // showFragment.
                    getCurrentFragment().onPause();

                    // A fragment added by an earlier switch is only resumed. Otherwise it joins
                    // the container tagged with its index, for example "2" for the third tab,
                    // matching the "0" that setFragments uses for the first.
                    if (to.isAdded()) {
                        to.onResume();
                    } else {
                        transaction.add(containerId, to, String.valueOf(i));
                    }
                    // Commits its own show/hide transactions and sets currentIndex to i before the
                    // add transaction above is committed.
                    showFragment(i);

                    transaction.commit();

                    // Receives the group passed to this callback, the checked id and the tab
                    // index.
                    if (tabListener != null) {
                        tabListener.onTabSelected(radioGroup, checkId, i);
                    }
                }
            }
        }

        private void replaceFragments(int index, int containerId) {

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction transaction = createTransaction(index);
                if (index == i) {
                    transaction.replace(containerId, fragment);
                } else {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }

            currentIndex = index;
        }

        private void showFragment(int index) {
            // Commits one transaction per fragment, showing the one at index and hiding every
            // other. Each uses the slide animation chosen against the old currentIndex, and index
            // becomes current only after the loop.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction transaction = createTransaction(index);
                if (index == i) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
                transaction.commit();
            }

            currentIndex = index;
        }

        private FragmentTransaction createTransaction(int index) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            // Moving to a later tab, for example from 0 to 2, slides left; moving back, or staying
            // on the same index, slides right.
            if (index > currentIndex) {
                transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            } else {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
            }

            return transaction;
        }

        public Fragment getCurrentFragment() {
            // Reads fragments, so setFragments must have run first; currentIndex starts at 0.
            return fragments.get(currentIndex);
        }

        public void setTabListener(TabChangeListener tabListener) {
            // Only one listener is kept; a new one replaces the previous one.
            this.tabListener = tabListener;
        }

        interface TabChangeListener {
            void onTabSelected(RadioGroup group, int checkId, int index);
        }
    }
}
