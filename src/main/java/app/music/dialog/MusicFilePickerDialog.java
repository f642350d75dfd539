/*
 * Shows a dialog listing local music tracks with a checkbox each, plus select-all and invert
 * controls, and reports the chosen tracks through SelectionCallback. The constructor inflates the
 * layout, attaches the listener classes and starts LoadMusicTask, which fills musicList later;
 * until then the scan layout is visible. The selected flag on each Music object is the single
 * shared selection state: row checkboxes, SelectionTask and getSelectedItems all read or write it.
 * After bulk changes the adapter is refreshed with notifyDataSetChanged.
 */
package app.music.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.control.model.Music;

import java.util.ArrayList;

import welrerio.smartapp.R;

public class MusicFilePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Receives the tracks whose selected flag is set when the user confirms.
     */
    public interface SelectionCallback {
        void onSelectionChanged(ArrayList<Music> selectedMusics);
    }

    public SelectionCallback callback;
    public MusicAdapter adapter;
    public CheckBox allCheckBox;
    public CheckBox reverseCheckBox;
    public ListView listView;
    public LinearLayout scanLayout;
    /**
     * Created once and not reassigned in this class; the adapter keeps this same instance, so the
     * loader and the selection task change rows by mutating it in place.
     */
    public ArrayList<Music> musicList = new ArrayList<>();

    public MusicFilePickerDialog(Context context, SelectionCallback callback) {
        super(context);
        this.callback = callback;
        View convertView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_music_list, null);
        this.setView(convertView);

        //初始化控件

        listView = (ListView) convertView.findViewById(R.id.dialog_music_list_lstView);
        scanLayout = (LinearLayout) convertView.findViewById(R.id.dialog_music_list_layout_scan);
        View confirmBtn = convertView.findViewById(R.id.dialog_music_list_Confirm);
        View cancelBtn = convertView.findViewById(R.id.dialog_music_list_Cancel);

        allCheckBox = (CheckBox) convertView.findViewById(R.id.dialog_music__list_checkBoxAll);
        reverseCheckBox = (CheckBox) convertView.findViewById(R.id.dialog_music__list_checkBoxReverse);

        adapter = new MusicAdapter(getContext(), musicList);
        listView.setAdapter(adapter);

        reverseCheckBox.setOnClickListener(new ReverseClickListener(this));
        allCheckBox.setOnClickListener(new AllClickListener(this));
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));

        //加载本地音乐列表
        new LoadMusicTask(this).execute(getContext());

    }

    /**
     * Runs only if this dialog is registered as a DialogInterface.OnClickListener, for example for
     * an AlertDialog button; the layout's own confirm button goes through ConfirmClickListener
     * instead.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        callback.onSelectionChanged(adapter.getSelectedItems());
    }


    /**
     * Binds musicList to rows and keeps each row's checkbox in step with the Music.selected flag.
     */
    public class MusicAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<Music> items;
        public LayoutInflater inflater;

        public MusicAdapter(Context context, ArrayList<Music> items) {
            this.items = items;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Builds a new list, in list order, of the tracks whose selected flag is set; it is empty
         * if none are.
         */
        public ArrayList<Music> getSelectedItems(){
            ArrayList<Music> selectedItems = new ArrayList<Music>();
            for (Music music : items) {
                if (music.selected){
                    selectedItems.add(music);
                }
            }
            return selectedItems;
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
            // A new row is inflated on every call instead of reusing convertView, so each checkbox
            // starts without a listener and the one attached below is its only one.
            convertView = inflater.inflate(R.layout.list_item_music, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.uc_music_item_tvMusic_item_name);
            TextView tvSinger = (TextView) convertView.findViewById(R.id.uc_music_item_tvMmusic_item_singer);
            TextView tvTime = (TextView) convertView.findViewById(R.id.uc_music_item_tvMusic_item_time);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.uc_music_item_checkBox1);
            final Music music = items.get(position);
            tvName.setText(music.name);
            tvSinger.setText(music.singer);
            // The cast applies to duration before the division, giving whole seconds; for example,
            // 185000 ms gives 185 s, that is 3 minutes and 5 seconds, shown as "03:05".
            int time = (int) music.duration / 1000;
            int minute = time / 60;
            int seconds = time % 60;
            // Whole hours are shown in front when present. For example, 3725000 ms gives 62 min,
            // shown as "01:02:05".
            if (minute >= 60) {
                tvTime.setText(String.format("%02d:%02d:%02d", minute / 60, minute % 60, seconds));
            } else {
                tvTime.setText(String.format("%02d:%02d", minute % 60, seconds));
            }

            // The checkbox state is set before its listener is attached, so this write does not
            // flow back into the Music object.
            if (music.selected) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    music.selected = isChecked;
                }
            });


            return convertView;

        }
    }

    /**
     * Mode 0 inverts each track's selection, 1 selects all and 2 clears all; SelectionTask applies
     * the mode and then refreshes the list.
     */
    public static void applySelection(MusicFilePickerDialog dialog, int reverse) {
        new SelectionTask(dialog).execute(reverse);

    }



}
