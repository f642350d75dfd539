/*
 * Builds a screen for creating a home from a typed name and a checklist of rooms. The checklist
 * starts with up to six recommended room names, all ticked, and rooms added through
 * AddRoomActivity come back under request code 7 and are added ticked. The save menu item collects
 * the ticked names, rejects an empty or all-space name with a toast, and otherwise hands the name
 * and rooms to createHomeLaunch. When roomViewModel posts a result, the activity-shared family
 * view model reloads homes and the fragment backs out. The fragment and its RoomAdapter share the
 * roomItems list, so every toggle or addition is followed by notifyDataSetChanged.
 */
package welrerio.smartapp.family_manager.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.databinding.IconItemBinding;
import app.family.authcallback.HomeViewModel;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.ui.image.OneShotObserver;

import androidx.lifecycle.ViewModelKt;

import androidx.databinding.DataBindingUtil;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFromArray;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.activity.AddRoomActivity;
import welrerio.smartapp.family_manager.viewmodelkt.CreateHomeLaunchKt;
import welrerio.smartapp.family_manager.viewmodelkt.FamilyMainVeiwModel;

public class AddFamilyFragment extends BaseFragment {
    @BindView(ViewIds.toolbar)
    public Toolbar toolbar;
    @BindView(ViewIds.et_home_name)
    public EditText mEditText;
    @BindView(ViewIds.room_list)
    public ListView roomList;

    /**
     * Built in onViewCreated, and the same list object is given to RoomAdapter, so edits here show
     * up after notifyDataSetChanged.
     */
    public List<RoomItem> roomItems;
    /**
     * Obtained from the activity's ViewModelStore with the same factory HomeManagerFragment uses,
     * so a reload here refreshes that fragment's home list.
     */
    public FamilyMainVeiwModel familyViewModel;
    public HomeViewModel roomViewModel;
    public BaseActivity hostActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result that carries no intent is ignored before the request code is even checked.
        if (data == null) return;
        switch (requestCode) {
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    String roomName = data.getStringExtra("RESULT_KEY");
                    // The returned room is added already ticked and is appended after the
                    // recommended rows.
                    roomItems.add(new RoomItem(roomName, true));
                    ((RoomAdapter) roomList.getAdapter()).notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.custom_skin_save, menu);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_family, container, false);
        ButterKnife.bind(this, view);
        roomViewModel = getViewModelWithFactory(HomeViewModel.class, new HomeViewModel.HomeViewModelFactory(ServiceLocator.getHomeRepository()));
        // Scoping to requireActivity's store, not the fragment's, is what lets the two screens
        // share one instance.
        familyViewModel = getViewModelWithStoreFactory(FamilyMainVeiwModel.class, requireActivity().getViewModelStore(), ServiceLocator.getFamilyViewModelFactory());
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only ticked rooms are sent; for example, six recommended rooms with two unticked give
        // four names.
        List<String> rooms = new ArrayList<>();
        for (RoomItem roomItem : roomItems) {
            if (roomItem.selected) {
                rooms.add(roomItem.name);
            }
        }
        String name = mEditText.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            // a name made only of spaces counts as empty
            boolean blank = true;
            // Compares each character with a single space only, so a tab or any other character
            // still counts as content: "   " stays blank, " a" does not.
            for (int index = 0; index < name.length(); index++) {
                if (!" ".equals(String.valueOf(name.charAt(index)))) {
                    blank = false;
                    break;
                }
            }
            if (!blank) {
                // Completion is not handled here; the resultLiveData observer set up in
                // onViewCreated reacts when the view model posts a result.
                CreateHomeLaunchKt.createHomeLaunch(roomViewModel, name, rooms, roomViewModel);
                // Every menu item takes this save path; the up arrow is handled by the toolbar's
                // own navigation listener instead.
                return false;
            }
        }
        // Reached both for an empty name and for a name made only of spaces.
        AppUtils.showToastResource(R.string.toast_homename_empty);
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        hostActivity = (BaseActivity) requireActivity();

        hostActivity.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line before.
        hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> hostActivity.onBackPressed());
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and the
        // save item would not appear.
        setHasOptionsMenu(true);

        String[] recommendList = getResources().getStringArray(R.array.recommend_rooms);
        io.reactivex.Observable observable;
        Object[] items = recommendList;
        // A null resource array fails here with a NullPointerException carrying the message "items
        // is null".
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(items, "items is null");
        int length = items.length;
        // Picks a source by size, as Observable.fromArray would: the empty singleton for no items,
        // just for one, and an array-backed source otherwise.
        if (length == 0) {
            observable = ObservableEmpty.INSTANCE;
        } else if (length == 1) {
            observable = io.reactivex.Observable.just(recommendList[0]);
        } else {
            observable = new ObservableFromArray<>(recommendList);
        }
        // only the first six recommended rooms are offered
        roomItems = new io.reactivex.internal.operators.observable.ObservableTake<String>(observable, 6L).map(name -> new RoomItem(name, true)).toList().blockingGet();

        // The list just built holds min(count, 6) items, all ticked; for example, nine recommended
        // names give six RoomItems. blockingGet returns at once because the source is an in-memory
        // array.
        RoomAdapter mAdapter = new RoomAdapter(roomItems);
        roomList.setAdapter(mAdapter);
        // A tap flips the row's selected flag, which getView uses to choose the icon and
        // onOptionsItemSelected uses to include the room.
        roomList.setOnItemClickListener((parent, view1, position, id) -> {
            roomItems.get(position).selected = !roomItems.get(position).selected;
            mAdapter.notifyDataSetChanged();
        });
        // On a creation result, the shared home list is reloaded with loadHomes(true) and the
        // fragment closes through back navigation.
        roomViewModel.resultLiveData.observe(getViewLifecycleOwner(), new OneShotObserver<>(result -> {
            familyViewModel.loadHomes(true);
            requireActivity().onBackPressed();
        }));
    }

    @OnClick(ViewIds.btn)
    public void onAddClick() {
        // Request code 7 must match the case checked in onActivityResult.
        startActivityForResult(new Intent(hostActivity, AddRoomActivity.class), 7);
    }

    /**
     * Mutable row model; selected changes in place on each tap.
     */
    public class RoomItem {
        public boolean selected;
        public String name;

        public RoomItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }

    /**
     * Row ids are simply list positions.
     */
    public class RoomAdapter extends BaseAdapter {
        public List<RoomItem> items;

        public RoomAdapter(List<RoomItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconItemBinding binding;
            View view;
            if (convertView == null) {
                //根据id拉取视图并绑定datbinding
                binding = (IconItemBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_room_example_list, parent, false);
                //获取根布局
                view = binding.getRoot();
                // Storing the binding in the view's tag lets a recycled row skip inflation and
                // reuse the binding.
                view.setTag(binding);
            } else {
                //赋值，相当于findViewByid;
                view = convertView;
                binding = (IconItemBinding) view.getTag();
            }

            binding.labelView.setText(items.get(position).name);
            // isLightSkin comes from BaseFragment; on a dark skin the extra icon is tinted white
            // so it stays visible.
            if (AddFamilyFragment.this.isLightSkin) {
                binding.extraIconView.clearColorFilter();
            } else {
                binding.extraIconView.setColorFilter(Color.WHITE);
            }
            // A ticked row shows iconView and hides extraIconView; an unticked row does the
            // reverse.
            if (items.get(position).selected) {
                binding.iconView.setVisibility(View.VISIBLE);
                binding.extraIconView.setVisibility(View.GONE);
            } else {
                binding.iconView.setVisibility(View.GONE);
                binding.extraIconView.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
