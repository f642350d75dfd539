/*
 * Shows a device's static colour presets in a list and lets the user add, edit, delete and select
 * them. The list and all changes live in a ColorfulViewModel obtained in onCreateView.
 * onViewCreated wires the list and observes the view model's events. An add event opens a
 * gradual/pure choice, which either launches the settings activity or asks for a photo from the
 * camera or gallery, requesting the runtime permission first. Results return through
 * onActivityResult, where a picture is reduced to colours by Palette and appended as a new preset,
 * while settings results replace or append one. Each change writes the list back, calls refresh
 * and selects the changed preset.
 */
package app.camera.run;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.server.common.AppHelper;
import app.base.BaseActivity;
import app.colorful.dialog.BottomDialogItem;
import app.colorful.adapter.StaticColorfulAdapter;
import app.control.viewmodel.ColorfulViewModel;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.BottomListDialog;
import welrerio.smartapp.device.control.activity.ActivityStaticColorfulSetting;
import welrerio.smartapp.device.control.bean.colorful.StaticColorful;
import welrerio.smartapp.device.control.bean.colorful.StaticColorfulColor;
import welrerio.smartapp.device.control.bean.colorful.StaticColorfulMode;
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase;

public class StaticColorfulFragment extends DeviceControlFragmentBase {
    public ColorfulViewModel viewModel;
    public RecyclerView recyclerView;
    public ProgressBar loadingView;
    /**
     * Set by the add dialog's choice while the user takes or picks a photo, then read when the
     * extracted colours become a preset; it stays false unless showPictureSourceDialog has run on
     * this instance.
     */
    public boolean isGradient;

    /**
     * Exposes the host activity held by the base class to code that has only a fragment reference.
     */
    public static BaseActivity parentActivityOf(StaticColorfulFragment fragment) {
        return fragment.parentActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled camera or gallery launch can return no intent, and every branch below reads
        // from it, so a null result is dropped before the request code is looked at.
        if (data == null) return;

        // Request 10 is the camera launch; a capture intent without an output URI returns a small
        // bitmap under the "data" extra. A missing extra or a wrong type throws and is reported as
        // a failed operation.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                extractColors(bitmap);
            } catch (Exception e) {
                Toast.makeText(requireContext(), getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Request 11 is the gallery pick; the image is decoded with the dp_40 dimension, in
            // pixels, as both target width and height, which is enough for colour extraction. A
            // missing file gets its own message.
            try {
                Uri uri = data.getData();
                float size = this.requireContext().getResources().getDimension(R.dimen.dp_40);
                Bitmap bitmap = AppHelper.decodeSampledBitmap(requireContext(), uri, size, size);
                extractColors(bitmap);
            } catch (Exception e) {

                if (e instanceof FileNotFoundException) {
                    Toast.makeText(requireContext(), getString(R.string.symphony_gradual_picture_not_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("edit".equals(data.getAction())) {
            // Settings results are told apart by intent action rather than request code, so they
            // are checked whenever the photo branches did not match, including a photo request
            // whose result was not OK.
            StaticColorful item = data.getParcelableExtra("result");
            if (item != null) {
                List<StaticColorful> list = viewModel.colorfulList.getValue();
                // Linear search by preset id; if no preset matches, the list is left unchanged but
                // the id is still selected below.
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(item.getId())) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    list.set(index, item);
                    // The same list instance is passed back; setValue still notifies observers
                    // even though the reference is unchanged.
                    viewModel.colorfulList.setValue(list);
                    viewModel.refresh();
                }
                viewModel.select(item.getId());
            }
        } else if ("create".equals(data.getAction())) {
            StaticColorful item = data.getParcelableExtra("result");
            if (item != null) {
                List<StaticColorful> list = viewModel.colorfulList.getValue();
                // Appended after the existing presets, then written back, refreshed and selected
                // the same way as an edit.
                list.add(item);
                viewModel.colorfulList.setValue(list);
                viewModel.refresh();
                viewModel.select(item.getId());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The factory carries the device id and command target from the main view model, so a
        // ColorfulViewModel for this device is created only the first time the key is requested
        // from this fragment's store.
        ViewModelProvider.Factory factory = new ColorfulViewModel.Factory(getMainViewModel().deviceId, getMainViewModel().commandTarget);
        ViewModelStore store = getViewModelStore();
        // getCanonicalName is null only for local or anonymous classes; this mirrors the check
        // ViewModelProvider.get(Class) makes before building the same default key by hand.
        String canonicalName = ColorfulViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // 从 ViewModelStore 取出已有的 ViewModel，没有则用 factory 创建并存入
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        // A model of another type stored under this key is replaced, and the one that was
        // removed is cleared through onCleared().
        viewModel = new ViewModelProvider(store, factory).get(key, ColorfulViewModel.class);
        return inflater.inflate(R.layout.fragment_static_colorful, container, false);
    }

    @TargetApi(23)
    public void requestCameraPermission() {
        // Runtime permissions exist from API 23. Below it, or once CAMERA is granted (0 is
        // PERMISSION_GRANTED), the capture starts at once. Otherwise the request goes out with
        // code 5, and onRequestPermissionsResult starts the camera if it is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{"android.permission.CAMERA"};
            if (this.requireActivity().checkSelfPermission("android.permission.CAMERA") != 0) {
                requestPermissions(permissions, 5);
                return;
            }
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, 10);
    }

    @TargetApi(23)
    public final void pickImageFromGallery() {
        // Same pattern for the gallery: the storage permission uses request code 15, and the image
        // pick from external storage returns as request 11.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (this.requireActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                requestPermissions(permissions, 15);
                return;
            }
        }

        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 11);
    }

    /**
     * Passed to the settings activity so it targets the same device; the command target is sent as
     * its enum ordinal, so the reader must map it back with the same enum order.
     */
    public final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", getMainViewModel().deviceId);
        bundle.putInt("commandTarget", getMainViewModel().commandTarget.ordinal());
        return bundle;
    }

