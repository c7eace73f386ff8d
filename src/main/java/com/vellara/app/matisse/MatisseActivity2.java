/*
 * Lists gallery images newest first, keeps those whose MIME type is in SelectionSpec's list (or
 * all when there is no list), and shows them in a three-column grid. A tap toggles a path in the
 * selected list, which also decides each cell's tint; done returns the selected paths in the
 * result intent and finishes. Loading runs once in onCreate before the adapter is attached.
 */
package com.vellara.app.matisse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.R;
import com.vellara.app.glide.GlideLoader;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's gallery as SelectionSpec asks (the kinds chosen, at most
 * maxSelectable of them); done returns their paths under "extra_result_selection_path".
 */
public class MatisseActivity2 extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final List<String> media = new ArrayList<>();
    /**
     * Paths in tap order; an ArrayList because putStringArrayListExtra needs one.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matisse_activity);
        loadMedia();
        RecyclerView grid = findViewById(R.id.rv_media);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MediaAdapter());
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selected);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void loadMedia() {
        SelectionSpec spec = SelectionSpec.getInstance();
        // Reads the file path (column 0) and MIME type (column 1), newest first;
        // try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty, so the grid shows nothing.
            while (cursor != null && cursor.moveToNext()) {
                String mime = cursor.getString(1);
                if (spec.mimeTypes == null || allowed(spec, mime)) {
                    media.add(cursor.getString(0));
                }
            }
        }
    }

    /**
     * Exact string match, so "image/jpeg" matches only a type named exactly that.
     */
    private static boolean allowed(SelectionSpec spec, String mime) {
        for (MimeType type : spec.mimeTypes) {
            if (type.mimeTypeName.equals(mime)) {
                return true;
            }
        }
        return false;
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each cell is a square a third of the screen width, to fit the three-column grid.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new ViewGroup.LayoutParams(side, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(4, 4, 4, 4);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String path = media.get(position);
            ImageView image = (ImageView) holder.itemView;
            GlideLoader.instance.load(image.getContext(), path, image);
            // A selected cell's background shows as a colored frame through the 4 px padding;
            // others stay transparent.
            image.setBackgroundColor(selected.contains(path) ? Color.parseColor("#FF5C8A") : Color.TRANSPARENT);
            image.setOnClickListener((View v) -> {
                // A tap on a selected path removes it; otherwise adding is refused once the list
                // is full. The limit is at least 1: with maxSelectable 0 one picture can still be
                // picked, and with 3 picked and maxSelectable 3 a fourth tap changes nothing.
                if (selected.remove(path) || selected.size() >= Math.max(1, SelectionSpec.getInstance().maxSelectable)) {
                    notifyDataSetChanged();
                    return;
                }
                selected.add(path);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return media.size();
        }
    }
}
