/*
 * Reads image paths from the system media store, newest first, keeping only files that exist, and
 * shows them in a three-column grid. Tapping a cell toggles it within the limit; selected cells
 * are dimmed and carry their selection number. 完成 returns the chosen paths as JSON with RESULT_OK.
 * The static page, barText and dp helpers build the blue title bar this screen and other screens
 * use.
 */
package com.velsavo.jujianglibs.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velsavo.jujianglibs.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙：列出手机里的图片（系统媒体库），点选后按“完成”返回。
 * Intent 参数 select_limit 最多选几张（默认 9）；返回的 StringObj 是所选图片路径列表的 JSON。
 */
public class PhotoWallActivity extends BaseActivity {

    /**
     * onCreate reads this extra. Values below 1 become 1, so 0 or -3 gives a single-pick screen.
     */
    public static final String EXTRA_SELECT_LIMIT = "select_limit";
    /**
     * The result is one JSON array string whose order is the order the pictures were tapped.
     */
    public static final String EXTRA_RESULT = "StringObj";

    /**
     * Positions here match grid positions, so a click's position indexes this list directly.
     */
    private final List<String> mPhotos = new ArrayList<>();
    /**
     * Selection order. Each path appears once, because a second tap removes it. indexOf + 1 is the
     * badge number.
     */
    private final List<String> mSelected = new ArrayList<>();
    private int mLimit;
    private TextView mTvDone;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLimit = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_LIMIT, 9));

        // The done button is made before page, because page adds it to the bar's right side.
        // updateDone gives it its text.
        mTvDone = barText(this, "");
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        LinearLayout root = page(this, "选择图片", mTvDone);

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(dp(this, 2));
        gridView.setVerticalSpacing(dp(this, 2));
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mPhotos.get(position));
            }
        });
        // Height 0 with weight 1 lets the grid take all space below the 48dp bar.
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The grid shows this instead when the adapter count is 0, for example when there are no
        // images or the query failed.
        gridView.setEmptyView(empty);
        setContentView(root);

        // This runs after mAdapter exists (its refresh would fail otherwise) and before updateDone
        // sets the first "完成(0/limit)".
        loadPhotos();
        updateDone();
    }

    /** 从系统媒体库读出图片路径，新的在前 */
    private void loadPhotos() {
        mPhotos.clear();
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by DATE_ADDED descending.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with an empty path or a file no longer on disk are dropped.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        mPhotos.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example a refused storage permission, ends the read. Paths
            // gathered before it stay listed.
            Toast.makeText(this, "读取图片失败，请检查存储权限", Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor is closed on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The grid is refreshed even after a failure, so a cleared list shows the empty view.
        mAdapter.notifyDataSetChanged();
    }

    public List<String> getPhotos() {
        return mPhotos;
    }

    public void toggle(String path) {
        // A second tap deselects. Later badges renumber, since indices shift: removing a from
        // [a,b,c] makes b number 1.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mLimit == 1) {
            mSelected.clear();
            mSelected.add(path);
        } else if (mSelected.size() >= mLimit) {
            Toast.makeText(this, "最多只能选择" + mLimit + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        // Redraws every cell so badges and dimming match the new selection.
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // For example, two of nine chosen reads "完成(2/9)". The button is disabled while nothing is
        // chosen.
        mTvDone.setText("完成(" + mSelected.size() + "/" + mLimit + ")");
        mTvDone.setEnabled(!mSelected.isEmpty());
    }

    public void done() {
        // done is public, so it can be called with nothing chosen. It then toasts and sets no
        // result.
        if (mSelected.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // Gson writes the list as a JSON array of strings, such as ["/a.jpg","/b.jpg"].
        data.putExtra(EXTRA_RESULT, new Gson().toJson(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A white page whose first row is the blue title bar: 返回 (closes the activity), the title
     * and the given right-hand button. EditNewsItem uses it too.
     */
    public static LinearLayout page(final Activity activity, String title, TextView right) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xFF1EA1F3);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText(activity, "返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        bar.addView(back);
        // The title takes all remaining width, which pushes back and right to the two ends.
        bar.addView(barText(activity, title), new LinearLayout.LayoutParams(0, dp(activity, 48), 1));
        // right is added as given, so it must not already have a parent; Android refuses to add a
        // view that has one.
        bar.addView(right);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(activity, 48)));
        return root;
    }

    /**
     * White 16sp centred text with 12dp side padding. It is used for the back label, the title and
     * the done button.
     */
    public static TextView barText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(context, 12), 0, dp(context, 12), 0);
        return tv;
    }

    public static int dp(Context context, int dp) {
        // Converts dp to pixels by the screen density, truncating. For example, 48dp at density 3
        // gives 144 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads mPhotos and mSelected directly, so each change to them needs notifyDataSetChanged to
     * show.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public String getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is a third of the grid width, for example 360 px for 1080 px. Before layout
            // the width is 0, so 110dp is used.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(PhotoWallActivity.this, 110);
            // A fresh frame is built on every call, so a badge or dimming from an earlier cell
            // never carries over.
            FrameLayout frame = new FrameLayout(PhotoWallActivity.this);
            frame.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView imageView = new ImageView(PhotoWallActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(imageView, new FrameLayout.LayoutParams(size, size));
            Glide.with(PhotoWallActivity.this).load(new File(getItem(position))).into(imageView);
            // -1 means not selected; otherwise the value is the zero-based selection order.
            int index = mSelected.indexOf(getItem(position));
            if (index >= 0) {
                TextView mark = new TextView(PhotoWallActivity.this);
                mark.setText(String.valueOf(index + 1));
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0xCC1EA1F3);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(PhotoWallActivity.this, 24), dp(PhotoWallActivity.this, 24));
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                frame.addView(mark, params);
                // A translucent black foreground dims the selected picture under its badge.
                frame.setForeground(new android.graphics.drawable.ColorDrawable(0x44000000));
            }
            return frame;
        }
    }
}
