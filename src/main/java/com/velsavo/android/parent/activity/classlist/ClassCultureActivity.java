/*
 * Shows one class's culture page: an album preview, the class introduction, target and convention,
 * and entry points to the event, honor, comparison, attendant, remark and album screens. setView
 * reads the class id and name, binds the views and hides the edit entries. initView then loads the
 * data with a progress indicator and wires the click handlers. A pull-down refresh reloads the
 * same data without the indicator. Each successful load writes the album and honor permission
 * flags into SharedPreferencesUtil as "albumAble" and "honorAble", and ClassHonorActivity reads
 * "honorAble" to decide whether to show its add button.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.model.ClassCultureInfo;
import com.velsavo.android.parent.activity.classlist.model.ClassCultureInfoResult;
import com.velsavo.android.parent.activity.evaluate.ClassEvaluateActivity;
import com.velsavo.android.parent.http.reply.GetClassInfoReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级文化
 */
@ContentViewInject(ContentViewId = R.layout.class_culture_activity)
public class ClassCultureActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener {

    public static final String CLASS_ID = "class_id";

    public static final String CLASS_NAME = "class_name";

    public static final String IS_MASTER = "is_master";

    private static final int REQUEST_ABLUM_EDIT = 310;

    private static final int REQUEST_INTRODUCE_EDIT = 311;

    private static final int REQUEST_TARGET_EDIT = 312;

    private static final int REQUEST_CONVENTION_EDIT = 313;

    private EduBar mEduBar;

    private String mClassId;

    private String mClassName;

    private AbPullToRefreshView mPullToRefreshView;

    private TextView mTvBigEvent;

    private TextView mTvClassHonor;

    private TextView mTvComparison;

    private TextView mTvAttendant;

    private TextView mTvRemark;

    private ImageView mAblumSingle;

    private BannerView mAblumBanner;

    private TextView mAblumMine;

    private TextView mTvClassIntroduce;

    private TextView mTvClassTarget;

    private TextView mTvClassTargetTitle;

    private TextView mTvClassConvention;

    private View mLineClassIntroduceEdit;

    private View mLineClassTargetEdit;

    private View mLineClassConventionEdit;

    private TextView mTvClassIntroduceEdit;

    private TextView mTvClassTargetEdit;

    private TextView mTvClassConventionEdit;

    private int mIntroduceId;

    private int mTargetId;

    private int mConventionId;

