/*
 * Lists two honor templates and opens the add screen for the chosen one, passing the row index as
 * modelType. When the add screen returns RESULT_OK, this activity sets a flag and finishes.
 * doFinish then hands RESULT_OK and the original intent back to its own caller. A back press
 * without that flag finishes without setting a result.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecycleHolder;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecyclerAdapter;

import java.util.Arrays;

@ContentViewInject(ContentViewId = R.layout.activity_class_honor_model)
public class ClassHonorModelActivity extends BaseActivity {
    private static final int REQUEST_ADD_HONOR = 2;

    private EduBar mEduBar;
    /**
     * The two labels set the row count; each row's index becomes the template number, and convert
     * maps indexes 0 and 1 to background images.
     */
    private String[] mData = new String[]{"一", "二"};
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<String> mAdapter;

    /**
     * Set only when a child screen returns RESULT_OK; doFinish reads it to decide whether to
     * report RESULT_OK.
     */
    private boolean needNotifyUpdateDate = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The flag is set before doFinish so the success result reaches this screen's caller.
            needNotifyUpdateDate = true;
            doFinish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        doFinish();
        // doFinish sets any result before the default back handling runs.
        super.onBackPressed();
    }

    private void doFinish(){
        if (needNotifyUpdateDate) {
            // The launching intent itself is returned as the result data.
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    @Override
    public void initView() {
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle("选择模板");
        mRecyclerView = (RecyclerView) getView(R.id.view_honor_model_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initData();
    }

    private void initData() {
        mAdapter = new BaseRecyclerAdapter<String>(this, Arrays.asList(mData), R.layout.item_class_honor_model) {
            @Override
            public void convert(BaseRecycleHolder holder, final String s, final int position) {
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.img_item_honor_model_pic);
                holder.setText(R.id.tv_item_honor_model_choose, "使用模板" + s);
                TextView tv_honor_model = (TextView) holder.itemView.findViewById(R.id.tv_item_honor_model_choose);
                tv_honor_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ClassHonorModelActivity.this, ClassHonorAddActivity.class);
                        // modelType is the zero-based row: 0 for the first template, 1 for the
                        // second.
                        intent.putExtra("modelType", position);
                        startActivityForResult(intent, REQUEST_ADD_HONOR);
                    }
                });

                // Each position gets its own background drawable; only positions 0 and 1 exist
                // with the two-item data array.
                if (position == 0) {
                    Glide.with(ClassHonorModelActivity.this).load(R.drawable.class_honor_bg).into(imageView);
                }

                if (position == 1) {
                    Glide.with(ClassHonorModelActivity.this).load(R.drawable.class_honor_bg2).into(imageView);
                }
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {

    }
}
