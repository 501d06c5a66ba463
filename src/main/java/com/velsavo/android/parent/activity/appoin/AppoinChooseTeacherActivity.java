/*
 * Lists the teachers for the currently selected child, loaded with GetAppoinTeacherReq, and sorts
 * them with AppoinTeacherPinyinComparator. Tapping a row sends the chosen teacher back to the
 * caller as JSON under PARAM_NAME with RESULT_OK. The is_search extra switches the screen into
 * search mode, which turns off remark display and skips the enabled-row check, so any row can be
 * chosen. The base hooks are left empty, and this onCreate sets its own layout, then builds the
 * views, attaches the listener and starts the request.
 */
package com.velsavo.android.parent.activity.appoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pinyin.PinYinTools;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.adapter.AppoinTeacherAdapter;
import com.velsavo.android.parent.activity.appoin.bean.AppoinTeacherList;
import com.velsavo.android.parent.activity.appoin.model.AppoinTeacher;
import com.velsavo.android.parent.http.reply.GetAppoinTeacherReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.pinyin.AppoinTeacherPinyinComparator;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择老师
 */
public class AppoinChooseTeacherActivity extends BaseActivity {

    public static final String PARAM_NAME = "teacher";

    public static final String PARAM_NAME_IS_SEARCH = "is_search";

    public static final int RESULT_SEARCH = 837;

    private EduBar mEduBar;

    private ListView mListView;

    private AppoinTeacherAdapter mAdapter;

    /**
     * The adapter is given this same list object. Results are therefore swapped in place by clear
     * and addAll, never by assigning a new list.
     */
    private List<AppoinTeacher> mAppoinTeachers = new ArrayList<>();

    /**
     * 是不是从筛选跳转过来的
     */
    private boolean isSearch = false;
    private AppoinTeacherPinyinComparator mTeacherComparator = new AppoinTeacherPinyinComparator();


    @Override
    public void setView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoin_choose_teacher_activity);
        // Must be read before initViews, which passes it to setShowRemark.
        isSearch = getIntent().getBooleanExtra(PARAM_NAME_IS_SEARCH, false);
        initViews();
        setListeners();
        getTeachers();
    }

    private void initViews() {
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle(getResources().getString(R.string.appoin_subject_teacher));
        mListView = (ListView) findViewById(R.id.lv_personnel_search_listview);
        // The empty view shows until data arrives, and stays up when the request fails or returns
        // nothing.
        mListView.setEmptyView(findViewById(R.id.lv_personnel_search_empty));
        mAdapter = new AppoinTeacherAdapter(getApplicationContext(), mAppoinTeachers);
        mAdapter.setShowRemark(!isSearch);
        mListView.setAdapter(mAdapter);
    }

    private void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside search mode, a row the adapter reports as disabled only shows a toast.
                // No result is set and the screen stays open.
                if (!isSearch && !mAdapter.isItemEnable(position)) {
                    Tools.showToast(R.string.appoin_limit_text, getApplicationContext());
                    return;
                }
                // The incoming intent is reused as the result, so its original extras, such as
                // is_search, go back together with the teacher.
                Intent data = getIntent();
                Gson gson = new Gson();
                AppoinTeacher item = mAdapter.getItem(position);
                data.putExtra(PARAM_NAME, gson.toJson(item));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void doRequest() {

    }

    /**
     * 获取老师
     */
    private void getTeachers() {
        GetAppoinTeacherReq req = new GetAppoinTeacherReq();
        try {
            // If the child list is missing or the index is out of range, the exception is only
            // printed. The request is still sent, with studentId and calendarId left as they were.
            ChildrenInfo currentChild = app.getListChildInfo().get(app.getCurrentChildIndex());
            req.studentId = currentChild.getUid();
            req.calendarId = currentChild.getChildClazz().getSchoolCalendar().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DoNetWork(this, mHttpConfig, AppoinTeacherList.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isok, Object bean) {
                // On failure the current list is left as it is.
                if (isok) {
                    List<AppoinTeacher> resultList = null;
                    try {
                        // A null bean or a failed cast leaves resultList null. It is then replaced
                        // by an empty list, which clears what is shown.
                        AppoinTeacherList appoinTeacherList = (AppoinTeacherList) bean;
                        resultList = appoinTeacherList.getResult();
                    } catch (Exception e) {
                    }
                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }
                    for (int i = 0; i < resultList.size(); i++) {
                        AppoinTeacher teacher = resultList.get(i);
                        // Each teacher's initials are filled in from getOperName before the sort
                        // below runs.
                        teacher.setSimpleSpelling(PinYinTools.getSimpleChar(teacher.getOperName()));
                    }
                    Collections.sort(resultList, mTeacherComparator);
                    // The list is refilled in place, and notifyDataSetChanged then makes the
                    // shared adapter redraw it.
                    mAppoinTeachers.clear();
                    mAppoinTeachers.addAll(resultList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).request(true);
    }
}
