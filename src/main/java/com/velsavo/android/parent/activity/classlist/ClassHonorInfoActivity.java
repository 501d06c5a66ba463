/*
 * Shows one class honor record read-only from the "result" JSON extra. It displays the content,
 * time, uploader, agency, type and level, plus a horizontal image strip for model-2 records and a
 * strip of student avatars and names for individual awards. The edit action opens
 * ClassHonorAddActivity with the same JSON. When that screen returns RESULT_OK, this one passes
 * RESULT_OK to its own caller and closes.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.glide.GlideCircleTransform;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecycleHolder;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@ContentViewInject(ContentViewId = R.layout.activity_class_honor_info)
public class ClassHonorInfoActivity extends BaseActivity {

    private EduBar mEduBar;
    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvMan;
    private TextView mTvAgency;
    private PopupWindow pw;
    private boolean isMaster;

    private TextView mTvType;
    private TextView mTvLevel;
    private RecyclerView mRecyclerMan;
    private RecyclerView mRecyclerPic;
    private BaseRecyclerAdapter<String> mPicAdapter;
    private BaseRecyclerAdapter<ClassHonorBean.HonorDataBean.StusBean> mManAdapter;
    private ClassHonorBean.HonorDataBean mHonorData;
    /**
     * Passed to startActivityForResult; onActivityResult does not compare the request code, so any
     * RESULT_OK counts as a completed edit.
     */
    private static final int REQUEST_EDIT_HONOR = 1;
    /**
     * Set once an edit succeeds; doFinish reads it to decide whether to report RESULT_OK.
     */
    private boolean needNotifyUpdateDate = false;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // The flag is set before doFinish so the caller receives RESULT_OK.
                needNotifyUpdateDate = true;
                doFinish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        doFinish();
        super.onBackPressed();
    }

    private void doFinish() {
        if (needNotifyUpdateDate) {
            // Returns the original intent as data, so the caller gets back the same extras,
            // including "result".
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void initView() {
        mEduBar = new EduBar(9, this);
        mTvAgency = (TextView) getView(R.id.tv_honor_info_agency);
        mRecyclerMan = (RecyclerView) getView(R.id.view_honor_info_recycler_man);
        mRecyclerPic = (RecyclerView) getView(R.id.view_honor_info_recycler_pic);
        mTvContent = (TextView) getView(R.id.tv_honor_info_content);
        mTvTime = (TextView) getView(R.id.tv_honor_info_time);
        mTvMan = (TextView) getView(R.id.tv_honor_info_man);
        mTvType = (TextView) getView(R.id.tv_honor_info_type);
        mTvLevel = (TextView) getView(R.id.tv_honor_info_level);
        initData();
    }

    private void initData() {
        if (getIntent() == null) return;
        mHonorData = new Gson().fromJson(getIntent().getStringExtra("result"), new TypeToken<ClassHonorBean.HonorDataBean>() {
        }.getType());
        // The title bar shows the record title.
        mEduBar.setTitle(mHonorData.getTitle());
        mEduBar.setTitleColor(Color.parseColor("#363636"));
        mEduBar.setBackButtonRes(R.drawable.back_arrow_black);
        mEduBar.hideGrayLine();
        mTvContent.setText(mHonorData.getContent());
        // createTime is shown when present; otherwise updateTime.
        if (mHonorData.getCreateTime() != null) {
            mTvTime.setText(mHonorData.getCreateTime());
        } else {
            mTvTime.setText(mHonorData.getUpdateTime());
        }
        mTvMan.setText(mHonorData.getUploadUser());
        mTvAgency.setText(mHonorData.getAgency());
        mEduBar.mMassage.setText("编辑");
        // The button gets its text but is hidden, so the edit listener in setListener only fires
        // if something makes it visible.
        mEduBar.mMassage.setVisibility(View.GONE);
        mTvLevel.setText(mHonorData.getLevel());
        mTvType.setText(mHonorData.getType());
        // Images are listed only when the model is 2 and the list is non-null; other models hide
        // the strip even when images exist.
        if (mHonorData.getModel()==2&&mHonorData.getImages() != null) {
            mRecyclerPic.setVisibility(View.VISIBLE);
            mPicAdapter = new BaseRecyclerAdapter<String>(this, mHonorData.getImages(), R.layout.item_class_honor_pic) {
                @Override
                public void convert(BaseRecycleHolder holder, String dto, int position) {
                    ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.img_item_honor_info_pic);
                    // Stored paths are expanded to full addresses before loading.
                    Glide.with(ClassHonorInfoActivity.this).load(Tools.getCommpleteAddress(dto)).into(imageView);
                }
            };
            mRecyclerPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerPic.setAdapter(mPicAdapter);
        }else {
            mRecyclerPic.setVisibility(View.GONE);
        }
        // The student strip appears for types containing "个人". If stus is null, mManAdapter stays
        // null and the strip is shown with no adapter.
        if (mHonorData.getType() != null && mHonorData.getType().contains("个人")) {
            mRecyclerMan.setVisibility(View.VISIBLE);
            if (mHonorData.getStus() != null) {
                mManAdapter = new BaseRecyclerAdapter<ClassHonorBean.HonorDataBean.StusBean>(this, mHonorData.getStus(), R.layout.item_class_honor_man) {
                    @Override
                    public void convert(BaseRecycleHolder holder, ClassHonorBean.HonorDataBean.StusBean dto, int position) {
                        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.img_item_honor_info_man);
                        String url = Tools.getCommpleteAddress(dto.getHeadImage());
                        // Avatars are circle-cropped, with the default head icon shown while
                        // loading.
                        Glide.with(ClassHonorInfoActivity.this).load(Tools.getCommpleteAddress(dto.getHeadImage())).transform(new GlideCircleTransform(ClassHonorInfoActivity.this)).placeholder(R.drawable.default_head_icon).into(imageView);
                        holder.setText(R.id.tv_item_honor_name, dto.getUserName());
                    }
                };
            }
            mRecyclerMan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerMan.setAdapter(mManAdapter);
        } else {
            mRecyclerMan.setVisibility(View.GONE);
        }
    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {
        mEduBar.mMassage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ClassHonorInfoActivity.this, ClassHonorAddActivity.class);
                // Passes the raw JSON and no "modelType" extra, so the add screen reads mode -1
                // and saveData sends the record id with model 0.
                intent.putExtra("result", getIntent().getStringExtra("result"));
                startActivityForResult(intent, REQUEST_EDIT_HONOR);
            }
        });
    }


}
