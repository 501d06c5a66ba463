/*
 * Shows a scoring form for one day's performance, lets the user rate each item and add a comment,
 * then posts the result. doRequest fetches the form groups and flattens them into the shared list:
 * one header row per group, followed by that group's items. PerformanceSubmitAdapter renders that
 * list and writes each chosen level back into it. When the top bar's button is tapped,
 * showSubmitDialog calls getScore to build the JSON score string and a point total, then previews
 * the total as an icon. On confirm, addPerformance sends the request and finishes with a result
 * code chosen by the type extra.
 */
package com.velsavo.android.parent.activity.homeperformance;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.homeperformance.adapter.PerformanceSubmitAdapter;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceFormBean;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceFormInfo;
import com.velsavo.android.parent.http.reply.PerformanceAddReq;
import com.velsavo.android.parent.http.request.PerformanceFormReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.EduBar;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceSubmitActivity extends BaseActivity {
    private String date;
    private String type;
    private EduBar eb;
    private ListView perforListSub;
    /**
     * Flat row list shared by reference with the adapter: header rows (bigTitle set) interleaved
     * with the item rows of each group; the adapter writes selected levels into these objects and
     * getScore reads them back.
     */
    private List<PerformanceFormInfo> list = new ArrayList<PerformanceFormInfo>();

    private PerformanceSubmitAdapter adapter;
    /**
     * Sum of points from getScore; it adds onto the previous value, so showSubmitDialog zeroes it
     * after each use.
     */
    private int mTotalScore;
    private AlertDialog mAlertDialog;
    /**
     * Result codes for the caller: the TODAY code when the type extra equals "today", otherwise
     * the SUBMIT code.
     */
    public static final int RESULT_PERFORMANCE_SUBMIT_CODE = 10021;
    public static final int RESULT_PERFORMANCE_TODAY_CODE = 10022;
    private Button mBtnCancel;
    private Button mBtnSave;
    private ImageView dialogIcon;
    private EditText mEditText;
    private TextView mCommentCount;
    private TextView mContent;
    /**
     * Becomes null when the current child's class has no school calendar, which makes
     * addPerformance refuse to send.
     */
    private String schoolCalendar = "";
    private String studentId = "";
    /**
     * JSON array built by getScore, e.g. [{"12":"1"},{"13":"3"}]; null until the submit dialog has
     * been opened once.
     */
    private String scoreMap;
    private LinearLayout footViewLayout;

    @Override
    public void setView() {
        setContentView(R.layout.activity_performance_sub);
        eb = new EduBar(7, this);
        // date and type come from the launching intent; date is both the bar title and the
        // performanceDay sent on submit.
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        eb.setTitle(date);

    }

    @Override
    public void initView() {
        perforListSub = (ListView) findViewById(R.id.performance_list);

        // The comment box is a list footer so it scrolls after the last item; it is added before
        // setAdapter, which older ListView versions require.
        footViewLayout = (LinearLayout) View.inflate(this, R.layout.performance_add_edittext_layout, null);
        perforListSub.addFooterView(footViewLayout);
        mCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mEditText = (EditText) findViewById(R.id.et_comment);
        // The 120-character cap matches the "/120" counter kept by watcher.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        mEditText.addTextChangedListener(watcher);
        eb.mComplete.setText("提交");
        // Calendar id and student uid come from the child currently selected in the logged-in
        // account.
        if (((ChildrenInfo) app.getLoginInfo().getChildren().get(app.getCurrentChildIndex())).getChildClazz().getSchoolCalendar() == null) {
            schoolCalendar = null;
        } else {
            schoolCalendar = ((ChildrenInfo) app.getLoginInfo().getChildren().get(app.getCurrentChildIndex())).getChildClazz().getSchoolCalendar().getId();
        }

        studentId = ((ChildrenInfo) app.getLoginInfo().getChildren().get(app.getCurrentChildIndex())).uid;
        adapter = new PerformanceSubmitAdapter(this, list);
        perforListSub.setAdapter(adapter);
        // Keep the footer hidden until the form arrives, so an empty or failed load shows no
        // comment box.
        setFootView(false);
        doRequest();
    }

    @Override
    public void setListener() {
        eb.mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitDialog();
            }
        });


    }

    @Override
    public void doRequest() {
        PerformanceFormReq req = new PerformanceFormReq();

        // The reply is parsed as a list of PerformanceFormBean groups.
        new DoNetWork(this, mHttpConfig, new TypeToken<List<PerformanceFormBean>>() {
        }.getType(), req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuc, Object data) {
                if (isSuc) {
                    List<PerformanceFormBean> beans = (List<PerformanceFormBean>) data;
                    // Flattening example: groups A (items a1, a2) and B (item b1) become [A, a1,
                    // a2, B, b1]; each header row also gets its group index as tmpPosition.
                    for (int i = 0; i < beans.size(); i++) {
                        PerformanceFormBean bearn = beans.get(i);
                        PerformanceFormInfo info = new PerformanceFormInfo();
                        info.setBigTitle(bearn.getTypeName());
                        info.setTmpPosition(i);
                        list.add(info);
                        list.addAll(bearn.getTitle());

                    }
                    setFootView(true);
                    adapter.notifyDataSetChanged();

                } else {
                    setFootView(false);
                }
            }
        }).requestResult(true, "正在获取数据，请稍候");
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows characters typed so far; the length filter keeps this at or below 120.
            mCommentCount.setText(s.toString().length() + "/120");
        }
    };


    private void addPerformance() {
        // Without a calendar id nothing is sent; the user only sees a toast.
        if (schoolCalendar == null) {
            Tools.showToast("没有校历", getApplicationContext());
        } else {
            PerformanceAddReq req = new PerformanceAddReq();
            req.calendarId = schoolCalendar;
            req.studentId = studentId;
            req.comment = mEditText.getText().toString();
            req.performanceDay = date;
            // scoreMap was filled by getScore, which showSubmitDialog runs before its save button
            // can reach this method.
            req.score = scoreMap;
            new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
                @Override
                public void onResult(boolean isSuc, Object data) {
                    // On failure the activity stays open; the dialog has already been dismissed by
                    // the save button.
                    if (isSuc) {
                        Intent intent = new Intent();
                        if ("today".equals(type)) {
                            setResult(RESULT_PERFORMANCE_TODAY_CODE, intent);
                        } else {
                            setResult(RESULT_PERFORMANCE_SUBMIT_CODE, intent);
                        }
                        finish();
                    }
                }
            }).requestResult(true, "正在获取数据，请稍候");
        }
    }

    private void getScore() {
        List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        // Only rows with a title id are scored; the header rows built in doRequest set none. Each
        // entry sends level+1, so excellent, normal and bad go out as 1, 2 and 3.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitleId() != null) {
                Map<String, String> scoreMap = new HashMap<String, String>();
                scoreMap.put(list.get(i).getTitleId(), (list.get(i).getLevel() + 1) + "");
                listMap.add(scoreMap);
                // Points per item: level 0 adds 5, level 1 adds 3, level 2 adds 1; e.g. 6
                // excellent, 3 normal and 1 bad give 30+9+1 = 40.
                if (list.get(i).getLevel() == 0) {
                    mTotalScore = mTotalScore + 5;
                } else if (list.get(i).getLevel() == 1) {
                    mTotalScore = mTotalScore + 3;
                } else if (list.get(i).getLevel() == 2) {
                    mTotalScore = mTotalScore + 1;
                }
            }

        }
        Gson gson = new Gson();
        String result = gson.toJson(listMap);
        Log.d("PerfScore", result);
        Log.d("PerfScore", mTotalScore + "");
        scoreMap = result;
    }

    /**
     * Hiding uses GONE plus a top padding of minus the current height; getHeight is 0 before the
     * first layout, so the padding is then just 0.
     */
    private void setFootView(boolean isVisibile) {
        if (isVisibile) {
            footViewLayout.setVisibility(View.VISIBLE);
            footViewLayout.setPadding(10, 0, 10, 10);
        } else {
            footViewLayout.setVisibility(View.GONE);
            footViewLayout.setPadding(0, -footViewLayout.getHeight(), 0, 10);
        }
    }

    private void showSubmitDialog() {

        // getScore must run first: it fills scoreMap for addPerformance and mTotalScore for the
        // icon choice below.
        getScore();
        View view = LayoutInflater.from(this).inflate(R.layout.performance_submit_dialog_layout, null);
        mBtnCancel = (Button) view.findViewById(R.id.btn_back);
        mBtnSave = (Button) view.findViewById(R.id.btn_sure);
        mContent = (TextView) view.findViewById(R.id.tv_msg);
        dialogIcon = (ImageView) view.findViewById(R.id.iv_perfor_icon);
        mContent.setText(mEditText.getText().toString());

        // The total picks the preview icon by band 40–50, 25–39 or 0–24; the 40-point example
        // above lands in the top band.
        if (40 <= mTotalScore && mTotalScore <= 50) {
            dialogIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_excellent_small_icon));
        } else if (25 <= mTotalScore && mTotalScore <= 39) {
            dialogIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_general_small_icon));
        } else if (mTotalScore >= 0 && mTotalScore <= 24) {
            dialogIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_bad_small_icon));
        }

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed as soon as the request starts, whether or not it later
                // succeeds.
                addPerformance();
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            }
        });
        mAlertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        mAlertDialog.show();
        // Reset so the next opening, which calls getScore again, starts from zero instead of
        // adding to this total.
        mTotalScore = 0;
    }

}
