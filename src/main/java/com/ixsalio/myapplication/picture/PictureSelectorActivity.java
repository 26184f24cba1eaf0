/*
 * Builds a grid of media files read from MediaStore, newest first, and tracks the user's picks in
 * chosen. Intent extras choose single or multiple selection, set the limit and say whether videos
 * are listed. initView queries and sorts once. The grid, the confirm button and the preview events
 * all go through choose and refresh, which keeps the count and the check boxes in step. paths and
 * videos are fixed after initView, while chosen keeps the order in which items were picked, and
 * that order is returned.
 */
package com.ixsalio.myapplication.picture;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixsalio.myapplication.util.DisplayUtil;
import com.ixsalio.threehour.tea.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks images (and videos when asked) from the device's media store. Returns RESULT_OK with the
 * chosen file paths under EXTRA_RESULT. Tapping a picture chooses it and previews the chosen ones
 * in PicturePreviewActivity, whose select box and "完成" come back as PictureSelectEvent and
 * ChoosePicEvent.
 */
public class PictureSelectorActivity extends Mvp3Activity implements View.OnClickListener {
    public static final String EXTRA_RESULT = "select_result";
    private static final int SPAN = 3;
    /**
     * Upper bound on chosen: 1 in single mode, otherwise the max_select_count extra, and never
     * below 1.
     */
    private int maxCount;
    private boolean single;
    private final List<String> paths = new ArrayList<>();
    /**
     * Paths that came from the video query, used only to show the video label.
     */
    private final Set<String> videos = new HashSet<>();
    /**
     * Pick order matters, because both the preview and the result list follow it.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    private TextView tvConfirm;
    private TextView tvEmpty;
    private GridAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picture_selector;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // select_count_mode 0 means single choice, and any other value or none means multiple. For
        // example, max_select_count 0 becomes 1 and an absent one becomes 9.
        single = intent.getIntExtra("select_count_mode", 1) == 0;
        maxCount = single ? 1 : Math.max(1, intent.getIntExtra("max_select_count", 9));
        boolean needVideo = intent.getBooleanExtra("needvideo", false);
        boolean needVideoAndImg = intent.getBooleanExtra("needvideoandimg", false);

        TextView title = findViewById(R.id.selector_title);
        title.setText(needVideoAndImg ? "选择图片和视频" : needVideo ? "选择视频" : "选择图片");
        findViewById(R.id.selector_back).setOnClickListener(this);
        tvConfirm = findViewById(R.id.selector_confirm);
        tvConfirm.setOnClickListener(this);
        tvEmpty = findViewById(R.id.selector_empty);
        RecyclerView rvGrid = findViewById(R.id.selector_grid);
        rvGrid.setLayoutManager(new GridLayoutManager(this, SPAN));
        adapter = new GridAdapter();
        rvGrid.setAdapter(adapter);

        List<Object[]> items = new ArrayList<>();
        // Images are listed unless only videos were asked for, and videos are listed only when
        // needvideo is set.
        if (!needVideo || needVideoAndImg) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
        }
        if (needVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
        }
        // 按添加时间从新到旧
        Collections.sort(items, (a, b) -> Long.compare((long) b[1], (long) a[1]));
        for (Object[] item : items) {
            paths.add((String) item[0]);
        }
        tvEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        refresh();
    }

    private void query(Uri uri, boolean video, List<Object[]> out) {
        // DATA holds the file path and DATE_ADDED the sort key, read as columns 0 and 1.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        // try-with-resources closes the cursor. A null cursor yields no rows and is not closed.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped and appear nowhere in the grid.
                if (path != null) {
                    out.add(new Object[]{path, cursor.getLong(1)});
                    if (video) {
                        videos.add(path);
                    }
                }
            }
        }
    }

    /**
     * 选中一项；单选时替换已选，多选已满时提示并返回 false
     */
    private boolean choose(String path) {
        // Picking an item that is already chosen changes nothing but still counts as success, so
        // preview can reopen it.
        if (chosen.contains(path)) {
            return true;
        }
        if (single) {
            chosen.clear();
        } else if (chosen.size() >= maxCount) {
            toast("最多只能选择" + maxCount + "个");
            return false;
        }
        chosen.add(path);
        return true;
    }

    private void refresh() {
        // Shows the count against the limit, e.g. 完成(2/9). Rebinding the whole grid keeps every
        // check box in line with chosen.
        tvConfirm.setText(chosen.isEmpty() ? "完成" : "完成(" + chosen.size() + "/" + maxCount + ")");
        adapter.notifyDataSetChanged();
    }

    private void preview(String path) {
        // The tapped picture is chosen first, so the preview always contains it. When the limit
        // refuses it, no preview opens.
        if (!choose(path)) {
            return;
        }
        refresh();
        ArrayList<String> list = new ArrayList<>(chosen);
        HashMap<String, Boolean> map = new HashMap<>();
        for (String p : list) {
            map.put(p, true);
        }
        // The preview gets a copy of the picks, each marked as checked, and opens at the tapped
        // picture's place in pick order.
        Goto.gotoPicturePreview(this, list.indexOf(path), list, map);
    }

    private void confirm() {
        if (chosen.isEmpty()) {
            toast("请选择图片");
            return;
        }
        // A copy is returned so the result does not share the live list.
        finishWith(new ArrayList<>(chosen));
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureSelectEvent(PictureSelectEvent event) {
        if (event.isChecked()) {
            // A check made in the preview goes through choose, so the limit and single mode still
            // apply and the toast shows when it refuses.
            choose(event.getPath());
        } else {
            chosen.remove(event.getPath());
        }
        refresh();
    }

    /**
     * 预览页点“完成”
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePicEvent(ChoosePicEvent event) {
        // An empty selection is ignored here, without the toast that confirm would show.
        if (!chosen.isEmpty()) {
            confirm();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selector_back) {
            finish();
        } else if (v.getId() == R.id.selector_confirm) {
            confirm();
        }
    }

    class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_selector, parent, false);
            // Cell height is one third of the screen width, e.g. 1080 / 3 = 360 px, which matches
            // the column width when the grid spans the screen.
            view.getLayoutParams().height = DisplayUtil.getScreenWidth(parent.getContext()) / SPAN;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String path = paths.get(position);
            Glide.with(PictureSelectorActivity.this).load(new File(path)).centerCrop().into(holder.image);
            // Holders are reused, so label visibility, check state and listeners are all reset on
            // every bind.
            holder.label.setVisibility(videos.contains(path) ? View.VISIBLE : View.GONE);
            holder.label.setText("视频");
            holder.check.setChecked(chosen.contains(path));
            // The box toggles itself on click, and refresh then rebinds it from chosen, so a pick
            // the limit refuses turns back off.
            holder.check.setOnClickListener(v -> {
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else {
                    choose(path);
                }
                refresh();
            });
            // Tapping the image picks the item and opens the preview, while tapping the box only
            // toggles the pick and stays on the grid.
            holder.itemView.setOnClickListener(v -> preview(path));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView label;
            final CheckBox check;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.selector_image);
                label = itemView.findViewById(R.id.selector_label);
                check = itemView.findViewById(R.id.selector_check);
            }
        }
    }
}
