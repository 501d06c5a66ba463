/*
 * Shows a class ranking for outside-school performance: the top three students of the current
 * child's class, and the current child's own rank. Two independent network requests, one for the
 * top three and one for the child's rank, each set their own section's visibility and a boolean
 * flag. After every response, showEmptyLayout combines both flags to choose between the no-data
 * and has-data panels and ends the pull-to-refresh animation. A top-three response also starts a
 * third request for the first-place student's background image. Both requests run when the view is
 * first created, on pull-down refresh, and after the add-performance screen returns result code
 * 101.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.AddPerfermanceActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolDetailActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.TopThreeRankAdapter;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.MyChildRankBean;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentRank;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentRankBean;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.bean.MineBg;
import com.velsavo.android.parent.bean.MineBgBean;
import com.velsavo.android.parent.http.request.GetMineBgReq;
import com.velsavo.android.parent.http.request.GetStudentRankReq;
import com.velsavo.android.parent.http.request.TopThreePerfermanceReq;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SignGetter;

/**
 * Registers itself as the header-refresh listener of the pull view in initViews, so a pull-down
 * gesture calls onHeaderRefresh.
 */
public class RankListFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;

    private AbPullToRefreshView myAbPullToRefreshView;

    private TopThreeRankAdapter adapter;
    /**
     * Root view inflated once and kept, so later onCreateView calls reuse it with the same child
     * views and loaded data.
     */
    private View view;
    //没有数据时的面板
    private RelativeLayout nodata;
    //有数据时的布局
    private RelativeLayout hasdata;


    private TextView date;

    //我的孩子
    private LinearLayout myChildLayout;
    //我的成绩的名次
    private TextView tvMyRankNo;
    private ImageView ivMyRankNo;
    //我的头像
    private ImageView ivMyImageView;


    //我发布的次数
    private TextView myPublishTimes;

    //我的成绩的被分享的次数
    private TextView myShareTimes;

    //我的姓名
    private TextView myName;

    private EbmApplication app;

    //我的孩子的title
    private TextView tvMyChildTitle;

    //名次与上周比较变化的文字信息
    private TextView tvRankChaneMsg;

    //名次与上周变化了多少
    private TextView tvRankChane;

    //班级排行榜的前三张图的title
    private RelativeLayout rlClassTopTitle;

    //第一名学生的头像
    private ImageView ivNo1Header;

    //第一名学生的姓名
    private TextView tvNo1Name;

    private RelativeLayout no1Layout;

    //名次变化的箭头
    private ImageView ivRankChane;
    private ImageButton ivAdd1;
    private ImageButton ivAdd2;

    //第一名学生的背景
    private ImageView ivNo1Bg;

    /**
     * Written only by the top-three callback and read by showEmptyLayout; false until that
     * response arrives.
     */
    private boolean hasTop3Data = false;
    /**
     * Written only by the child-rank callback. The two responses can arrive in either order, so
     * the panel chosen after the first one may change after the second.
     */
    private boolean hasMyChildData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, finds views and starts requests. Later calls return the
        // cached view, first detaching it from any old parent, because an Android View can have
        // only one parent and adding it again would throw.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.fm_outside_school_rank_list, container, false);
            // Assumes the host activity is OutsideSchoolActivity; any other host throws
            // ClassCastException here.
            app = ((OutsideSchoolActivity) getActivity()).app;
            // initViews must run before the requests and listeners, because their callbacks and
            // setListener use the view fields it fills.
            initViews();
            requestTop3Data();
            requestMyChildData();
            setListener();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * 获取第一名学生的背景图
     */

    private void getBgImageReq(String studentID) {
        GetMineBgReq req = new GetMineBgReq();
        req.studentId = studentID;
        DoNetWork netWork = new DoNetWork(getActivity(), mHttpConfig, MineBgBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object o) {
                if (success) {
                    try {
                        MineBgBean bean = (MineBgBean) o;
                        MineBg bg = bean.getResult();
                        String address = bg.getImage();
                        // Removes every backslash from the returned address, so a value like
                        // a\/b.png becomes a/b.png before it is completed into a full URL.
                        if (address != null && address.contains("\\")) {
                            address = address.replace("\\", "");
                        }
                        ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(address), ivNo1Bg, R.drawable.myselfbackground);
                    } catch (Exception e) {
                        LogUtil.error("getBgImageReq", e.toString());
                    }
                }
            }
        });
        netWork.request();
    }

    /**
     * 设置监听
     */
    private void setListener() {

        //添加成绩
        ivAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加校外成绩
                Intent intent = new Intent(getActivity(), AddPerfermanceActivity.class);
                // Request code 100 is not checked in onActivityResult, which reacts only to result
                // code 101 with non-null data.
                startActivityForResult(intent, 100);
            }
        });

        // Opens the same screen as ivAdd1. Only ivAdd1 has its visibility toggled by
        // showEmptyLayout.
        ivAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加校外成绩
                Intent intent = new Intent(getActivity(), AddPerfermanceActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        //跳转我的孩子界面
        myChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OutsideSchoolDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求班级排行榜前三的数据
     */
    private void requestTop3Data() {
        TopThreePerfermanceReq req = new TopThreePerfermanceReq();
        // The top three are requested for the current child's student ID, the same ID the
        // child-rank request uses.
        req.studentId = app.getCurrentChildSId();
        SignGetter.setSign(req);
        DoNetWork netWork = new DoNetWork(getActivity(), mHttpConfig, StudentRankBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object o) {
                if (success) {
                    try {
                        StudentRankBean bean = (StudentRankBean) o;
                        // A null or empty list hides the title, the first-place block and the
                        // list, and clears the flag.
                        if (bean.getResult() == null || bean.getResult().size() == 0) {

                            hasTop3Data = false;
                            rlClassTopTitle.setVisibility(View.GONE);
                            no1Layout.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        } else {
                            rlClassTopTitle.setVisibility(View.VISIBLE);
                            no1Layout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            //请求第一名的背景
                            getBgImageReq(bean.getResult().get(0).getStudentId());
                            // A new adapter replaces the old one on every successful response, so
                            // a refresh shows only the latest list.
                            adapter = new TopThreeRankAdapter(getActivity(), bean.getResult());
                            listView.setAdapter(adapter);

                            ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getResult().get(0).getHeadImage()), ivNo1Header);
                            tvNo1Name.setText(bean.getResult().get(0).getStudentName());
                            hasTop3Data = true;
                        }

                    } catch (Exception e) {
                        rlClassTopTitle.setVisibility(View.GONE);
                        no1Layout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        hasTop3Data = false;
                    }
                } else {
                    no1Layout.setVisibility(View.GONE);
                    rlClassTopTitle.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    hasTop3Data = false;
                }
                // Called on every path, success or failure, so the refresh animation always
                // finishes and the panel reflects the current flags.
                showEmptyLayout();
            }
        });
        netWork.request(getString(R.string.loading_please_wait));
    }


    //判断前三学生或者自己的孩子有没有数据
    private void showEmptyLayout() {
        // The data panel shows if either section has data. ivAdd1 is hidden whenever the no-data
        // panel shows.
        if (hasTop3Data || hasMyChildData) {
            ivAdd1.setVisibility(View.VISIBLE);
            hasdata.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
            hasdata.setVisibility(View.GONE);
            ivAdd1.setVisibility(View.GONE);
        }
        // Finishing the footer as well is harmless because initViews disables load-more and hides
        // the footer.
        myAbPullToRefreshView.onHeaderRefreshFinish();
        myAbPullToRefreshView.onFooterLoadFinish();
    }


    /**
     * 请求自己孩子的数据
     */
    private void requestMyChildData() {
        GetStudentRankReq req = new GetStudentRankReq();
        req.studentId = ((OutsideSchoolActivity) getActivity()).app.getCurrentChildSId();
        SignGetter.setSign(req);
        DoNetWork netWork = new DoNetWork(getActivity(), mHttpConfig, MyChildRankBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object o) {
                if (success) {
                    try {
                        MyChildRankBean bean = (MyChildRankBean) o;
                        StudentRank rank = bean.getResult();
                        if (rank != null) {


                            // An empty dateline leaves the previously shown date unchanged.
                            if (!TextUtils.isEmpty(rank.getDateline())) {
                                date.setText(rank.getDateline());
                            }
                            //自己没有孩子的情况
                            if (TextUtils.isEmpty(rank.getStudentName())) {
                                myChildLayout.setVisibility(View.GONE);
                                tvMyChildTitle.setVisibility(View.GONE);
                                date.setVisibility(View.GONE);


                                tvRankChaneMsg.setVisibility(View.GONE);
                                hasMyChildData = false;
                            } else {
                                hasMyChildData = true;
                                tvMyChildTitle.setVisibility(View.VISIBLE);
                                date.setVisibility(View.VISIBLE);
                                myChildLayout.setVisibility(View.VISIBLE);
                                tvRankChaneMsg.setVisibility(View.VISIBLE);
                                myName.setText(rank.getStudentName());

                                ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(rank.getHeadImage()), ivMyImageView);
                                // Appending "" turns the number into a String, so the text
                                // overload of setText is used and not the int overload, which
                                // treats its argument as a resource ID.
                                myPublishTimes.setText(rank.getPublishTimes() + "");
                                myShareTimes.setText(rank.getShareTimes() + "");
                                // Ranks 1, 2 and 3 show a medal image; any other rank is shown
                                // as text.
                                if (rank.getRank() >= 1 && rank.getRank() <= 3) {
                                    ivMyRankNo.setVisibility(View.VISIBLE);
                                    tvMyRankNo.setVisibility(View.GONE);
                                    if (rank.getRank() == 1) {
                                        ivMyRankNo.setImageResource(R.drawable.no1);
                                    } else if (rank.getRank() == 2) {
                                        ivMyRankNo.setImageResource(R.drawable.no2);
                                    } else if (rank.getRank() == 3) {
                                        ivMyRankNo.setImageResource(R.drawable.no3);
                                    }
                                } else {
                                    ivMyRankNo.setVisibility(View.GONE);
                                    tvMyRankNo.setVisibility(View.VISIBLE);
                                    // Same String conversion as above, to avoid the resource-ID
                                    // overload.
                                    tvMyRankNo.setText(rank.getRank() + "");
                                }

                                //名次与上周相比的变化提示
                                setRankParams(rank);
                            }

                        } else {
                            // A null result hides the section but, unlike the empty-name case,
                            // leaves the date's visibility as it was.
                            hasMyChildData = false;
                            tvMyChildTitle.setVisibility(View.GONE);
                            myChildLayout.setVisibility(View.GONE);
                            tvRankChaneMsg.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse failure only clears the flag; views made visible before the
                        // exception stay visible.
                        hasMyChildData = false;
                    }

                } else {
                    tvMyChildTitle.setVisibility(View.GONE);
                    myChildLayout.setVisibility(View.GONE);
                    tvRankChaneMsg.setVisibility(View.GONE);
                    hasMyChildData = false;
                }
                showEmptyLayout();
            }
        });


        netWork.request(getString(R.string.loading_please_wait));
    }

    //名次与上周相比的变化提示设置
    private void setRankParams(StudentRank rank) {

        //没有名次
        if (rank.getRank() <= 0) {
            return;
        }

        // For ranks 1 to 3 the arrow and change number are not touched, so they keep whatever
        // visibility and content an earlier response gave them.
        if (rank.getRank() == 1) {
            tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg5));
            return;
        }
        if (rank.getRank() == 2) {
            tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg6));
            return;
        }
        if (rank.getRank() == 3) {
            tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg7));
            return;
        }

        // A last-week rank of 0 is handled as having no earlier rank: the arrow and number are
        // hidden and msg4 is shown.
        if (rank.getLastWeekRank() == 0) {
            ivRankChane.setVisibility(View.GONE);
            tvRankChane.setVisibility(View.GONE);
            tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg4));
            return;
        }

        // Example: last week 10 and now 6 gives 4 (up); 5 and 5 gives 0 (same); 4 and 7 gives -3
        // (down by 3).
        int rankNum = rank.getLastWeekRank() - rank.getRank();
        if (rankNum > 0) {
            ivRankChane.setVisibility(View.VISIBLE);
            tvRankChane.setVisibility(View.VISIBLE);

            ivRankChane.setImageResource(R.drawable.rank_up);
            String s = String.valueOf(rankNum);
            tvRankChane.setText(s);
            tvRankChane.setTextColor(android.graphics.Color.parseColor("#12ac53"));
            // Rises of 1, 2 or 3 reuse the same strings as ranks 1, 2 and 3. Larger rises format
            // the number into msg2 and colour it green.
            if (rankNum == 1) {
                tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg5));
            } else if (rankNum == 2) {
                tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg6));
            } else if (rankNum == 3) {
                tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg7));
            } else {
                String msg = getString(R.string.outside_school_rank_msg2, s);
                // Colours only part of the formatted message, using the fixed offsets in
                // setTextColor.
                tvRankChaneMsg.setText(setTextColor(msg, android.graphics.Color.parseColor("#12ac53"), s.length()));
            }
        } else if (rankNum == 0) {
            ivRankChane.setVisibility(View.VISIBLE);
            tvRankChane.setVisibility(View.VISIBLE);
            tvRankChane.setText("0");
            // Uses the no-change icon, a cyan number and msg3 when the rank is the same as last
            // week.
            tvRankChane.setTextColor(android.graphics.Color.parseColor("#32E2E8"));
            ivRankChane.setImageResource(R.drawable.rank_no_change);
            tvRankChaneMsg.setText(getString(R.string.outside_school_rank_msg3));
        } else {
            ivRankChane.setVisibility(View.VISIBLE);
            tvRankChane.setVisibility(View.VISIBLE);
            ivRankChane.setImageResource(R.drawable.rank_down);
            // Negates the drop so it shows as a positive count, e.g. -3 shows as 3 next to the
            // down arrow.
            int num = rankNum * -1;
            String s = String.valueOf(num);
            tvRankChane.setText(num + "");
            tvRankChane.setTextColor(android.graphics.Color.parseColor("#F85152"));
            String msg = getString(R.string.outside_school_rank_msg1, s);

            // Same fixed-offset colouring as the rise case, in red.
            tvRankChaneMsg.setText(setTextColor(msg, android.graphics.Color.parseColor("#F85152"), s.length()));
        }

    }

    /**
     * Colours characters from index 12 up to length + 15 (exclusive), so for a one-digit number
     * the span is 12 to 16. This only fits strings where the number and its surrounding text sit
     * at those positions. SpannableStringBuilder rejects a span that ends past the text, so the
     * message must be at least length + 15 characters long.
     */
    private SpannableStringBuilder setTextColor(String msg, int color, int length) {
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        builder.setSpan(redSpan, 12, length + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Looks up every view inside the cached root view. It runs once, before any network callback
     * can touch these fields.
     */
    private void initViews() {
        listView = (ListView) view.findViewById(R.id.lv_outside_school_rank);
        myAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_outside_performance_layout);
        myAbPullToRefreshView.setOnHeaderRefreshListener(this);
        // Load-more is turned off and the footer hidden, so pull-down refresh is the only refresh
        // gesture.
        myAbPullToRefreshView.setLoadMoreEnable(false);
        myAbPullToRefreshView.getFooterView().hide();
        myAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        nodata = (RelativeLayout) view.findViewById(R.id.linear_outside_school_rank_nodata);
        hasdata = (RelativeLayout) view.findViewById(R.id.linear_hasdata);
        date = (TextView) view.findViewById(R.id.tv_outside_school_date);

        myChildLayout = (LinearLayout) view.findViewById(R.id.linear_rank_my_child);
        tvMyRankNo = (TextView) view.findViewById(R.id.my_rank_text);
        ivMyRankNo = (ImageView) view.findViewById(R.id.my_rank_icon);
        ivMyImageView = (ImageView) view.findViewById(R.id.rank_my_header);
        myPublishTimes = (TextView) view.findViewById(R.id.my_publishTimes);
        myShareTimes = (TextView) view.findViewById(R.id.my_shareTimes);
        myName = (TextView) view.findViewById(R.id.rank_my_name);

        tvMyChildTitle = (TextView) view.findViewById(R.id.tv_class_rank_my_child);

        rlClassTopTitle = (RelativeLayout) view.findViewById(R.id.rl_class_rank_top_3_title);

        tvRankChaneMsg = (TextView) view.findViewById(R.id.tv_rank_change_msg);
        ivRankChane = (ImageView) view.findViewById(R.id.iv_rank_change_image);
        tvRankChane = (TextView) view.findViewById(R.id.tv_rank_change_text);
        ivNo1Header = (ImageView) view.findViewById(R.id.rank_no_one_header);
        tvNo1Name = (TextView) view.findViewById(R.id.rank_no_one_name);
        no1Layout = (RelativeLayout) view.findViewById(R.id.rl_no1_layout);
        ivNo1Bg = (ImageView) view.findViewById(R.id.iv_no1_bg);

        ivAdd1 = (ImageButton) view.findViewById(R.id.ib_add_performance1);
        ivAdd2 = (ImageButton) view.findViewById(R.id.ib_add_performance2);
    }

    /**
     * Reloads only when data is non-null and resultCode is 101; requestCode is not checked. The
     * activity is told that an add succeeded, and then both sections are requested again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 101) {
                ((OutsideSchoolActivity) getActivity()).setAddSuccess(true);
                //添加成功刷新数据
                requestMyChildData();
                requestTop3Data();
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        requestMyChildData();
        requestTop3Data();
    }
}
