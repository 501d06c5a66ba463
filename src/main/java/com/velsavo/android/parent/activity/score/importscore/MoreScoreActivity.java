/*
 * Shows a multi-subject exam's score detail for the current child. initView looks up the views and
 * calls doRequest, which fetches the detail with exam type 1 and fills the header, the teacher
 * remark and a list of per-course rows. The response is kept in bean and copied row by row into
 * datas in the same order, so a tapped row's position indexes both. Tapping a row opens
 * SingleScoreActivity with the whole bean and that position, so that screen can show one course
 * without another request.
 */
package com.velsavo.android.parent.activity.score.importscore;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.score.importscore.model.ScoreInfoBean;
import com.velsavo.android.parent.activity.score.importscore.model.ScoreInfoResult;
import com.velsavo.android.parent.activity.score.importscore.model.StuScore;
import com.velsavo.android.parent.http.request.GetScoreImportDetailReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentViewInject(ContentViewId = R.layout.ac_more_score)
public class MoreScoreActivity extends BaseActivity{
    private TextView tvStuName;
    private TextView tvClass;
    private TextView tvTeacherName;
    private TextView tvDate;
    private TextView tvDuration;
    private TextView tvComment;

    private ImageView ivHeader;

    private UnScrollListView listView;

    private LinearLayout remarkLinear;

    /**
     * One map per course, built in the same order as bean's score list; "object" and "score" are
     * bound to the row views, and "object" is also read back when a row is tapped.
     */
    List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

    /**
     * Holds the last successful detail response and stays null until one arrives; it is handed
     * whole to the single-subject screen.
     */
    private ScoreInfoBean bean;

    @Override
    public void setView() {
        EduBar eduBar = new EduBar(3, this);
        eduBar.setTitle("成绩详情");
        eduBar.mSettingButton.setImageResource(R.drawable.shared);
        eduBar.mSettingButton.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        ivHeader = getView(R.id.iv_header);

        tvStuName = getView(R.id.tv_stu_name);
        tvClass = getView(R.id.tv_stu_class);
        tvTeacherName = getView(R.id.tv_teacher_name);
        tvComment = getView(R.id.tv_teacher_comment_content);
        tvDate = getView(R.id.tv_comment_date);
        tvDuration = getView(R.id.tv_exam_duration);
        remarkLinear = getView(R.id.linear_teacher_remark);
        listView = getView(R.id.lv_scroll_listview_scroll);
        // The request starts only after every view it writes to has been looked up, because the
        // callback sets their text directly.
        doRequest();

    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreScoreActivity.this, SingleScoreActivity.class);
                intent.putExtra("id", bean.getStuScoreList().get(position).getCourseId());
                intent.putExtra("object", datas.get(position).get("object"));
                intent.putExtra("isMore", true);
                intent.putExtra("ScoreInfoBean", bean);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void doRequest() {
        GetScoreImportDetailReq req = new GetScoreImportDetailReq();
        // The list screen passes the record id under "id", and 0 is sent if it is missing; this
        // screen sends exam type 1, while SingleScoreActivity sends 2 for the same request.
        req.numId = getIntent().getIntExtra("id", 0);
        req.examType = 1;
        req.stuUserId = app.getCurrentChildrenInfo().getUid();
        new DoNetWork(this, mHttpConfig, ScoreInfoResult.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if(isSuccess && data != null)
                {
                    try {
                        ScoreInfoResult result = (ScoreInfoResult) data;
                        if(result != null && result.getResult() != null)
                        {
                            bean = result.getResult();
                            tvDuration.setText(bean.getNumName());
                            // A missing or empty course list leaves the previous rows and adapter
                            // as they were.
                            if(bean.getStuScoreList() != null && bean.getStuScoreList().size() != 0)
                            {
                                // Cleared before refilling so that a repeated response replaces
                                // the rows instead of appending duplicates.
                                datas.clear();
                                for(int i = 0; i < bean.getStuScoreList().size() ; i++)
                                {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("object", bean.getStuScoreList().get(i).getCourseName());
                                    map.put("score", bean.getStuScoreList().get(i).getScore() + "");
                                    map.put("id", bean.getStuScoreList().get(i).getCourseId() + "");
                                    datas.add(map);
                                }
                                // The from and to arrays pair each map key with a row view by
                                // index: "object" goes to tv_object and "score" to tv_score; the
                                // "id" key is not displayed.
                                SimpleAdapter adapter = new SimpleAdapter(MoreScoreActivity.this, datas, R.layout.item_score_detail_layout, new String[]{"object", "score"}, new int[]{R.id.tv_object, R.id.tv_score});
                                listView.setAdapter(adapter);
                            }
                            if (bean.getStudent() != null) {
                                tvClass.setText(bean.getStudent().getStuClass());
                                tvStuName.setText(bean.getStudent().getStuName());
                                ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getStudent().getOperImg()), ivHeader);
                            }
                            // The remark block is shown when a teacher message exists and hidden
                            // otherwise, so a later response without one hides it again.
                            if(bean.getTeaMessage() != null)
                            {
                                tvTeacherName.setText(bean.getTeaMessage().getTeacherName());
                                tvDate.setText(bean.getTeaMessage().getCreateTime());
                                tvComment.setText(bean.getTeaMessage().getContext());
                                remarkLinear.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                remarkLinear.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MoreScoreActivity", "bind score detail failed", e);
                        Toast.makeText(MoreScoreActivity.this, "成绩详情加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).request(true);

    }
}
