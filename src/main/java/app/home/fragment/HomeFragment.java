/*
 * Builds the home page: a swipe-refresh layout around a tabbed ViewPager2 of device and room
 * pages, a scene list, and a popup dropdown of room options. The view model is requested with the
 * activity's ViewModelStore rather than the fragment's own store. LiveData observers drive
 * refreshing, the scene and dropdown lists, tab availability and skin colours. The view model's
 * popupVisible event opens or closes a PopupWindow. Opening fades the window alpha to 0.5, and
 * dismissal fades it back to 1. onDestroyView closes any open popup and restores full brightness.
 */
package app.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.base.BaseFragment;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.databinding.HomePageBinding;
import app.home.adapter.HomeDropdownAdapter;
import app.home.adapter.HomePagerAdapter;
import app.home.adapter.SceneListAdapter;
import app.home.model.RoomOption;
import app.ui.image.OneShotObserver;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.activity.ChooseDeviceActivity;
import welrerio.smartapp.family_manager.activity.FamilyMainActivity;
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;
import welrerio.smartapp.main.view.HomePageAppBarLayout;
import welrerio.smartapp.main.view.HomePageSwipeRefreshLayout;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Created in onViewCreated and reused by every popup opened afterwards; its list is replaced
     * on each rooms update.
     */
    public HomeDropdownAdapter dropdownAdapter;
    public HomePageViewModel viewModel;
    public HomePageBinding binding;

    /**
     * Passed to showAtLocation, which places the popup at the top of this view's window.
     */
    public View popupAnchor;
    public View listContainer;
    public View addButton;

    /**
     * Refers only to the most recently opened popup. It is null before the first open and again
     * after onDestroyView.
     */
    public PopupWindow popupWindow;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        ViewModelStore activityStore = requireActivity().getViewModelStore();
        requireContext();
        viewModel = getViewModelWithStoreFactory(HomePageViewModel.class, activityStore, new HomePageViewModel.Factory(ServiceLocator.getHomeDataLayer()));

        // Setting the lifecycle owner lets the layout's LiveData bindings update while the
        // fragment is active.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        popupAnchor = view.findViewById(R.id.cl_home_list);
        listContainer = view.findViewById(R.id.ll_homelist);


        addButton = view.findViewById(R.id.iv_add);

        HomePageSwipeRefreshLayout refreshLayout = binding.swipeRefreshLayout;
        HomePageAppBarLayout appBarLayout = binding.appBarLayout;
        refreshLayout.scrollCheckers.add(appBarLayout);
        refreshLayout.setColorSchemeColors(AppUtils.getColor(R.color.colorPrimary));
        //- Refreshes go through the layout's own listener list.
        SwipeRefreshLayout.OnRefreshListener refreshListener = () -> viewModel.refresh();
        // Installs the layout's dispatcher as its OnRefreshListener unless the layout's flag says
        // it is already attached. This fragment's listener is then appended to the layout's list.
        if (!refreshLayout.dispatcherAttached) {
            refreshLayout.setOnRefreshListener(refreshLayout.refreshDispatcher);
        }
        refreshLayout.refreshListeners.add(refreshListener);
        //- Place the progress spinner below the action bar.
        TypedValue tv = new TypedValue();
        requireActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // Converts the theme's action bar height to pixels. The spinner starts at that height and
        // ends one pixel lower, so 56 dp on a 3x screen gives 168 and 169.
        int actionBarHeight = (int) tv.getDimension(getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(true, actionBarHeight, actionBarHeight + 1);


        //- Content
        //- Disable the over-scroll mode of the viewpager's inner recycler view.
        RecyclerView pagerContent = (RecyclerView) binding.viewPager.getChildAt(0);
        // ViewPager2 hosts its pages in an inner RecyclerView at child index 0, and this cast
        // relies on that structure.
        pagerContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        HomePagerAdapter pagerAdapter = new HomePagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        // Throws an exception if binding.viewPager is null; it checks nothing else.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(binding.viewPager, "$this$horizontalScrollOnly");

        //- Tabs
        String[] tabs = getResources().getStringArray(R.array.home_tab_txt);
        // Tab titles are read from the string array by pager position, so the array needs at least
        // as many entries as the adapter has pages, which is two here.
        TabLayoutMediator mediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            tab.setText(tabs[position]);
        });
        // attach creates the tabs and keeps them in step with the pager's adapter and its page
        // changes.
        mediator.attach();

        //- Create the dropdown adapter.
        dropdownAdapter = new HomeDropdownAdapter(skinCache, viewModel);

        addButton.setOnClickListener((v) -> openDeviceChooser());
        listContainer.setOnClickListener((v) -> viewModel.onHomeListClicked());

        //- Observers
        viewModel.rooms.observe(getViewLifecycleOwner(), this::onRoomsChanged);
        viewModel.refreshing.observe(getViewLifecycleOwner(), (isRefreshing) -> {
            refreshLayout.setRefreshing(isRefreshing);
        });
        // popupVisible is observed through OneShotObserver, which hands the Boolean to
        // togglePopup.
        viewModel.popupVisible.observe(getViewLifecycleOwner(), new OneShotObserver<>(this::togglePopup));


        //- Prepare the recycler view.
        SceneListAdapter adapter = new SceneListAdapter(viewModel);
        binding.recyclerView.setAdapter(adapter);
        // ListAdapter diffs each submitted scene list against the previous one.
        viewModel.scenes.observe(getViewLifecycleOwner(), adapter::submitList);


        //- Skin: its colour tints the tabs as HomePageBinding2 does, and its custom picture is the page's background.
        skinCache.skinColor.observe(getViewLifecycleOwner(), (color) -> {
            // The unselected colour comes from a lookup with an empty state set and falls back to
            // #8a000000. The skin colour is used for the selected tab and the indicator.
            binding.tabLayout.setTabTextColors(binding.tabLayout.getTabTextColors()
                    .getColorForState(new int[0], Color.parseColor("#8a000000")), color);
            binding.tabLayout.setSelectedTabIndicatorColor(color);
        });
        // Each new bitmap replaces the whole page background.
        skinCache.backgroundBitmap.observe(getViewLifecycleOwner(), (bitmap) -> view.setBackground(new BitmapDrawable(getResources(), bitmap)));

        // When tabs are disabled, the second tab is removed, the pager leaves page 1 and swiping
        // is turned off. When enabled, the tab is re-added if it is missing and swiping resumes.
        // The pager adapter keeps both pages in either case.
        viewModel.tabEnabled.observe(getViewLifecycleOwner(), (layout) -> {
            if (!layout) {
                TabLayout tabLayout = binding.tabLayout;
                TabLayout.Tab ledTab = tabLayout.getTabAt(1);
                if (ledTab != null) {
                    tabLayout.removeTab(ledTab);
                }
                int currentPosition = binding.viewPager.getCurrentItem();
                // The pager is moved off page 1 so the user is not left on a page whose tab is
                // gone. Programmatic setCurrentItem still works after user input is disabled.
                if (currentPosition == 1) {
                    binding.viewPager.setCurrentItem(0);
                }
                binding.viewPager.setUserInputEnabled(false);
            } else if (layout) {
                if (binding.tabLayout.getTabAt(1) == null) {
                    String[] tab = getResources().getStringArray(R.array.home_tab_txt);
                    TabLayout tabLayout = binding.tabLayout;
                    // addTab appends, so the re-added tab lands at index 1 only while exactly one
                    // tab remains.
                    tabLayout.addTab(tabLayout.newTab().setText(tab[1]));
                }
                binding.viewPager.setUserInputEnabled(true);
            }

        });
    }


    public final void openDeviceChooser() {


        // The add button and the name TRANSITION form a shared-element pair. The chooser's
        // matching view must use the same transition name for the animation to connect.
        Pair<View, String> imageTransPair = Pair.create(addButton, "TRANSITION");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), imageTransPair.first, imageTransPair.second);
        ChooseDeviceActivity.start(requireActivity(), options);
    }

    /*-------------------------------------------------------------------+
     |                       HomeDropDownList                            |
     +-------------------------------------------------------------------*/

    public final void openHomeSettings() {
        startActivity(new Intent(getActivity(), FamilyMainActivity.class));
    }


    /*---------------------------------+
     |              Room               |
     +--------------------------------*/

    public void onRoomsChanged(List<RoomOption> rawList) {
        // Clears and refills the existing list instead of swapping the reference, because the
        // adapter reads its own items field. notifyDataSetChanged then redraws any open popup
        // list.
        dropdownAdapter.items.clear();
        dropdownAdapter.items.addAll(rawList);
        dropdownAdapter.notifyDataSetChanged();
    }

    public void togglePopup(Boolean show) {

        if (show) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated with a null parent because the PopupWindow hosts it rather than a view
            // tree; the root's layout params are therefore ignored.
            View popupView = inflater.inflate(R.layout.pop_home_list, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup that is touchable outside closes on an outside tap or a back
            // press, and either one runs onPopupDismiss.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.showAtLocation(this.popupAnchor, Gravity.TOP, 0, 0);

            ListView homeListlist = popupView.findViewById(R.id.list_home);
            homeListlist.setAdapter(dropdownAdapter);
            // Every dismissal path runs this listener and restores brightness: an outside tap, the
            // settings button, or togglePopup(false).
            popupWindow.setOnDismissListener(this::onPopupDismiss);

            View backBtn = popupView.findViewById(R.id.btn_to_home_setting);
            // Settings are opened before the popup is dismissed, so the brightening fade runs
            // while the new activity starts.
            backBtn.setOnClickListener((v) -> {
                openHomeSettings();
                dismissPopup();
            });

            // Dims from full to half alpha over 225 ms, calling setWindowAlpha on each frame;
            // onPopupDismiss runs the reverse fade.
            ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(1F, 0.5F);
            fadeAnimator.addUpdateListener((animation) -> {
                float alpha = (Float) animation.getAnimatedValue();
                setWindowAlpha(alpha);
            });
            fadeAnimator.setDuration(225);
            fadeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            fadeAnimator.start();
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

    }

    public final void onPopupDismiss() {
        // Mirrors the opening fade from 0.5 back to 1 over 225 ms, but with an accelerating
        // interpolator instead of a decelerating one.
        ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(0.5F, 1F);
        fadeAnimator.addUpdateListener((animation) -> {
            float alpha = (Float) animation.getAnimatedValue();
            setWindowAlpha(alpha);
        });
        fadeAnimator.setDuration(225);
        fadeAnimator.setInterpolator(new FastOutLinearInInterpolator());
        fadeAnimator.start();
    }

    /**
     * Change window's alpha value to control the background's brightness.
     */
    public final void setWindowAlpha(float alpha) {
        // getActivity returns null once the fragment is detached, so this method requires an
        // attached fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;

        // The flag is added on every call. The attributes are written back with setAttributes,
        // because editing lp alone does not update the window.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    public final void dismissPopup() {
        // Does nothing when no popup has been opened; otherwise dismissal triggers
        // onPopupDismiss's fade.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        if (this.popupWindow != null) {
            // Close the popup with the view and restore the brightness at once, without the fade.
            this.popupWindow.setOnDismissListener(null);
            this.popupWindow.dismiss();
            // Nulling the field turns later dismissPopup and togglePopup(false) calls into no-ops.
            this.popupWindow = null;
            setWindowAlpha(1F);
        }
        super.onDestroyView();
    }
}
