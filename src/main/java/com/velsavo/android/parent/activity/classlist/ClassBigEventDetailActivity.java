/*
 * Shows one milestone event passed in as the Serializable extra "BigEventData": its image,
 * creation time, title and content. The back icon calls onBackPressed, and this screen makes no
 * network requests.
 */
package com.velsavo.android.parent.activity.classlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.model.ClassBigEvent;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;

@ContentViewInject(ContentViewId = R.layout.activity_bigevent_detail)
public class ClassBigEventDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack, ivLogo;
    private TextView tvTime, tvBigeventTitle, tvContent;
    private ClassBigEvent.BigEventDataBean bigEventData;

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {
        ivBack = (ImageView) getView(R.id.iv_back);
        ivLogo = (ImageView) getView(R.id.iv_logo);
        tvTime = (TextView) getView(R.id.tv_time);
        tvBigeventTitle = (TextView) getView(R.id.tv_bigevent_title);
        tvContent = (TextView) getView(R.id.tv_content);
        // The key must match the one the list screen uses. If the extra is missing, this is null
        // and initView leaves the views empty.
        bigEventData = (ClassBigEvent.BigEventDataBean) getIntent().getSerializableExtra("BigEventData");
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this);
        if (bigEventData != null) {
            // The image path goes through Tools.getCommpleteAddress before it is loaded.
            ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(bigEventData.getImage()), ivLogo);
            // Shows createTime, while the list screen formats recordTime.
            tvTime.setText(bigEventData.getCreateTime());
            tvBigeventTitle.setText(bigEventData.getTitle());
            tvContent.setText(bigEventData.getContent());
        }
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // No result is set here, so the list's onActivityResult does not see RESULT_OK
                // with data and does not reload.
                onBackPressed();
                break;
        }
    }
}
