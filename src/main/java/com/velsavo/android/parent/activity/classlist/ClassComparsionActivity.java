/*
 * Shows class comparison results as a two-column grid with one card per entry, fetched in a single
 * request with no paging. setView binds the title bar, the recycler view and an inline adapter
 * whose convert fills each card, and initView makes the first load. Each successful response
 * replaces the whole list, so the grid shows only the latest reply.
 */
package com.velsavo.android.parent.activity.classlist;

import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.adapter.ComparsionInfo;
import com.velsavo.android.parent.activity.classlist.model.ComparsionInfoResult;
import com.velsavo.android.parent.http.reply.GetClassComparsionReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecycleHolder;
import com.velsavo.jujianglibs.util.recyclerView.BaseRecyclerAdapter;
import com.velsavo.jujianglibs.view.RecyclerViewWithEmpty;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.activity_class_comparsion)
public class ClassComparsionActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener {

    private RecyclerViewWithEmpty mRecyclerView;
    private BaseRecyclerAdapter<ComparsionInfo.ResultListBean> mAdapter;
    /**
     * Shared by the adapter and the request callback; the callback clears and refills it, then
     * notifies the adapter.
     */
    private final List<ComparsionInfo.ResultListBean> mList = new ArrayList<>();
    private String mClassId;
    /**
     * Extra key read into mClassId in setView.
     */
    public static final String CLASS_ID = "class_id";

    @Override
    public void setView() {
        mClassId = getIntent().getStringExtra(CLASS_ID);
        EduBar bar = new EduBar(4, this);
        bar.setTitle(getResources().getString(R.string.class_comparison));
        bar.setTitleColor(getResources().getColor(R.color.black));
        bar.hideGrayLine();
        bar.mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_black));

        mRecyclerView = (RecyclerViewWithEmpty) getView(R.id.view_class_comparsion_recycler);
        // The empty layout shows while mList has no entries.
        mRecyclerView.setEmptyView(getView(R.id.empty_layout));
        // Two cards per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter = new BaseRecyclerAdapter<ComparsionInfo.ResultListBean>(this,mList,R.layout.item_class_comparsion) {
            @Override
            public void convert(BaseRecycleHolder holder, final ComparsionInfo.ResultListBean bean, int position) {

                if (bean != null){
                    ImageView img = (ImageView) holder.itemView.findViewById(R.id.img_item_comparsion_pic);
                    TextView tv = (TextView) holder.itemView.findViewById(R.id.tv_item_comparsion_text);
                    // Holders are recycled, so text and image are cleared first; without this a
                    // card could keep the previous entry's content.
                    tv.setText("");
                    img.setImageDrawable(null);
                    holder.setText(R.id.tv_item_comparsion_win,bean.getAwardName());
                    holder.setText(R.id.tv_item_comparsion_week,bean.getRateName());
                    holder.setText(R.id.tv_item_comparsion_content,bean.getItemName());
                    // When award is 1, a showType of 1 shows text only, and the image stays
                    // cleared; any other showType picks one of two icons by showImgType.
                    if (bean.getAward() == 1){
                        ComparsionInfo.ResultListBean.ItemShowBean showBean = bean.getItemShow();
                        if (showBean.getShowType()==1){
                            tv.setText(showBean.getShowContent());
                        }else {
                            if (showBean.getShowImgType()==1){
                                Glide.with(ClassComparsionActivity.this).load(R.drawable.icon_comparsion_win) .into(img);
                            }else {
                                Glide.with(ClassComparsionActivity.this).load(R.drawable.icon_comparsion_star).into(img);
                            }

                        }
                    }else {
                        // Any award other than 1 gets the empty icon, and its text stays cleared.
                        Glide.with(ClassComparsionActivity.this).load(R.drawable.icon_comparsion_null).into(img);
                    }
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        Tools.disableAutoScrollToBottom((ScrollView) getView(R.id.scrollview));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        // The first load passes true to request(); onHeaderRefresh passes false.
        requestData(true);

    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        requestData(false);
    }

    /**
     * 获取班级评比数据
     */
    private void requestData(boolean shouldShow) {
        // The request is sent with no fields set.
        GetClassComparsionReq req = new GetClassComparsionReq();
        new DoNetWork(this, mHttpConfig, ComparsionInfoResult.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean flag, Object data) {
                // On failure nothing changes, and the grid keeps its previous entries.
                if (flag) {
                    try {
                        ComparsionInfoResult response = (ComparsionInfoResult) data;
                        ComparsionInfo info = response.getResult();
                        // The list is cleared before the null checks, so a reply with no result or
                        // no list empties the grid.
                        mList.clear();
                        if (info!=null){
                            List<ComparsionInfo.ResultListBean> list = info.getResultList();
                            if (list != null) {
                                mList.addAll(list);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).request(shouldShow);
    }
}
