/*
 * Lets the user search students by name and returns the chosen student to the calling screen. In
 * teacher mode, typing filters the adapter's current rows locally. Otherwise, each non-empty edit
 * sends a fuzzy-search request; the result replaces mStudentList, gets pinyin initials, is sorted
 * and is shown through AttendanceDetailsAdapter. Tapping a row puts the student's ids and names in
 * an Intent, sets RESULT_SEARCH and finishes. setView drives the startup order itself and opens
 * the soft keyboard after a delay, and onPause hides it.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pinyin.PinYinTools;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.AttendanceDetailsAdapter;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentPinyinComparator;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentSearchInfo;
import com.velsavo.android.parent.http.reply.StudentFuzzySearchReq;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人信息查找
 */
public class PersonnelSearchActivity extends BaseActivity {

    private EditText mEtSearch;
    private TextView mTvCancel;
    private TextView mTvEmpty;

    private ListView mLvSearchResult;
    // 判断是老师搜索班级里的学生，还是家长查询学生
    private boolean isTeacherSearch = false;
    /**
     * Null until a non-empty search response arrives; it then holds the rows shown in the list.
     */
    private List<StudentSearchInfo> mStudentList = null;
    /**
     * Created on the first non-null list given to initStudentData; each use checks it for null
     * first.
     */
    private AttendanceDetailsAdapter mDetailsAdapter;
    /**
     * Orders students using the simple spelling computed in initStudentData, so that field must be
     * set before sorting.
     */
    private StudentPinyinComparator mStudentComparator = new StudentPinyinComparator();
    /**
     * Kept as "0" unless the Intent supplies a value in parent mode.
     */
    private String mGradeId = "0";
    private String mClassId = "0";
    private String mDepartId = "0";
    private String mDepartName = "";
    /**
     * Decides which id is returned as "stuid": getId when true, getUserId otherwise.
     */
    private boolean isFromAccess = false;

    /**
     * Inflates the layout, reads the launch mode, then calls initView, setListener and initData in
     * that order, so the views exist before listeners and data use them.
     */
    @Override
    public void setView() {
        setContentView(R.layout.attendance_search_activity);

        Intent intent = getIntent();
        isTeacherSearch = intent.getBooleanExtra("isTeacherSearch", false);
        // Teacher mode reads department extras and parent mode reads grade and class extras; a
        // missing extra leaves the field null.
        if (isTeacherSearch) {
            mDepartId = intent.getStringExtra("departid");
            mDepartName = intent.getStringExtra("departname");
        } else {
            mGradeId = intent.getStringExtra("gradeid");
            mClassId = intent.getStringExtra("classid");
        }
        isFromAccess = getIntent().getBooleanExtra("isFromAccess", false);
        // Must run before setListener, which attaches listeners to the views looked up here.
        initView();
        setListener();
        initData();
        showKeyboard(getApplicationContext(), mEtSearch);
    }

