/*
 * Shows one subject's score detail for the current child, either fetched from the server or taken
 * from data MoreScoreActivity already loaded. initView reads the "isMore" flag. When the flag is
 * false, it calls doRequest, which requests the detail with exam type 2 and shows the first entry
 * of the returned score list. When the flag is true, it shows the entry at the "position" extra of
 * the ScoreInfoBean extra without making a request. In both paths the teacher remark block is made
 * visible only when the entry names a remark person.
 */
package com.velsavo.android.parent.activity.score.importscore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@ContentViewInject(ContentViewId = R.layout.ac_single_score)
public class SingleScoreActivity extends BaseActivity {
    private TextView tvStuName;
    private TextView tvClass;
    private TextView tvTeacherName;
    private TextView tvScore;
    private TextView tvDate;
    private TextView tvDuration;
    private TextView tvRemarkContent;
    private TextView tvComment;
    private TextView tvObject;

    private LinearLayout linearTeacherRemark;

    private ImageView ivHeader;

    /**
     * True only when this screen is opened from MoreScoreActivity, which also passes the bean and
     * position extras that this path reads.
     */
    private boolean isMore;

    @Override
    public void setView() {
        EduBar eduBar = new EduBar(3, this);
        eduBar.setTitle("成绩详情");
        eduBar.mSettingButton.setImageResource(R.drawable.shared);
        eduBar.mSettingButton.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        isMore = getIntent().getBooleanExtra("isMore", false);
        ivHeader = getView(R.id.iv_header);

        tvStuName = getView(R.id.tv_stu_name);
        tvClass = getView(R.id.tv_stu_class);
        tvTeacherName = getView(R.id.tv_teacher_name);
        linearTeacherRemark = getView(R.id.linear_teacher_remark);
        tvRemarkContent = getView(R.id.tv_remark_content);
        tvComment = getView(R.id.tv_teacher_comment_content);
        tvDate = getView(R.id.tv_comment_date);
        tvObject = getView(R.id.tv_object);
        tvScore = getView(R.id.tv_score);
        tvDuration = getView(R.id.tv_exam_duration);

        if(!isMore)
            doRequest();
        else
        {
            // Position defaults to 0 and indexes the same score list the multi-subject screen
            // built its rows from.
            int position = getIntent().getIntExtra("position", 0);
            // The bean arrives as a Serializable extra, so this path needs no network call.
            ScoreInfoBean bean = (ScoreInfoBean) getIntent().getSerializableExtra("ScoreInfoBean");

            ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getStudent().getOperImg()), ivHeader);
            tvStuName.setText(bean.getStudent().getStuName());
            tvClass.setText(bean.getStudent().getStuClass());
            tvObject.setText(bean.getStuScoreList().get(position).getCourseName());
            tvScore.setText(bean.getStuScoreList().get(position).getScore() + "");
            // In this path the date always shows the exam time, even when the remark block stays
            // hidden.
            tvDate.setText(bean.getStuScoreList().get(position).getExamTime());


            // A non-empty remark person turns the remark block on; otherwise its visibility is
            // left as the layout defines it.
            if( bean.getStuScoreList().get(position).getRemarkPerson() != null && !bean.getStuScoreList().get(position).getRemarkPerson().isEmpty())
            {
                linearTeacherRemark.setVisibility(View.VISIBLE);
                tvComment.setText(bean.getStuScoreList().get(position).getRemark());
                tvTeacherName.setText(bean.getStuScoreList().get(position).getRemarkPersonName());
            }
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {
        GetScoreImportDetailReq req = new GetScoreImportDetailReq();
        req.numId = getIntent().getIntExtra("id", 0);
        // This screen sends exam type 2; MoreScoreActivity sends 1 for the same request.
        req.examType = 2;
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
                            ScoreInfoBean bean = result.getResult();
                            tvDuration.setText(bean.getNumName());
                            if(bean.getStuScoreList() != null && bean.getStuScoreList().size() != 0)
                            {
                                // Only the first entry of the returned list is shown.
                                tvObject.setText(bean.getStuScoreList().get(0).getCourseName());
                                // A non-empty rank is shown in place of the numeric score; for
                                // example, an entry with rank "A" and score 90 shows "A".
                                if(bean.getStuScoreList().get(0).getRank() != null && !bean.getStuScoreList().get(0).getRank().isEmpty())
                                {
                                    tvScore.setText(bean.getStuScoreList().get(0).getRank());
                                }
                                else
                                {
                                    tvScore.setText(bean.getStuScoreList().get(0).getScore() + "");
                                }

                                // In this path the date and remark are set only inside this block,
                                // unlike in the isMore path.
                                if(bean.getStuScoreList().get(0).getRemarkPerson() != null && !bean.getStuScoreList().get(0).getRemarkPerson().isEmpty())
                                {
                                    linearTeacherRemark.setVisibility(View.VISIBLE);
                                    tvTeacherName.setText(bean.getStuScoreList().get(0).getRemarkPersonName());
                                    tvDate.setText(bean.getStuScoreList().get(0).getExamTime());
                                    tvComment.setText(bean.getStuScoreList().get(0).getRemark());
                                }


                            }

                            // Student info is bound independently of the score list, so it still
                            // appears when the list is empty.
                            if (bean.getStudent() != null) {
                                tvClass.setText(bean.getStudent().getStuClass());
                                tvStuName.setText(bean.getStudent().getStuName());
                                ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getStudent().getOperImg()), ivHeader);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).request(true);
    }
}