    public void handleAddSelection(Boolean addable, BottomDialogItem item) {
        // what 0 is the first dialog entry, the gradual option, so the flag is true for gradual
        // and false for pure; it goes to startCreate, or it becomes the gradient flag for a
        // picture-based preset.
        boolean isCreate = item.getTag().what == 0;
        // True opens the settings activity to create a preset; false asks for a photo to build one
        // from.
        if (addable) {
            ActivityStaticColorfulSetting.startCreate(this, isCreate, this.buildArguments());
        } else {
            this.showPictureSourceDialog(isCreate);
        }

    }

    public void handleItemSelection(StaticColorful item, BottomDialogItem dialogItem) {
        // what 1 is the second entry, delete; any other entry opens the preset in the settings
        // activity for editing.
        boolean isDelete = dialogItem.getTag().what == 1;
        if (isDelete) {
            viewModel.delete(item.getId());
        } else {
            ActivityStaticColorfulSetting.startEdit(this, item, this.buildArguments());
        }
    }

    public void showAddDialog(Boolean addable) {
        // Null is the cleared state written at the end of this method. It arrives when the event
        // is reset, or when LiveData redelivers the cleared value to a new observer, and must not
        // open a dialog.
        if (addable == null) {
            return;
        }

        ArrayList<BottomDialogItem> items = new ArrayList<>();
        Message msg0 = Message.obtain();
        msg0.what = 0;
        items.add(new BottomDialogItem(0, getString(R.string.symphony_gradual_gradual), msg0));

        Message msg1 = Message.obtain();
        msg1.what = 1;
        items.add(new BottomDialogItem(0, getString(R.string.symphony_gradual_pure), msg1));

        new BottomListDialog.Builder(items, item -> this.handleAddSelection(addable, item)).show(this.getChildFragmentManager());

        // Clearing the event after showing stops the same dialog from opening again when the view
        // is recreated and the observer receives the last value.
        viewModel.addDialogEvent.setValue(null);
    }

    public void showItemDialog(StaticColorful item) {
        if (item == null) {
            return;
        }

        ArrayList<BottomDialogItem> items = new ArrayList<>();
        Message msg0 = Message.obtain();
        msg0.what = 0;
        items.add(new BottomDialogItem(0, getString(R.string.str_edit), msg0));

        Message msg1 = Message.obtain();
        msg1.what = 1;
        items.add(new BottomDialogItem(0, getString(R.string.str_delete), msg1));

        new BottomListDialog.Builder(items, dialogItem -> handleItemSelection(item, dialogItem)).show(this.getChildFragmentManager());

        // Cleared for the same reason as in showAddDialog.
        viewModel.itemDialogEvent.setValue(null);
    }

    public void onPictureSourceSelected(BottomDialogItem item) {
        // what 0 is the first entry, take photo; anything else opens the album.
        boolean isCamera = item.getTag().what == 0;
        if (isCamera) {
            requestCameraPermission();
        } else {
            pickImageFromGallery();
        }
    }

