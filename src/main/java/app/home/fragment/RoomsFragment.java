/*
 * Shows the rooms page inside the home pager: a RecyclerView of rooms fed by RoomsViewModel. The
 * view model's navigation event launches room management for the given home id. While resumed, the
 * fragment fades out a view found in the activity and registers its scroll view with the parent
 * HomeFragment's refresh layout. On pause it fades that view back in and unregisters the scroll
 * view, so the scroll view is registered only between resume and pause.
 */
package app.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import app.data.HideOnEndListener;
import app.data.ServiceLocator;
import app.data.ShowOnStartListener;
import app.databinding.HomepageRoomsBinding;
import app.home.adapter.RoomAdapter;
import app.home.viewmodel.RoomsViewModel;
import app.ui.image.OneShotObserver;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.activity.RoomManagerActivity;
import welrerio.smartapp.main.view.HomePageSwipeRefreshLayout;

public class RoomsFragment extends BaseFragment {

    public HomepageRoomsBinding binding;
    public RoomsViewModel viewModel;
    public HomePageSwipeRefreshLayout refreshLayout;
    public View fadeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = getViewModelWithFactory(RoomsViewModel.class, new RoomsViewModel.Factory(ServiceLocator.getHomeDataLayer()));

        binding = HomepageRoomsBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setRoomsViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RoomAdapter adapter = new RoomAdapter(viewModel);
        binding.roomRecycler.setAdapter(adapter);
        viewModel.rooms.observe(getViewLifecycleOwner(), adapter::submitList);

        // Looked up in the host activity's view tree rather than this fragment's. If the activity
        // has no such id, this is null and the onPause and onResume animations need it.
        fadeView = requireActivity().findViewById(R.id.btn_list_type);
        Fragment parentFragment = requireParentFragment();
        // requireParentFragment throws when there is no parent. The refresh layout is found only
        // when the parent is a HomeFragment; otherwise it stays null and the scroll-checker steps
        // are skipped.
        if (parentFragment instanceof HomeFragment) {
            View parentRoot = parentFragment.requireView();
            refreshLayout = parentRoot.findViewById(R.id.refreshLayout);
        }

        viewModel.navigationEvent.observe(getViewLifecycleOwner(), new OneShotObserver<>((homeId) -> {
            RoomManagerActivity.launch(requireActivity(), homeId);
        }));
    }

    @Override
    public void onDestroyView() {
        if (refreshLayout != null) {
            refreshLayout.scrollCheckers.remove(binding.scrollView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the activity view to full opacity over 225 ms, with the listener given that
        // view.
        fadeView.animate().alpha(1F)
                .setDuration(225)
                .setListener(new ShowOnStartListener(fadeView))
                .start();
        if (refreshLayout != null) {
            refreshLayout.scrollCheckers.remove(binding.scrollView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the view is not already fully transparent: alpha is forced to 1, the view
        // is made visible, and then it fades to 0 over 225 ms. After one such fade leaves alpha at
        // 0, later resumes skip it.
        if (fadeView.getAlpha() != 0F) {
            fadeView.setAlpha(1F);
            fadeView.setVisibility(View.VISIBLE);
            fadeView.animate()
                    .alpha(0F)
                    .setDuration(225)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new HideOnEndListener(fadeView))
                    .start();
        }
        if (refreshLayout != null) {
            // Added on every resume and removed on every pause, which keeps the registration
            // balanced across resume and pause cycles.
            refreshLayout.scrollCheckers.add(binding.scrollView);
        }
    }
}
