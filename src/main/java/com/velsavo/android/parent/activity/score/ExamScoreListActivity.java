/*
 * Shows the scores for the type, course and term ids sent by ExamQueryActivity. setView reads the
 * extras and starts the request. initView uses impType to choose between two lists that share one
 * "nodata" empty view: 0 shows the unit list with QueryExamAdapter, and any other value shows the
 * import list with ImportExamAdapter. The response callback hands the scores to whichever adapter
 * initView created, so both impType tests must stay in step.
 */
package com.velsavo.android.parent.activity.score;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.score.adapter.ImportExamAdapter;
import com.velsavo.android.parent.activity.score.adapter.QueryExamAdapter;
import com.velsavo.android.parent.activity.score.model.QueryExamBean;
import com.velsavo.android.parent.activity.score.model.QueryExamResult;
import com.velsavo.android.parent.activity.score.model.QueryResultInfo;
import com.velsavo.android.parent.activity.score.model.ResultInfo;
import com.velsavo.android.parent.http.request.QueryExamReq;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;

public class ExamScoreListActivity extends BaseActivity {
	private int impType;
	private ListView unitListView,importListView;
	private QueryExamAdapter queryListAdapter;
	private ImportExamAdapter importAdapter;
	private String typeId,courseId,termId;
	private ArrayList<ResultInfo> queryList;
	private QueryResultInfo resultInfo;
	@Override
	public void setView() {
		this.setContentView(R.layout.exam_score_list_activity);
		EduBar bar = new EduBar(4, this);
		bar.setTitle(this.getString(R.string.query_result));
		Intent intent = this.getIntent();
		// A missing extra defaults to 0, which selects the unit list.
		this.impType = intent.getIntExtra("impType", 0);
		this.typeId = intent.getStringExtra("typeId");
		this.courseId = intent.getStringExtra("courseId");
		this.termId = intent.getStringExtra("termId");
		this.doRequest();
	}

	@Override
	public void initView() {
		this.unitListView = (ListView)this.findViewById(R.id.unit_list);
		this.importListView = (ListView)this.findViewById(R.id.import_list);
		TextView nodata = (TextView)this.findViewById(R.id.nodata);
		// Only one adapter is created here; the other stays null, so doRequest must branch on the
		// same value.
		if(this.impType == 0) {
			this.importListView.setVisibility(View.GONE);
			this.unitListView.setEmptyView(nodata);
			this.queryListAdapter = new QueryExamAdapter(this);
		} else {
			this.unitListView.setVisibility(View.GONE);
			this.importListView.setEmptyView(nodata);
			this.importAdapter = new ImportExamAdapter(this);
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void doRequest() {
		QueryExamReq req = new QueryExamReq();
		req.studentId = Common.childId;
		req.examType = this.typeId;
		req.courseId = this.courseId;
		req.impType = this.impType;
		req.term = this.termId;
		DoNetWork dn = new DoNetWork(this,mHttpConfig,QueryExamResult.class,req,new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean success, Object msg) {
				if(success) {
					// Any failure while unpacking the response is printed and leaves queryList as
					// it was; the null check below then gives an empty list, so the empty view
					// appears.
					try {
						QueryExamBean re = ((QueryExamResult)msg).getResult();
						resultInfo = re.getResult();
						queryList = resultInfo.getSubjectScoreList();
					} catch(Exception e) {
						e.printStackTrace();
					}
					if(queryList == null)
						queryList = new ArrayList<ResultInfo>();
					if(impType == 0) {
						queryListAdapter.setList(queryList);
						unitListView.setAdapter(queryListAdapter);
					} else {
						// The total is passed as null when the result body is missing, which makes
						// the adapter hide its total row.
						importAdapter.setTotalScore(resultInfo == null ? null : resultInfo.getTotalScorce());
						importAdapter.setList(queryList);
						importListView.setAdapter(importAdapter);
					}
				}	
			}
		});
		dn.request("正在查询");
	}

}
