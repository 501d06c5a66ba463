/*
 * Builds the form for publishing a class honor record. The form holds a title, an award type and
 * level picked from wheel popups, the awarding agency, a description, up to five images and, for
 * individual awards, a list of students. initData reads the intent's "modelType" and "result"
 * JSON; when a record is passed, setData prefills the fields and student list and starts
 * downloading its images into the picker. mList is shared by the adapter, the delete callback,
 * onActivityResult and saveData. Publishing checks the title, students and agency, then saveData
 * sends a SaveClassHonorReq with comma-joined image URLs and student ids and finishes with
 * RESULT_OK on success.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ClassAddGroupStudentAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassHonorBean;
import com.velsavo.android.parent.activity.classlist.model.ClassStudentInfoBean;
import com.velsavo.android.parent.http.request.SaveClassHonorReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.util.PopupWindowUtil;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.view.SimpleWheelView;
import com.velsavo.jujianglibs.widget.UnScrollGridView;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.text.StrBuilder;

@ContentViewInject(ContentViewId = R.layout.activity_class_honor_add)
public class ClassHonorAddActivity extends BaseActivity {

    private EditText mEdtTitle;
    private EditText mEdtContent;
    private EditText mEdtOrg;
    private LinearLayout mLayoutStudent;
    private ImagePick mImagePick;
    private UnScrollGridView mGridView;
    /**
     * The one list backing mAdapter; every change mutates it in place and then calls
     * notifyDataSetChanged, so reassigning the field would leave the grid showing the old list.
     */
    private List<ClassStudentInfoBean.StuListBean> mList = new ArrayList<>();
    private ClassAddGroupStudentAdapter mAdapter;

    private EduBar mEdubar;
    /**
     * Order matters: the popup treats index 1 as the type that shows the student row, and
     * validation and setData look for the "个人" substring, which only the second entry contains.
     */
    private String[] mTypes = {"班级奖项", "个人奖项"};
    private String[] mLevels = {"校级","区级","市级","省级","国家级"};
    public static final String AGENCY = "agency";
    public static final String CONTENT = "content";
    /**
     * TYPE and LEVEL tell showPopup which text view receives the picked item; they are not request
     * codes.
     */
    public static final int TYPE = 1;
    public static final int LEVEL = 2;
    /**
     * Request code for the student picker; onActivityResult passes any other code to mImagePick.
     */
    public static final int REQUEST_STUDENT = 3;
    private TextView mTvType;
    private TextView mTvLevel;
    private RelativeLayout mLayoutType;
    private RelativeLayout mLayoutLevel;
    public static final String CLASS_ID = "class_id";
    /**
     * Read from the "modelType" extra and -1 when absent. Mode 0 hides the description field and
     * mirrors the title. Mode -1 makes saveData send the record id. saveData sends mModeType + 1
     * as model, so 0 becomes 1 and -1 becomes 0.
     */
    private int mModeType;
    private ClassHonorBean.HonorDataBean mHonorData;
    private RelativeLayout mLayoutContent;
    private TextView mTVRemark;
    private TextView mTVContent;


    @Override
    public void doRequest() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void initView() {
        // Its mMassage text view serves as the publish button, wired in setListener.
        mEdubar = new EduBar(9, this);
        mEdubar.setTitle("添加荣誉记录");
        mEdubar.setTitleColor(Color.parseColor("#363636"));
        mEdubar.setBackButtonRes(R.drawable.back_arrow_black);
        mEdubar.mMassage.setText("发布");
        mEdubar.hideGrayLine();
        mEdtTitle = (EditText) getView(R.id.edt_honor_add_title);
        mTvType = (TextView) getView(R.id.tv_honor_add_type);
        mTvLevel = (TextView) getView(R.id.tv_honor_add_level);
        mEdtContent = (EditText) getView(R.id.edt_honor_add_content);
        mLayoutType = (RelativeLayout) getView(R.id.layout_honor_add_type);
        mLayoutLevel = (RelativeLayout) getView(R.id.layout_honor_add_level);
        mLayoutStudent = (LinearLayout) getView(R.id.layout_honor_add_student);

        mLayoutContent = (RelativeLayout) getView(R.id.layout_honor_add_content);
        mEdtOrg = (EditText) getView(R.id.edt_honor_add_org);
        mImagePick = (ImagePick) getView(R.id.view_honor_add_image_pick);
        mGridView = (UnScrollGridView) getView(R.id.view_honor_add_grid);
        mTVRemark = (TextView) getView(R.id.tv_honor_add_remark);
        mTVContent = (TextView) getView(R.id.tv_honor_add_content);
        // The picker is initialised before its limit and upload module are set; initData runs last
        // because it needs the grid, content views and picker found above.
        mImagePick.initImagePick(this);
        mImagePick.setImageLimit(5);
        mImagePick.setModule(FileUploadUtil.FileUploadModule.BRAND_IMAGE);
        initData();
    }

    private void initData() {
        // Without an intent everything below is skipped, including creating and attaching the
        // student adapter.
        if (getIntent() == null) return;
        mModeType = getIntent().getIntExtra("modelType", -1);
        // Gson returns null for a null string, so opening the form without a "result" extra leaves
        // mHonorData null and setData is skipped.
        mHonorData = new Gson().fromJson(getIntent().getStringExtra("result"), new TypeToken<ClassHonorBean.HonorDataBean>() {
        }.getType());
        mAdapter = new ClassAddGroupStudentAdapter(this, mList);
        mAdapter.setOnAttendantDeleteLisener(new ClassAddGroupStudentAdapter.OnAttendantDeleteLisener() {
            @Override
            public void onAttendantDelete(ClassStudentInfoBean.StuListBean dto) {
                if (dto != null) {
                    // Removes every entry whose stuId equals the deleted one, so a student added
                    // twice disappears in one tap; entries with a null id are kept. Removing
                    // through the iterator avoids a ConcurrentModificationException during the
                    // loop.
                    for (Iterator<ClassStudentInfoBean.StuListBean> iterator = mList.iterator(); iterator.hasNext(); ) {
                        ClassStudentInfoBean.StuListBean stus = iterator.next();
                        if (stus != null && stus.getStuId() != null) {
                            if (stus.getStuId().equals(dto.getStuId())) {
                                iterator.remove();
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mGridView.setAdapter(mAdapter);
        // Mode 0 hides the description box and shows the read-only view, which copies each edit of
        // the title; saveData then sends the title as content.
        if (mModeType == 0) {
            mEdtContent.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            mEdtTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    mTVContent.setText(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } else {
            mEdtContent.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        }
        // setData runs after the mode branch, so its visibility choices based on the record's
        // model override the ones made here.
        if (mHonorData != null) {
            setData();
        }
    }

    @Override
    public void setListener() {
        mEdubar.mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mEdubar.mMassage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Checks run in order: title, then students (only when the type text contains
                // "个人"), then agency. The first failure shows a toast and nothing is sent. Type
                // and level are not checked.
                if (TextUtils.isEmpty(mEdtTitle.getText().toString())) {
                    Tools.showToast("获奖内容不得为空！", getApplicationContext());
                    return;
                }
                // Example: type "个人奖项" with mList empty shows "学生不能为空！" and stops.
                if (mTvType.getText().toString().contains("个人") && mList.size() == 0) {
                    ToastUtils.showShortMes(ClassHonorAddActivity.this, "学生不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(mEdtOrg.getText().toString())) {
                    Tools.showToast("颁奖机构不得为空！", getApplicationContext());
                    return;
                }
                saveData();
            }
        });
        mLayoutType.setOnClickListener(new View.OnClickListener() {//选择奖项类型
            @Override
            public void onClick(View view) {
                showPopup(Arrays.asList(mTypes), TYPE);
            }

        });
        mLayoutLevel.setOnClickListener(new View.OnClickListener() {//选择奖项级别
            @Override
            public void onClick(View view) {
                showPopup(Arrays.asList(mLevels), LEVEL);
            }

        });
        mLayoutStudent.setOnClickListener(new View.OnClickListener() {//选择学生
            @Override
            public void onClick(View view) {
                // The chosen students come back in onActivityResult as the "select_students" JSON
                // extra.
                Intent intent = new Intent(ClassHonorAddActivity.this, ClassStudentChooseActivity.class);
                startActivityForResult(intent, REQUEST_STUDENT);
            }

        });
    }

    private void setData() {
        // When editing, the bar title becomes the record's own title instead of the default text.
        mEdubar.setTitle(mHonorData.getTitle());
        mEdtTitle.setText(mHonorData.getTitle());
        mTvType.setText(mHonorData.getType());
        mTvLevel.setText(mHonorData.getLevel());
        mEdtOrg.setText(mHonorData.getAgency());
        // The record's stus are round-tripped through JSON to convert them into StuListBean,
        // matching fields by their JSON names. They are appended to mList, not replacing it.
        if (mHonorData.getType().contains("个人") && mHonorData.getStus() != null) {
            mLayoutStudent.setVisibility(View.VISIBLE);
            String json = new Gson().toJson(mHonorData.getStus());
            List<ClassStudentInfoBean.StuListBean> nameBean = new Gson().fromJson(json, new TypeToken<List<ClassStudentInfoBean.StuListBean>>() {
            }.getType());
            if (nameBean != null && nameBean.size() > 0) {
                mList.addAll(nameBean);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mLayoutStudent.setVisibility(View.GONE);
        }
        // Model 1 hides images and the remark and shows content in the read-only view. Any other
        // model shows the editable description.
        if (mHonorData.getModel() == 1) {
            mImagePick.setVisibility(View.GONE);
            mTVRemark.setVisibility(View.GONE);

            mEdtContent.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);

            mTVContent.setText(mHonorData.getContent());
        } else {
            mImagePick.setVisibility(View.VISIBLE);
            mTVRemark.setVisibility(View.VISIBLE);

            mEdtContent.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);

            mEdtContent.setText(mHonorData.getContent());
        }
        // Decided last, so it overrides the model branch: a non-null image list shows the picker
        // even for model 1, and a null list hides it for any model.
        if (mHonorData.getImages() != null) {
            mImagePick.setVisibility(View.VISIBLE);
            loadImageData(mHonorData.getImages());
        } else {
            mImagePick.setVisibility(View.GONE);
        }
    }

    private void loadImageData(List<String> data) {
        // Each non-empty URL is fetched separately. On success the local path and the original url
        // go into a FileInfo, and that url is what saveData later sends back. Each failed image
        // shows its own toast.
        for (final String url : data) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            new CacheUtil().getPath(mHttpConfig, this, Common.setBigPic(Tools.getCommpleteAddress(url)), new DownloaderCallback() {
                @Override
                public void isSuccess(boolean isSuccess, String path) {
                    if (isSuccess) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setLocalPath(path);
                        fileInfo.setUrl(url);
                        mImagePick.addImage(fileInfo);
                    } else {
                        Tools.showToast("加载图片失败...", getApplicationContext());
                    }
                }
            });
        }
    }


    private void saveData() {
        SaveClassHonorReq req = new SaveClassHonorReq();
        // Only mode -1 sends the existing id.
        if (mModeType == -1) {
            req.id = mHonorData.getId() + "";
        }
        // The class comes from the logged-in user's current child, not from the intent.
        req.classId = app.getCurrentChildrenInfo().getChildClazz().getCid() + "";
        // The typed description where its field shows; the title where it is hidden (mode 0).
        req.content = (mEdtContent.getVisibility() == View.VISIBLE ? mEdtContent : mEdtTitle).getText().toString();
        req.agency = mEdtOrg.getText().toString();
        req.title = mEdtTitle.getText().toString();
        req.type = mTvType.getText().toString();
        req.level = mTvLevel.getText().toString();
        req.uploadUserId = app.getLoginInfo().getUserId();
        // Example: mode 0 sends model 1; mode -1 sends model 0.
        req.model = mModeType + 1;

        // Images are sent while the picker is visible, and publishing waits until its uploads are
        // done. A hidden picker leaves imageStr unset.
        if (mImagePick.getVisibility() == View.VISIBLE) {
            // Publishing is refused, with a toast, until every image upload reports success; the
            // user has to tap publish again.
            if (!mImagePick.isUpSuccess()) {
                Tools.showToast("图片正在上传，请稍候", getApplicationContext());
                return;
            }
            List<FileInfo> list = mImagePick.getFileInfos();
            StrBuilder stringBuilder = new StrBuilder();
            // The last item gets no trailing comma, so URLs a, b and c give "a,b,c" and an empty
            // list gives "".
            for (int i = 0; i < list.size(); i++) {
                if (i == (list.size() - 1)) {
                    stringBuilder.append(list.get(i).getUrl());
                } else {
                    stringBuilder.append(list.get(i).getUrl() + ",");
                }
            }
            req.imageStr = stringBuilder.toString();
        }

        StrBuilder stringBuilder1 = new StrBuilder();
        // Same joining for student ids; a class award with no students sends "", and a student
        // present twice in mList is sent twice.
        for (int i = 0; i < mList.size(); i++) {
            if (i == (mList.size() - 1)) {
                stringBuilder1.append(mList.get(i).getStuId());
            } else {
                stringBuilder1.append(mList.get(i).getStuId() + ",");
            }
        }
        req.stuIdStr = stringBuilder1.toString();

        // Only success is handled here; on failure the activity stays open with its input intact,
        // so the user can retry.
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    ZhuGeUtil.recordUserEvent("发布班级荣誉");
                    // RESULT_OK tells the caller that a record was saved.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }).request("正在保存...");
    }

    /**
     * 选择类型或级别
     */
    private void showPopup(final List<String> popupStrings, final int id) {
        // Builds a bottom sheet with a wheel of the given strings; id selects which field is
        // updated on confirm.
        new PopupWindowUtil(ClassHonorAddActivity.this, R.layout.popup_picker_class) {
            @Override
            public void init(View view, final PopupWindow popupWindow) {
                TextView tvConfirm = (TextView) view.findViewById(R.id.view_light_class_confirm);
                TextView tvCancel = (TextView) view.findViewById(R.id.view_light_class_cancel);
                final SimpleWheelView pickerView = (SimpleWheelView) view.findViewById(R.id.view_light_class_picker);
                pickerView.setItems(popupStrings);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Picking index 1 shows the student row; other types hide it. mList is not
                        // cleared when switching back, so saveData still sends any students
                        // already chosen.
                        if (id == TYPE) {
                            mTvType.setText(pickerView.getSeletedItem());
                            if (pickerView.getSeletedIndex() == 1) {
                                mLayoutStudent.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutStudent.setVisibility(View.GONE);
                            }

                        } else {
                            mTvLevel.setText(pickerView.getSeletedItem());
                        }
                    }

                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }

                });
            }

            @Override
            public void setLocation(PopupWindow popupWindow) {
                // mEdtTitle only supplies the window token; Gravity.BOTTOM with zero offsets puts
                // the sheet at the screen bottom.
                popupWindow.showAtLocation(mEdtTitle, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public int setWidth(View view) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            public int setHeight(View view) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }.createPopupWindow(true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled pickers change nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_STUDENT:
                        // The chosen students are appended without a duplicate check, so choosing
                        // a student again lists them twice.
                        List<ClassStudentInfoBean.StuListBean> nameBean = new Gson().fromJson(data.getStringExtra("select_students"), new TypeToken<List<ClassStudentInfoBean.StuListBean>>() {
                        }.getType());
                        if (nameBean != null) {
                            mList.addAll(nameBean);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        // Other request codes belong to the image picker's own gallery or camera
                        // requests.
                        mImagePick.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        // The picker's temporary files are removed before the activity is torn down.
        mImagePick.delTmpFile();
        super.onDestroy();
    }
}