    /**
     * The class id arrives as the String extra that HomeFragment puts, and screens started from
     * here receive it as a String extra too.
     */
    @Override
    public void setView() {
        // 班级ID
        mClassId = getIntent().getStringExtra(CLASS_ID);
        // 班级名称
        mClassName = getIntent().getStringExtra(CLASS_NAME);
        mEduBar = new EduBar(10, this);
        mEduBar.setTitle(mClassName);
        mEduBar.setTitleColor(getResources().getColor(R.color.black));
        mEduBar.hideGrayLine();
        mEduBar.mSend.setText("座位");
        mEduBar.mSend.setTextColor(getResources().getColor(R.color.black));
        mEduBar.mSend.setVisibility(View.GONE);
        mEduBar.mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));

        mPullToRefreshView = (AbPullToRefreshView) getView(R.id.pull_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The page is filled from one response rather than a paged list, so only the pull-down
        // header is enabled.
        mPullToRefreshView.setLoadMoreEnable(false);
        // 班级大事记
        mTvBigEvent = (TextView) getView(R.id.tv_class_big_event);
        // 班级荣誉
        mTvClassHonor = (TextView) getView(R.id.tv_class_honor);
        // 德育评比
        mTvComparison = (TextView) getView(R.id.tv_class_comparison);
        // 查看值日生
        mTvAttendant = (TextView) getView(R.id.tv_class_attendant);
        // 查看及时评价
        mTvRemark = (TextView) getView(R.id.tv_class_remark);
        // 相册
        mAblumSingle = (ImageView) getView(R.id.iv_ablum);
        mAblumBanner = (BannerView) getView(R.id.ablum_banner);
        mAblumMine = (TextView) getView(R.id.tv_my_ablum);
        // 班级介绍
        mTvClassIntroduce = (TextView) getView(R.id.tv_class_introduce);
        // 班级目标
        mTvClassTarget = (TextView) getView(R.id.tv_class_target);
        // 班级公约
        mTvClassConvention = (TextView) getView(R.id.tv_class_convention);
        // 班级介绍、目标、公约的编辑
        mTvClassIntroduceEdit = (TextView) getView(R.id.tv_class_introduce_edit);
        mTvClassTargetEdit = (TextView) getView(R.id.tv_class_target_edit);
        mTvClassConventionEdit = (TextView) getView(R.id.tv_class_convention_edit);
        mTvClassTargetTitle = (TextView) getView(R.id.tv_class_target_title);
        mLineClassIntroduceEdit = getView(R.id.line_class_introduce_edit);
        mLineClassTargetEdit = getView(R.id.line_class_target_edit);
        mLineClassConventionEdit = getView(R.id.line_class_convention_edit);
        // In this file editAblum is called only here, with false, so the introduce, target and
        // convention edit entries stay hidden.
        editAblum(false);
    }

    /**
     * 显示或隐藏编辑入口
     */
    private void editAblum(boolean canEdit) {
        // The three separator lines and the three edit labels always switch together, so no edit
        // label is shown without its separator.
        if (canEdit) {
            mLineClassIntroduceEdit.setVisibility(View.VISIBLE);
            mLineClassTargetEdit.setVisibility(View.VISIBLE);
            mLineClassConventionEdit.setVisibility(View.VISIBLE);
            mTvClassIntroduceEdit.setVisibility(View.VISIBLE);
            mTvClassTargetEdit.setVisibility(View.VISIBLE);
            mTvClassConventionEdit.setVisibility(View.VISIBLE);
        } else {
            mLineClassIntroduceEdit.setVisibility(View.GONE);
            mLineClassTargetEdit.setVisibility(View.GONE);
            mLineClassConventionEdit.setVisibility(View.GONE);
            mTvClassIntroduceEdit.setVisibility(View.GONE);
            mTvClassTargetEdit.setVisibility(View.GONE);
            mTvClassConventionEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Loading goes through requestData instead, which initView and onHeaderRefresh call with
     * different progress settings.
     */
    @Override
    public void doRequest() {

    }

    @Override
    public void initView() {
        // The first load passes true so a progress indicator is shown; it and setLisener both use
        // the views bound in setView.
        requestData(true);
        // setLisener is the private method that attaches the click handlers; the overridden
        // setListener below is empty.
        setLisener();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView mAbPullToRefreshView) {
        // The refresh header already shows activity, so this reload passes false and shows no
        // extra progress indicator.
        requestData(false);
    }

    /**
     * 获取班级文化信息
     */
    private void requestData(boolean showProgress) {
        // The request carries only the class id read from the intent in setView; if that extra was
        // missing, the id sent is null.
        GetClassInfoReq reply = new GetClassInfoReq();
        reply.classId = mClassId;
        new DoNetWork(this, mHttpConfig, ClassCultureInfoResult.class, reply,
                new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean success, Object obj) {
                        if (success) {
                            // Any exception while reading the response, such as a null result or a
                            // null permission object, is logged. The widgets after the failing
                            // step keep their previous contents.
                            try {
                                ClassCultureInfoResult result = (ClassCultureInfoResult) obj;
                                // 获取班级文化信息
                                ClassCultureInfo classCultureInfo = result.getResult();
                                // 保存相册和荣誉权限
                                SharedPreferencesUtil.getInstance().putInt("albumAble", classCultureInfo.getPerrmit().getAlbumAble());
                                // Both flags are stored before the album and text are updated, so
                                // a later failure in this block still leaves the permissions from
                                // this response saved.
                                SharedPreferencesUtil.getInstance().putInt("honorAble", classCultureInfo.getPerrmit().getHonorAble());
                                List<String> mAblumList = new ArrayList<String>();
                                if (classCultureInfo.getPhotoAlbum() != null) {
                                    for (ClassCultureInfo.PhotoAlbumBean photoAlbumItem : classCultureInfo.getPhotoAlbum()) {
                                        // Only album items whose banner flag equals 1 are
                                        // collected, and their cover paths are turned into full
                                        // addresses with Tools.getCommpleteAddress. Null items and
                                        // non-banner items are skipped.
                                        if (photoAlbumItem != null && photoAlbumItem.getBanner() == 1) {
                                            mAblumList.add(Tools.getCommpleteAddress(photoAlbumItem.getConver()));
                                        }
                                    }
                                }
                                // The view is chosen by how many banner covers were collected.
                                // With three covers, the sliding banner shows all three and the
                                // single image is hidden. With exactly one, the single image shows
                                // that cover. With none, null is passed, so the single image view
                                // gets no cover address.
                                if (mAblumList.size() > 1) {
                                    mAblumBanner.setVisibility(View.VISIBLE);
                                    mAblumSingle.setVisibility(View.GONE);
                                    mAblumBanner.setData(mAblumList);
                                } else {
                                    mAblumBanner.setVisibility(View.GONE);
                                    mAblumSingle.setVisibility(View.VISIBLE);
                                    ImageLoaderUtil.displayImage(mAblumList.size() == 1 ? mAblumList.get(0) : null, mAblumSingle);

                                }

                                List<ClassCultureInfo.ClassInfoBean> mClassInfoList = classCultureInfo.getClassInfo();
                                if (mClassInfoList != null) {
                                    // Each entry is routed by its type: 1 fills the introduction,
                                    // 2 the target title and text, and 3 the convention. Other
                                    // types are ignored. If two entries share a type, the later
                                    // one wins. A type missing from a refresh leaves the text from
                                    // the earlier load on screen.
                                    for (ClassCultureInfo.ClassInfoBean classInfoItem : mClassInfoList) {
                                        if (classInfoItem != null) {
                                            // 班级介绍
                                            if (classInfoItem.getType() == 1) {
                                                mTvClassIntroduce.setText(classInfoItem.getContent());
                                                // The server ids of the three entries are kept in
                                                // fields alongside the displayed text.
                                                mIntroduceId = classInfoItem.getId();
                                                // 班级目标
                                            } else if (classInfoItem.getType() == 2) {
                                                // Only the target entry uses the title field; the
                                                // introduction and convention show content alone.
                                                mTvClassTargetTitle.setText(classInfoItem.getTitle());
                                                mTvClassTarget.setText(classInfoItem.getContent());
                                                mTargetId = classInfoItem.getId();
                                                // 班级公约
                                            } else if (classInfoItem.getType() == 3) {
                                                mTvClassConvention.setText(classInfoItem.getContent());
                                                mConventionId = classInfoItem.getId();
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // This runs after both success and failure, so the refresh header always
                        // stops spinning once the request returns.
                        mPullToRefreshView.onHeaderRefreshFinish();
                    }
                }).request(showProgress);
    }

    private void setLisener() {
        // 大事件
        mTvBigEvent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("进入大事记");
                Intent intent = new Intent(ClassCultureActivity.this, ClassBigEventActivity.class);
                intent.putExtra(CLASS_ID, mClassId);
                startActivity(intent);
            }
        });

        // 班级荣誉
        mTvClassHonor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("进入班级荣誉");
                // No extra is added here; the honor screen uses the "honorAble" flag that
                // requestData saved.
                Intent intent = new Intent(ClassCultureActivity.this, ClassHonorActivity.class);
                startActivity(intent);
            }
        });

        // 德育评比
        mTvComparison.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("进入德育评比");
                Intent intent = new Intent(ClassCultureActivity.this, ClassComparsionActivity.class);
                intent.putExtra(CLASS_ID, mClassId);
                startActivity(intent);
            }
        });

        // 值日生
        mTvAttendant.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("查看值日生");
                Intent intent = new Intent(ClassCultureActivity.this, ClassAttendantActivity.class);
                intent.putExtra(CLASS_ID, mClassId);
                startActivity(intent);
            }
        });

        // 查看及时评价
        mTvRemark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("查看及时评价");
                Intent intent = new Intent(ClassCultureActivity.this, ClassEvaluateActivity.class);
                intent.putExtra(CLASS_ID, mClassId);
                startActivity(intent);

            }
        });

        // 相册
        mAblumSingle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("进入班级相册");
                Intent intent = new Intent(ClassCultureActivity.this, ClassAlbumListActivity.class);
                intent.putExtra(CLASS_ID, mClassId);
                intent.putExtra(CLASS_NAME, mClassName);
                // The album list is opened for a result with REQUEST_ABLUM_EDIT, the same request
                // code the "mine" album entry uses.
                startActivityForResult(intent, REQUEST_ABLUM_EDIT);
            }
        });

        // 班级相册banner
        mAblumBanner.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClick(int position) {
                // The clicked position is ignored. Any banner slide acts like a tap on the single
                // image and opens the same album list with the same extras.
                mAblumSingle.performClick();
            }
        });

        // 我发布的
        mAblumMine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("进入我发布的相册");
                Intent intent = new Intent(ClassCultureActivity.this, ClassAblumMineActivity.class);
                intent.putExtra(CLASS_ID, mClassId);
                intent.putExtra(CLASS_NAME, mClassName);
                // The class id and name are passed just as for the full album list.
                startActivityForResult(intent, REQUEST_ABLUM_EDIT);
            }
        });

    }

}
