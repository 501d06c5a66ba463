/*
 * Shows the current child's classmates in a checkable list and returns the checked ones to the
 * calling screen. initView looks up the views, then initData wires the adapter and listeners, then
 * requestData fetches students by class id. The network callback appends results to mList, which
 * is the same list the adapter draws from, so a notify is enough to refresh the rows. Confirm
 * sends the checked students back as JSON under SELECT_STUDENTS with RESULT_OK; cancel just
 * finishes.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ClassStudentChooseAdapter;
import com.velsavo.android.parent.activity.classlist.model.ClassStudentInfoBean;
import com.velsavo.android.parent.activity.classlist.model.ClassStudentInfoResult;
import com.velsavo.android.parent.http.request.GetClassStudentReq;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级学生选择
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_student_choose)
public class ClassStudentChooseActivity extends BaseActivity {
    /**
     * 数据间传递参数KEY
     */
    public final static String SELECT_STUDENTS = "select_students";
    private TextView mTvConfirm;
    private TextView mTvConcel;
    private ListView mListView;
    private ClassStudentChooseAdapter mAdapter;
    /**
     * Passed by reference to the adapter in initData, so it must be changed in place (add, toggle)
     * and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<ClassStudentInfoBean.StuListBean> mList = new ArrayList<>();

    /**
     * Walks mList in display order and keeps the non-null beans whose checked flag is set. With
     * nothing checked it returns an empty list, which Gson writes as an empty JSON array.
     */
    private List<ClassStudentInfoBean.StuListBean> getSelectStudent() {
        List<ClassStudentInfoBean.StuListBean> lists = new ArrayList<>();
        for (ClassStudentInfoBean.StuListBean bean : mList) {
            if (null != bean && bean.getChecked()) {
                lists.add(bean);
            }
        }
        return lists;
    }

    @Override
    public void initView() {
        mTvConfirm = (TextView) getView(R.id.tv_class_student_confirm);
        mTvConcel = (TextView) getView(R.id.tv_class_student_cancel);
        mListView = (ListView) getView(R.id.view_class_student_choose);
        // Must run after the three lookups above, since initData uses mListView and both text
        // views.
        initData();
    }

    private void initData() {
        mAdapter = new ClassStudentChooseAdapter(this, mList);
        // The empty layout stays visible until the request adds at least one student.
        mListView.setEmptyView(getView(R.id.empty_layout));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position is used directly as an index into mList. The flag flips on each
                    // tap, so two taps restore it. Any exception here is printed and swallowed,
                    // and the row stays as it was.
                    ClassStudentInfoBean.StuListBean bean = mList.get(position);
                    bean.setChecked(!bean.getChecked());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Finishes without calling setResult, so the caller gets the platform's default cancelled
        // result and no SELECT_STUDENTS extra.
        mTvConcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassStudentChooseActivity.this.finish();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller receives a JSON array of the checked StuListBean objects and must
                // parse it back with the same bean type.
                intent.putExtra(SELECT_STUDENTS, new Gson().toJson(getSelectStudent()));
                setResult(RESULT_OK, intent);
                ClassStudentChooseActivity.this.finish();
            }
        });
        // Runs after the adapter and listeners are in place, so the callback always finds mAdapter
        // set.
        requestData();
    }

    private void requestData() {
        GetClassStudentReq req = new GetClassStudentReq();
        // The class id is read from the current child's class and sent as its string form.
        req.classId = String.valueOf(app.getCurrentChildrenInfo().getChildClazz().getCid());
        new DoNetWork(this, mHttpConfig, ClassStudentInfoResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                // When the request fails nothing changes, and the list keeps showing the empty
                // view.
                if (isSuccess) {
                    try {
                        ClassStudentInfoResult result = (ClassStudentInfoResult) data;
                        if (null != result.getResult()) {
                            // Appends rather than replaces, so each further call adds the students
                            // again. A null stuList makes addAll throw; the catch prints it and
                            // the notify below is skipped.
                            mList.addAll(result.getResult().getStuList());
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).request();
    }

    /**
     * These base-class hooks are left empty. Loading and listener setup are driven from initView
     * instead.
     */
    @Override
    public void doRequest() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {

    }
}
