/*
 * Builds a page of check boxes, one for each column in the intent's JSON. A box starts ticked
 * unless its column's id is in the hidden list saved under localData. The boxes and mItems are
 * filled in the same loop, so index i of one matches index i of the other, and save relies on
 * that. The done button gathers the unticked columns, stores them as JSON, returns the same JSON
 * with RESULT_OK and finishes. A listener keeps at least one box ticked.
 */
package com.velsavo.jujianglibs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.bean.NewsNavigateInfo;
import com.velsavo.jujianglibs.picture.PhotoWallActivity;
import com.velsavo.jujianglibs.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑资讯栏目：勾选要显示的栏目。Intent 参数 json 是全部栏目；
 * 完成时把隐藏的栏目（JSON）存到 SharedPreUtil 的 localData，并以 json 返回。
 */
public class EditNewsItem extends BaseActivity {

    public static final String EXTRA_JSON = "json";
    public static final String KEY_LOCAL_DATA = "localData";

    /**
     * All columns in the order received; mCheckBoxes holds the box for each at the same index.
     */
    private final List<NewsNavigateInfo> mItems = new ArrayList<>();
    /**
     * Cleared and refilled on every save, so it only ever reflects the latest choice.
     */
    private final List<NewsNavigateInfo> mHidden = new ArrayList<>();
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<NewsNavigateInfo> items = parse(getIntent().getStringExtra(EXTRA_JSON));
        mItems.addAll(items);
        // Missing or unreadable saved JSON gives an empty list, so every box starts ticked.
        List<NewsNavigateInfo> hidden = parse(SharedPreUtil.getStringShared(KEY_LOCAL_DATA, this));

        int pad = PhotoWallActivity.dp(this, 14);
        TextView done = PhotoWallActivity.barText(this, "完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        LinearLayout root = PhotoWallActivity.page(this, "编辑栏目", done);

        TextView tips = new TextView(this);
        tips.setText("勾选要显示的栏目");
        tips.setTextColor(Color.GRAY);
        tips.setPadding(pad, pad, pad, pad / 2);
        root.addView(tips);

        ScrollView scrollView = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (NewsNavigateInfo item : mItems) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(item.getCatname());
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            checkBox.setPadding(pad, pad, pad, pad);
            // Columns are matched by id only, e.g. a saved hidden entry with id "3" leaves the
            // column with id "3" unticked whatever its name.
            checkBox.setChecked(!contains(hidden, item));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 至少保留一个栏目
                    if (!isChecked && checkedCount() == 0) {
                        // The box is already unticked when this runs, so a count of zero means it
                        // was the last ticked one; ticking it again fires this listener once more
                        // with isChecked true, which does nothing.
                        buttonView.setChecked(true);
                    }
                }
            });
            mCheckBoxes.add(checkBox);
            list.addView(checkBox);
        }
        scrollView.addView(list);
        // Height 0 with weight 1 lets the list take the space left under the title bar and tips,
        // and the ScrollView scrolls it when it is longer.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private int checkedCount() {
        int count = 0;
        for (CheckBox checkBox : mCheckBoxes) {
            if (checkBox.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /** 保存隐藏的栏目并返回 */
    private void save() {
        mHidden.clear();
        for (int i = 0; i < mItems.size(); i++) {
            if (!mCheckBoxes.get(i).isChecked()) {
                mHidden.add(mItems.get(i));
            }
        }
        // With every box ticked the list is empty and Gson writes "[]", which parse later reads
        // back as no hidden columns.
        String json = new Gson().toJson(mHidden);
        // Stored before returning, so the next opening starts from this choice even if the caller
        // ignores the result.
        SharedPreUtil.setStringShared(KEY_LOCAL_DATA, json, this);
        Intent data = new Intent();
        data.putExtra(EXTRA_JSON, json);
        setResult(RESULT_OK, data);
        finish();
    }

    public List<CheckBox> getCheckBoxes() {
        return mCheckBoxes;
    }

    /**
     * Entries that are null or have a null id never match, and an info with a null id matches
     * nothing because equals(null) is false.
     */
    private static boolean contains(List<NewsNavigateInfo> list, NewsNavigateInfo info) {
        for (NewsNavigateInfo item : list) {
            if (item != null && item.getId() != null && item.getId().equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list for null, empty or unparsable JSON, and when Gson reads the text as
     * null, so callers never need a null check.
     */
    private static List<NewsNavigateInfo> parse(String json) {
        List<NewsNavigateInfo> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<NewsNavigateInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<NewsNavigateInfo>() : list;
    }
}
