/*
 * Lets a parent pick a term, an exam type and a subject, then opens the score list for the
 * matching ids. doRequest fetches the types, subjects and terms for the current child. Its
 * callback fills the label lists and the term spinner, then calls setExamTypeAndSubject(0) for the
 * first term. Picking another term reruns that method, so the subject spinner only offers that
 * term's subjects. The query button maps each spinner's shown text back to an id by name and
 * passes the ids to ExamScoreListActivity.
 */
package com.velsavo.android.parent.activity.score;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.score.model.ExamResultBean;
import com.velsavo.android.parent.activity.score.model.ExamResultInfo;
import com.velsavo.android.parent.activity.score.model.ExamTypeInfo;
import com.velsavo.android.parent.activity.score.model.SubjectResultInfo;
import com.velsavo.android.parent.http.request.GetResultTypeAndSubjectReq;
import com.velsavo.android.parent.model.TermInfo;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.StringArrayPick;
import com.velsavo.jujianglibs.widget.CustomerSpinner;

import java.util.ArrayList;

/**
 * 查询成绩
 */
public class ExamQueryActivity extends BaseActivity {
	private CustomerSpinner resultType,resultSubject,resultTerm;
	private Button queryButton;
	/**
	 * The three model lists hold the server's records and are replaced wholesale by the request
	 * callback; they are what the query button searches to turn names back into ids.
	 */
	private ArrayList<ExamTypeInfo> typeList = new ArrayList<ExamTypeInfo>();
	private ArrayList<SubjectResultInfo> subjectList = new ArrayList<SubjectResultInfo>();
	private ArrayList<TermInfo> termList = new ArrayList<TermInfo>();
	/**
	 * Spinner labels built from the model lists; typeData and subjectData start with a placeholder
	 * label that matches no record.
	 */
	private ArrayList<String> typeData = new ArrayList<String>();
	private ArrayList<String> subjectData = new ArrayList<String>();
	private ArrayList<String> termData = new ArrayList<String>();
	@Override
	public void setView() {
		this.setContentView(R.layout.exam_query_activity);
		EduBar bar = new EduBar(4, this);
		bar.setTitle(this.getString(R.string.query_result));
		this.doRequest();
	}

	@Override
	public void initView() {
		this.resultType = (CustomerSpinner)this.findViewById(R.id.result_type);
		this.resultSubject = (CustomerSpinner)this.findViewById(R.id.result_subject);
		this.resultTerm = (CustomerSpinner)this.findViewById(R.id.result_term);
		this.queryButton = (Button)this.findViewById(R.id.queryButton);
	}

	@Override
	public void setListener() {
		this.findViewById(R.id.header_back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		this.resultTerm.setOnItemSelectListener(new StringArrayPick.OnItemSelectListener() {	
			@Override
			public void OnItemSelect(int which, String text) {
				setExamTypeAndSubject(which);
			}	
			@Override
			public void OnDismiss() {				
			}
		});
		this.queryButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Defaults that survive when no name matches: an empty typeId means no type is
				// chosen, and the "全部科目" placeholder matches no subject, so "all" is sent as the
				// course id.
				String typeId = "";
				String subjectId = "all";
				String termId = "-1";
				int impType = 0;
				// Ids are found by comparing display names, so if two records share a name the
				// later one in the list wins.
				for(int i=0;i<typeList.size();i++) {
					if(resultType.getText().equals(typeList.get(i).getExamTypeName())) {
						typeId = typeList.get(i).getExamTypeId();	
						impType = typeList.get(i).getIsImportant();
					}
				}
				for(int i=0;i<subjectList.size();i++) {
					if(resultSubject.getText().equals(subjectList.get(i).getSubjectName()))
						subjectId = subjectList.get(i).getSubjectId();
				}
				for(int i=0;i<termList.size();i++) {
					if(resultTerm.getText().equals(termList.get(i).getName()))
						termId = termList.get(i).getId();
				}
				
				// The placeholder type label matches no record, so typeId keeps its initial value
				// and the toast is shown instead of opening the list.
				if(typeId == "") {
					Toast.makeText(getApplicationContext(), "请选择考试类型", Toast.LENGTH_LONG).show();
				} else {
					Intent intent  = new Intent(ExamQueryActivity.this,ExamScoreListActivity.class);
					intent.putExtra("impType", impType);
					intent.putExtra("typeId", typeId);
					intent.putExtra("courseId", subjectId);
					intent.putExtra("termId", termId);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * term is an index into termList as shown in the term spinner. For example, with two terms,
	 * choosing index 1 keeps only subjects whose getTerm() equals the second term's id.
	 */
	private void setExamTypeAndSubject(int term) {
		this.resultType.setList(this.typeData);
		if(this.subjectData.size() != 0)
			this.subjectData.clear();
		this.subjectData.add("全部科目");
		// With no terms the spinner shows only the "选择学期" placeholder, so this check keeps index 0
		// from reaching an empty termList.
		if(this.termList.size() != 0) {
			String termId = this.termList.get(term).getId();
			for(int i=0;i<this.subjectList.size();i++) {
				if(this.subjectList.get(i).getTerm().equals(termId))
					this.subjectData.add(this.subjectList.get(i).getSubjectName());
			}
		}
		this.resultSubject.setList(this.subjectData);
	}
	
	@Override
	public void doRequest() {
		GetResultTypeAndSubjectReq req = new GetResultTypeAndSubjectReq();
		// If the child or its class is missing, the exception is printed and classId is left unset
		// rather than aborting the request.
		try {
			req.classId = String.valueOf(this.app.getCurrentChildrenInfo().getChildClazz().getCid());
		} catch(Exception e) {
			e.printStackTrace();
		}
		req.studentId = Common.childId;
		final DoNetWork dn = new DoNetWork(this,mHttpConfig,ExamResultBean.class,req,new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean success, Object msg) {
				if(success) {
					ExamResultInfo result = ((ExamResultBean)msg).getResult();
					typeList = result.getExamTypeList();
					subjectList = result.getSubjectList();
					termList = result.getTermList();
					// Null lists from the server become empty ones so the loops here and in the
					// query button can run without null checks.
					if(typeList == null)
						typeList = new  ArrayList<ExamTypeInfo>();
					if(subjectList == null)
						subjectList = new ArrayList<SubjectResultInfo>();
					if(termList == null)
						termList = new ArrayList<TermInfo>();
					// Labels are appended to the existing lists; onKeyDown is where they are
					// cleared.
					typeData.add("考试类型");
					for(int i=0;i<typeList.size();i++) {
						typeData.add(typeList.get(i).getExamTypeName());
					}		
					if(termList.size() == 0) {
						termData.add("选择学期");
					} else {
						for(int i=0;i<termList.size();i++) {
							termData.add(termList.get(i).getName());
						}
					}					
					resultTerm.setList(termData);	
					setExamTypeAndSubject(0);
				}
			}
		});
		dn.request(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The label lists are emptied before finishing, and the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			typeData.clear();
			subjectData.clear();
			termData.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
