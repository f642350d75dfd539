/*
 * Shows a floating bottom sheet of selectable roles, with the role name passed to newInstance
 * preselected. onCreateView inflates the binding, and onViewCreated builds one RoleOption per
 * array entry and submits the list to the adapter. onStart, which the lifecycle runs afterwards,
 * insets the sheet container, clears its background and expands it.
 */
package app.family.rolepicker;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.databinding.BottomSheetModifRoalBinding;
import family.manager.adapter.SingleSelectAdapter;
import app.family.member.RoleOption;

import java.util.ArrayList;

import app.data.AppUtils;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;
import welrerio.smartapp.family_manager.data.MemberRole;

public class RoleSelectSheet extends BottomSheetDialogFragment {

    /**
     * Attached to the RecyclerView in onViewCreated.
     */
    public SingleSelectAdapter adapter = new SingleSelectAdapter();
    public BottomSheetModifRoalBinding binding;

    public interface RoleSelectListener {
        void onRoleSelected(RoleOption option);
    }

    /**
     * Keeping the role name in the arguments bundle lets it survive the system recreating the
     * fragment.
     */
    public static RoleSelectSheet newInstance(String position) {

        Bundle args = new Bundle();
        // The key spelling must match the lookup in onViewCreated, or no item is preselected.
        args.putString("POSISTION_KRY", position);
        RoleSelectSheet fs = new RoleSelectSheet();
        fs.setArguments(args);
        return fs;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BottomSheetModifRoalBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the dialog has already been created and shown; it runs after super.onStart(), so the
        // sheet container exists by then.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The casts assume the Material sheet container is a FrameLayout whose parent is a
        // CoordinatorLayout.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        //左右间距，并从底部上移
        int leftMargin = AppUtils.dpToPx(16);
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        // Uses the same pixel value as the side margins, so the sheet also sits 16 dp above the
        // bottom edge.
        bottomSheet.setTranslationY(-leftMargin);
        bottomSheet.setLayoutParams(layoutParams);
        //透明颜色
        bottomSheet.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        // Opens fully expanded so the whole list shows without dragging.
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Resources res = WelrerioApp.instance.getResources();
        String[] itemStrings = res.getStringArray(R.array.can_select_role);
        String[] itemStringsSmall = res.getStringArray(R.array.role_authoritys);
        ArrayList<RoleOption> items = new ArrayList<>();
        // Item i takes itemStrings[i], itemStringsSmall[i] and MemberRole.values()[i+1], so the
        // first enum constant is skipped (item 0 gets values()[1]); both the second array and the
        // enum must be long enough, or indexing throws.
        for (int i = 0; i < itemStrings.length; i++) {
            String roleName = getArguments().getString("POSISTION_KRY");
            // equals is false for a null or unmatched argument, which leaves nothing preselected.
            boolean isSelect = itemStrings[i].equals(roleName);
            items.add(new RoleOption(itemStrings[i], itemStringsSmall[i], isSelect, MemberRole.values()[i+1]));
        }
        binding.recyclerView.setAdapter(adapter);
        adapter.submitList(items);
    }
}