    public final void extractColors(Bitmap bitmap) {
        // Palette runs asynchronously, so the progress dialog is dismissed first thing in the
        // callback, before the result is handled.
        parentActivity.showProgress(getString(R.string.loading));
        Palette.Builder builder = new Palette.Builder(bitmap);
        // Limits the palette to eight colours, which bounds the number of stops in the new preset.
        builder.maximumColorCount(8);
        Palette.PaletteAsyncListener listener = palette -> {
            parentActivity.dismissProgress();
            List<Integer> list = new ArrayList<>();
            for (Palette.Swatch swatch : palette.getSwatches()) {
                int color = swatch.getRgb();
                // An int of 0 is fully transparent black; such swatches are skipped.
                if (color != 0) {
                    list.add(color);
                }
            }
            // If no usable colour was found, no preset is created and a failure message shows.
            if (list.isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            // The picked colours become a new preset, spread evenly over positions 0 to 94, added
            // the way a preset created in the settings screen is.
            List<StaticColorfulColor> colors = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Integer division spreads the stops: with 3 colours they sit at 0, 47 and 94;
                // with 8 at 0, 13, 26, 40, 53, 67, 80 and 94. A single colour sits at 0, which
                // also avoids dividing by zero.
                colors.add(new StaticColorfulColor(i, list.get(i), list.size() > 1 ? i * 94 / (list.size() - 1) : 0));
            }
            // A random UUID gives the preset an id that the edit and select paths can match on;
            // isGradient is the choice made before the photo was requested.
            StaticColorful item = new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), colors, isGradient, 100, 1);
            List<StaticColorful> presets = viewModel.colorfulList.getValue();
            presets.add(item);
            viewModel.colorfulList.setValue(presets);
            viewModel.refresh();
            viewModel.select(item.getId());
        };
        builder.generate(listener);
    }

    public final void showPictureSourceDialog(boolean isGradient) {
        // Kept in the field because the choice is needed only after the camera or gallery activity
        // returns and Palette finishes.
        this.isGradient = isGradient;
        ArrayList<BottomDialogItem> items = new ArrayList<>();
        Message msg0 = Message.obtain();
        msg0.what = 0;
        items.add(new BottomDialogItem(0, getString(R.string.scene_take_photo), msg0));

        Message msg1 = Message.obtain();
        msg1.what = 1;
        items.add(new BottomDialogItem(0, getString(R.string.txt_photo_album), msg1));

        new BottomListDialog.Builder(items, this::onPictureSourceSelected).show(this.getChildFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty array, which Android sends when the request is cancelled, is ignored.
        if (grantResults.length == 0) return;
        // Each request asks for a single permission, so only the first result is read; 0 is
        // PERMISSION_GRANTED.
        boolean granted = grantResults[0] == 0;
        // Code 5 is the camera request from requestCameraPermission; when it is granted the
        // capture starts here, since that method returned early.
        if (requestCode == 5) {
            if (granted) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                this.startActivityForResult(intent, 10);
            } else if (!this.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                String message = this.getString(R.string.apply_permission_camera);
                String title = this.getString(R.string.permission_apply);
                this.parentActivity.showConfirmDialog(title, message, confirmed -> {
                    if (confirmed) {
                        Uri uri = Uri.parse("package:" + this.requireContext().getPackageName());
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                        this.startActivity(intent);
                    }

                });
            }
        } else if (requestCode == 15) {
            // Code 15 is the storage request from pickImageFromGallery, handled the same way with
            // the gallery pick and the storage message.
            if (granted) {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.startActivityForResult(intent, 11);
            } else if (!this.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = this.getString(R.string.apply_permission_store);
                String title = this.getString(R.string.permission_apply);
                this.parentActivity.showConfirmDialog(title, message, confirmed -> {
                    if (confirmed) {
                        Uri uri = Uri.parse("package:" + this.requireContext().getPackageName());
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                        this.startActivity(intent);
                    }

                });
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingView = view.findViewById(R.id.loading);
        // The adapter gets the view model so its rows and buttons can report clicks to it;
        // viewModel is set in onCreateView, which runs before this.
        final StaticColorfulAdapter adapter = new StaticColorfulAdapter(this.viewModel);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(adapter);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added afresh for a new view without piling up.
        this.viewModel.colorItems.observe(this.getViewLifecycleOwner(), adapter::submitList);
        this.viewModel.loadingStatus.observe(this.getViewLifecycleOwner(), flag -> {
            // 0 shows the loading indicator in place of the list, 1 shows the list, and other
            // values leave both as they are.
            switch (flag) {
                case 0:
                    loadingView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    break;
                case 1:
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        });
        // These events open the bottom dialogs; the dialog methods reset them to null afterwards.
        viewModel.addDialogEvent.observe(this.getViewLifecycleOwner(), this::showAddDialog);
        viewModel.itemDialogEvent.observe(this.getViewLifecycleOwner(), this::showItemDialog);
        // Only a true value shows the tip, anchored to the list.
        viewModel.groupTipEvent.observe(this.getViewLifecycleOwner(), visible -> {
            if (visible) {
                Snackbar.make(this.recyclerView, R.string.symphony_gradual_group_differenttip, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
