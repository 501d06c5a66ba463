/*
 * Lists six runtime permissions in a RecyclerView. Tapping any row opens the system permission
 * settings with REQUEST_CODE, and returning with that code refreshes the list so each row is
 * redrawn. The adapter can ask for an explanation dialog through OnDialogListener. The dialog has
 * specific text only for phone state and storage, and its right button also opens the settings.
 * The layout is set by the ContentViewInject annotation, so setView, initView and setListener stay
 * empty and all setup happens in onCreate after super.
 */
package com.velsavo.android.parent.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.setting.adapter.PermissionSetAdapter;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DialogUtil;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.PermissionUtil;
import com.velsavo.jujianglibs.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.permission_set_activity)
public class PermissionSetActivity extends BaseActivity {

    private PermissionSetAdapter adapter;
    private AlertDialog mDialog;
    /**
     * Identifies the return from the settings screen in onActivityResult.
     */
    public static final int REQUEST_CODE = 10000;

    @Override
    public void setView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        EduBar edu = new EduBar(4, PermissionSetActivity.this);
        edu.setTitle(getString(R.string.permission_set));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PermissionSetActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // The order of these additions is the order the rows appear.
        List<PerSet> list = new ArrayList<>();
        list.add(PerSet.CALL_PHONE);
        list.add(PerSet.LOCATION);
        list.add(PerSet.RECORD_AUDIO);
        list.add(PerSet.WRITE_READ_STORAGE);
        list.add(PerSet.READ_PHONE_STATE);
        list.add(PerSet.CAMERA);

        adapter = new PermissionSetAdapter(PermissionSetActivity.this, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the same settings screen, whatever its position.
                PermissionUtil.toPermissionSetting(PermissionSetActivity.this.mBaseActivity, REQUEST_CODE);
            }
        });

        adapter.setListener(new PermissionSetAdapter.OnDialogListener() {
            @Override
            public void showDialog(String permissionName) {
                // Returns early while a dialog is showing, so repeated requests from the adapter
                // do not stack dialogs.
                if (mDialog != null && mDialog.isShow()) {
                    return;
                }

                // Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE get specific title and message
                // text. Any other permission name is passed on without that text.
                String title = "";
                String msg = "";
                if (permissionName.equals(Manifest.permission.READ_PHONE_STATE)) {
                    title = UIUtil.getText(R.string.permission_phone_state_title);
                    msg = UIUtil.getText(R.string.permission_phone_state);
                } else if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    title = UIUtil.getText(R.string.permission_storage_title);
                    msg = UIUtil.getText(R.string.permission_storage);
                }
                // The dialog reference is kept so the guard above can check it. The left button
                // has no action of its own here.
                mDialog = DialogUtil.showPermissionDialog(mBaseActivity, title, msg, false, new DialogUtil.OnBtnClickListener() {
                    @Override
                    public void onRightClick() {
                        PermissionUtil.toPermissionSetting(PermissionSetActivity.this.mBaseActivity, REQUEST_CODE);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked; resultCode and data are not used. Every return with
        // REQUEST_CODE redraws all rows.
        if (requestCode == REQUEST_CODE) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doRequest() {

    }

    /**
     * Pairs each Manifest permission constant with a description string for its row.
     */
    public enum PerSet {
        CALL_PHONE(Manifest.permission.CALL_PHONE, "\u4f7f\u7528\u6253\u7535\u8bdd\u529f\u80fd"),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "\u8bbf\u95ee\u4f4d\u7f6e\u4fe1\u606f"),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "\u4f7f\u7528\u9ea6\u514b\u98ce\u529f\u80fd"),
        WRITE_READ_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "\u4f7f\u7528\u6587\u4ef6\u5b58\u50a8\u548c\u8bbf\u95ee\u529f\u80fd"),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "\u67e5\u770b\u7535\u8bdd\u4fe1\u606f"),
        CAMERA(Manifest.permission.CAMERA, "\u4f7f\u7528\u76f8\u673a\u529f\u80fd");

        private String name;
        private String describe;

        PerSet(String name, String describe) {
            this.name = name;
            this.describe = describe;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so calling this setter or setDescribe
         * changes the value for every user of the constant for the rest of the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