    @Override
    public void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_personnel_search);
        mTvCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mTvEmpty = (TextView) findViewById(R.id.lv_personnel_search_empty);
        mLvSearchResult = (ListView) findViewById(R.id.lv_personnel_search_listview);
        mEtSearch.setHint(R.string.search_studentname_label);
        // Focus is requested here so the delayed showKeyboard has a focused field to open input
        // for.
        mEtSearch.requestFocus();
    }

    @Override
    public void setListener() {

        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Teacher mode filters the adapter already loaded on every edit; parent mode asks
                // the server.
                if (isTeacherSearch) {
                    if (TextUtils.isEmpty(s)) {
                        mLvSearchResult.setVisibility(View.GONE);
                    } else {
                        mLvSearchResult.setVisibility(View.VISIBLE);
                        if (mDetailsAdapter != null) {
                            // Filters and highlights only when an adapter exists; otherwise the
                            // edit changes only the list's visibility.
                            mDetailsAdapter.getFilter().filter(s);
                            mDetailsAdapter.showKeyWordsColor(s);
                        }
                    }
                } else {
                    // Clearing the text empties the adapter without a request.
                    if (TextUtils.isEmpty(s)) {
                        if (mDetailsAdapter != null) {
                            mDetailsAdapter.clear();
                        }
                    } else {
                        // A request is sent for every edit, so fast typing can send several
                        // requests.
                        requestStudentFuzzySearch(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sends the tapped student back to the caller and closes the search screen.
        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                StudentSearchInfo item = (StudentSearchInfo) mDetailsAdapter.getItem(position);
                if (isFromAccess) {
                    intent.putExtra("stuid", item.getId());
                } else {
                    intent.putExtra("stuid", item.getUserId());
                }
                intent.putExtra("stuname", item.getStuName());
                intent.putExtra("gradeid", item.getGradeId());
                intent.putExtra("classid", item.getClassId());
                intent.putExtra("gradename", item.getStuGrade());
                intent.putExtra("classname", item.getStuClass());
                // The caller receives the extras set above under this result code.
                setResult(RESULT_SEARCH, intent);
                PersonnelSearchActivity.this.finish();
            }
        });

    }

    /**
     * On startup mStudentList is still null, so this returns without building an adapter.
     */
    private void initData() {
        initStudentData(mStudentList);
    }

    /**
     * Fills in pinyin initials, sorts the list in place and binds it to the list view; a null list
     * does nothing.
     */
    private void initStudentData(List<StudentSearchInfo> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            StudentSearchInfo info = list.get(i);
            // Stores each student's simple spelling taken from the name; the comparator sorts by
            // it.
            info.setSimpleSpelling(PinYinTools.getSimpleChar(info.getStuName()));
        }
        // 按拼音排序
        Collections.sort(list, mStudentComparator);

        if (mDetailsAdapter == null) {
            // Built over mStudentList; the only non-null list passed in is mStudentList, so this
            // is the same list just sorted.
            mDetailsAdapter = new AttendanceDetailsAdapter(getApplicationContext(), mStudentList, StudentSearchInfo.class);
        } else {
            mDetailsAdapter.updateData(list, StudentSearchInfo.class);
        }
        // Rebinds the adapter on every call, so the list shows the newest data.
        mLvSearchResult.setAdapter(mDetailsAdapter);
    }


    /**
     * 学生模糊查询
     */
    private void requestStudentFuzzySearch(final CharSequence s) {

        // Queries students whose name matches the typed text, with the grade fixed to "0".
        StudentFuzzySearchReq req = new StudentFuzzySearchReq();
        req.gradeId = "0";
        if (!TextUtils.isEmpty(s.toString())) {
            req.stuName = s.toString();
        }
        // The TypeToken tells DoNetWork to parse the reply as a list of StudentSearchInfo.
        new DoNetWork(this, mHttpConfig, new TypeToken<List<StudentSearchInfo>>() {
        }.getType(), req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isResultOK, Object result) {
                if (isResultOK) {
                    List<StudentSearchInfo> list = new ArrayList<StudentSearchInfo>();
                    list = (List<StudentSearchInfo>) result;
                    // An empty or missing reply shows the empty text and hides the list, but keeps
                    // the previous mStudentList and adapter data.
                    if (list == null || list.size() == 0) {
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mLvSearchResult.setVisibility(View.GONE);
                    } else {
                        // Only a non-empty reply replaces mStudentList and rebuilds the list.
                        mStudentList = (List<StudentSearchInfo>) result;
                        mTvEmpty.setVisibility(View.GONE);
                        mLvSearchResult.setVisibility(View.VISIBLE);
                        initStudentData(mStudentList);
                    }
                    // Highlights the searched keyword in whatever rows the adapter now holds.
                    if (mDetailsAdapter != null) {
                        mDetailsAdapter.showKeyWordsColor(s);
                    }
                }
            }
        }).requestResult(false, "正在搜索，请稍候");
    }

    /**
     * Hides the keyboard before the base class pauses the activity.
     */
    @Override
    public void onPause() {
        stopKeyboard();
        super.onPause();
    }

    /**
     * 系统输入法弹出
     */
    @Override
    public void showKeyboard(final Context context, final View v) {
        // Waits 1000 ms on a Timer thread so the window has time to attach before the keyboard is
        // asked for.
        try {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling at the start of the run makes the timer fire once and ends its
                    // thread.
                    timer.cancel();
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * 手动释放键盘
     */
    public void stopKeyboard() {
        // Any exception here is swallowed, including the one from getCurrentFocus returning null
        // when no view has focus.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Result code passed to setResult when a student is picked.
     */
    public static final int RESULT_SEARCH = 10086;

    @Override
    public void doRequest() {
    }
}
