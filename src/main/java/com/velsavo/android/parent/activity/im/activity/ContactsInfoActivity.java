/*
 * Shows a contact's profile: avatar, gender, a teacher badge, a display name and a
 * ContactsInfoFragment that holds the phone, classes, album and ids. initView reads the
 * identifying extras and binds the views. setListener then sends a member-detail request, and when
 * it succeeds updateView fills the header and inflates a ViewStub to host the fragment. The
 * request finds the member by user id and type when a user id is given, otherwise by IM id.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.bean.MemberDetailBean;
import com.velsavo.android.parent.activity.im.bean.MemberDetailInfoBean;
import com.velsavo.android.parent.activity.im.fragment.ContactsInfoFragment;
import com.velsavo.android.parent.http.reply.GetMemberDetailReg;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.velsavo.jujianglibs.widget.MyViewPager;
import com.velsavo.jujianglibs.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情页面
 */

@ContentViewInject(ContentViewId = R.layout.oa_contacts_info_activity)
public class ContactsInfoActivity extends BaseActivity {

    /**
     * Intent extra keys callers use to say which member to show.
     */
    public static final String TYPE = "type";
    public static final String USER_ID = "userId";
    public static final String STUDENT_ID = "stuId";
    public static final String IM_ID = "imid";

    private String type;
    private String userId;

    private String stuId;

    private String imId;

    private CircleImageView icon;

    private ImageView ivGender;

    private TextView tvName;

    private ImageView ivTeacerFlag;

    private TextView tvRemark;

    private final List<String> mTitles = new ArrayList<>();

    private final List<Fragment> mTabContents = new ArrayList<>();

    private FragmentPagerAdapter mAdapter;

    private MyViewPager mViewPager;

    private PagerSlidingTabStrip mIndicator;

    private Activity mActivity;

    @Override
    public void initView() {
        mActivity = this;
        type = getIntent().getStringExtra(TYPE);
        userId = getIntent().getStringExtra(USER_ID);
        stuId = getIntent().getStringExtra(STUDENT_ID);
        imId = getIntent().getStringExtra(IM_ID);

        EduBar bar  = new EduBar(4, this);
        bar.setTitle("详细资料");

        icon = (CircleImageView)getView(R.id.civ_icon);
        ivGender = (ImageView)getView(R.id.iv_gender);
        tvName = (TextView)getView(R.id.tv_name);
        ivTeacerFlag = (ImageView)getView(R.id.iv_teacher_flag);
        tvRemark = (TextView)getView(R.id.tv_remark);

        MobclickAgentUtils.onEvent("kUMEvent_IM_Entrance_PersonInformation");
    }

    @Override
    public void setListener() {
        GetMemberDetailReg reg = new GetMemberDetailReg();
        // The school id always comes from the currently selected child's class.
        reg.setSchoolId(app.getCurrentChildrenInfo().getChildClazz().getSchoolId());
        // A null or empty user id falls back to lookup by IM id, in which case type and stuId are
        // not sent.
        if(TextUtils.isEmpty(userId)) {
            reg.imid = imId;
        } else {
            reg.userId = userId;
            reg.type = type;
            // The student id is sent only for type "3".
            if("3".equals(type)){
                reg.stuId = stuId;
            }
        }

        new DoNetWork(mActivity, mHttpConfig, MemberDetailBean.class, reg, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                // Only a successful, non-null reply reaches updateView, and any exception thrown
                // while filling the view is printed and swallowed.
                if (success) {
                    try {
                        MemberDetailBean mMemberDetailBean = (MemberDetailBean) result;
                        if(mMemberDetailBean != null) {
                            MemberDetailInfoBean mUserInfo = mMemberDetailBean.getResult();
                            updateView(mUserInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).request("正在加载数据...");
    }

    @Override
    public void setView() {

    }

    /**
     * Runs once per page: after the ViewStub is inflated it leaves the view tree, so the
     * findViewById call below would not find it a second time.
     */
    private void updateView(MemberDetailInfoBean data) {
        ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(data.getOperImg()),icon);

        // Gender "1" shows the man icon; any other value, null included, shows the woman icon.
        ivGender.setImageDrawable(getResources().getDrawable("1".equals(data.getGender()) ? R.drawable.man : R.drawable.woman));

        // User type "1" marks a teacher, shown by the badge and by using the plain user name.
        boolean isTeacher = "1".equals(data.getUserType());
        ivTeacerFlag.setVisibility(isTeacher ? View.VISIBLE : View.GONE);

        if(isTeacher){
            tvName.setText(data.getUserName());
        } else {
            // Non-teachers with student details get a name like "A、B的Mother"; without details the
            // plain user name is used.
            if(data.getDetail() != null && data.getDetail().size() > 0){
                StringBuffer sb = new StringBuffer();
                for(MemberDetailInfoBean.DetailBean temp:data.getDetail()){
                    if(temp != null){
                        // The separator depends on the buffer's length rather than the index, so
                        // null entries never leave a stray "、".
                        if(sb.length() > 0){
                            sb.append("、");
                        }
                        sb.append(temp.getStuName());
                    }
                }
                // The relation suffix is added only when present, so a missing relation gives just
                // the student names.
                if(data.getRelation() != null){
                    sb.append("的");
                    sb.append(data.getRelation());
                }

                tvName.setText(sb.toString());
            } else {
                tvName.setText(data.getUserName());
            }

        }

        ContactsInfoFragment fragment = new ContactsInfoFragment();
        Bundle bundle = new Bundle();
        // The fragment reads these keys; "is_muliti" is always false from this page.
        bundle.putString("phone_number", data.getPhone());
        bundle.putBoolean("is_teacher", isTeacher);
        bundle.putBoolean("is_muliti", false);
        List<MemberDetailInfoBean.DetailBean> temp = data.getDetail();

        if(temp != null && temp.size() > 0){
            if(isTeacher){
                // Teachers list every class, each with its course name when present, for example
                // "Class1(Math)、Class2".
                StringBuffer sbClass = new StringBuffer();

                for(MemberDetailInfoBean.DetailBean clazz:temp){
                    if(clazz == null){
                        continue;
                    }

                    if(sbClass.length() != 0){
                        sbClass.append("、");
                    }

                    sbClass.append(clazz.getClassName());
                    if(!TextUtils.isEmpty(clazz.getCourseName())){
                        sbClass.append("(");
                        sbClass.append(clazz.getCourseName());
                        sbClass.append(")");
                    }
                }

                bundle.putString("classes", sbClass.toString());

            } else {
                // Non-teachers pass only the first detail's class name.
                if(temp.get(0) != null){
                    bundle.putString("classes", temp.get(0).getClassName());
                }
            }
        }

        bundle.putString("album", data.getAlbum());
        bundle.putString("im_id", data.getImid());
        bundle.putString("user_id", data.getUserId());

        fragment.setArguments(bundle);

        ((ViewStub)findViewById(R.id.viewstub_single_info)).inflate();
        // The stub has to be inflated first so the rl_single_info container exists when the
        // fragment is added.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_single_info, fragment).commit();

    }

    /**
     * Left empty because this page sends its request from setListener.
     */
    @Override
    public void doRequest() {

    }

}
