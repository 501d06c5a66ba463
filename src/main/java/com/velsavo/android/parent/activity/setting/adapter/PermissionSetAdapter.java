/*
 * Binds each PerSet row to its description and a status label, chosen by checking whether the
 * permission named by the item is granted. For write-storage or read-phone-state permissions that
 * are not granted, binding also asks the registered listener to show a dialog.
 */
package com.velsavo.android.parent.activity.setting.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.setting.PermissionSetActivity;
import com.velsavo.jujianglibs.util.PermissionUtil;

import java.util.List;

public class PermissionSetAdapter extends BaseQuickAdapter<PermissionSetActivity.PerSet, BaseViewHolder> {
    private Context mContext;
    public  OnDialogListener listener;
    public PermissionSetAdapter(Context context, @Nullable List<PermissionSetActivity.PerSet> data) {
        super(R.layout.item_permission_set, data);
        // The context must be an Activity, because convert casts it for the permission check.
        mContext=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PermissionSetActivity.PerSet item) {
        helper.setText(R.id.tv_describe,  item.getDescribe());
        // The check runs on every bind, so the label reflects the grant state at the time the row
        // is drawn.
        boolean isPer=PermissionUtil.checkPermission((Activity) mContext,item.getName());
        helper.setText(R.id.tv_open,(isPer)?"已开启":"去设置");
        // With no listener set, nothing happens. With one set, it fires on every bind of a denied
        // row, so it can fire again as rows are rebound.
        if (!isPer&&item.getName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if (listener!=null)listener.showDialog(item.getName());
        }
        if (!isPer&&item.getName().equals(Manifest.permission.READ_PHONE_STATE)){
            if (listener!=null)listener.showDialog(item.getName());
        }
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the permission name whose dialog should be shown.
     */
    public interface  OnDialogListener{
        void showDialog(String per);
    }
}
