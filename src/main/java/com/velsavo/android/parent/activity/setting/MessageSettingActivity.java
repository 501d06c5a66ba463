/*
 * Manages the app's push notification settings. Sound, vibration and the quiet-hours window are
 * saved in shared preferences and applied through JPush. The message-category master switch and
 * the per-module grid are loaded from and saved to the server through DoNetWork. setView must run
 * before initView, because initView looks up views from the layout and then starts initRequest,
 * whose callback fills `message`, `ll_message_layout` and the grid through setData. Later clicks
 * on the master switch, the select-all row or a grid cell each send one request and change the
 * shared `state`, `moduleList` and `setModule` only as their callbacks dictate.
 */
package com.velsavo.android.parent.activity.setting;

import android.app.Notification;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.setting.adapter.MultiselectNewAdapter;
import com.velsavo.android.parent.activity.setting.bean.MessageModuleSetReq;
import com.velsavo.android.parent.activity.setting.bean.MessageSetReq;
import com.velsavo.android.parent.activity.setting.bean.MessageSetResult;
import com.velsavo.android.parent.activity.setting.bean.ModuleBean;
import com.velsavo.android.parent.activity.setting.bean.ModuleSet;
import com.velsavo.android.parent.activity.setting.bean.MsgModuleInitReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.widget.switchbutton.SwitchButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchButton sound;//声音
    private SwitchButton vibrate;//震动
    private SwitchButton haras;//勿扰
    private SwitchButton message; //消息分类
    private GridView gridMessage;
    private MultiselectNewAdapter multiselectAdapter;
    private List<ModuleBean> moduleList = new ArrayList<ModuleBean>();
    /**
     * Payload buffer shared by chooseAll and onItemClick. It is cleared and refilled before every
     * module update, then serialised with Gson into the request's `modules` field.
     */
    private List<ModuleBean> setModule = new ArrayList<ModuleBean>();
    private CheckBox choose_all;//全选框   全选按钮
    private LinearLayout ll_message_layout, ll_all;//消息分类(总按钮)    全选布局
    /**
     * Mirrors the server's master switch: "1" is open and "0" is closed. It is set from the
     * top-level entry in setData and flipped only after pushSetting succeeds. On failure its old
     * value is used to put the switch back.
     */
    private String state = "1";//消息分类按钮的状态


    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        EduBar edu = new EduBar(4, this);
        edu.setTitle(getString(R.string.message_notification));
    }

    @Override
    public void initView() {
        sound = findViewById(R.id.voice_button);
        vibrate = findViewById(R.id.Vibrat_Button);
        haras = findViewById(R.id.harass_Button);
        message = findViewById(R.id.message_Button);
        gridMessage = findViewById(R.id.grid_message);
        choose_all = findViewById(R.id.choose_all);
        ll_message_layout = findViewById(R.id.ll_message_layout);
        ll_all = findViewById(R.id.ll_all);
        // The settings request starts here because its callback writes into the views found above.
        // It must not run before they are assigned.
        initRequest();
    }


    @Override
    public void setView() {
        setContentView(R.layout.message_setting_activity);
    }


    @Override
    public void setListener() {
        sound.setOnCheckedChangeListener(this);
        vibrate.setOnCheckedChangeListener(this);
        haras.setOnCheckedChangeListener(this);
        ll_all.setOnClickListener(this);
        message.setOnClickListener(this);
        gridMessage.setOnItemClickListener(this);

        // When nothing is stored yet, sound and vibration default to on and quiet hours default to
        // off.
        boolean settingsSound = SharedPreUtil.getBooleanShared("settings_sound", this, true);
        boolean settingsVibrate = SharedPreUtil.getBooleanShared("settings_vibrate", this, true);
        boolean settingsHaras = SharedPreUtil.getBooleanShared("settings_haras", this, false);
        sound.setChecked(settingsSound);
        vibrate.setChecked(settingsVibrate);
        haras.setChecked(settingsHaras);
    }


    /**
     * change listener
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every branch first stores the new value. The sound and vibration branches then build a
        // new notification style that combines this switch with the other switch's current state.
        // For example, sound off with vibration on gives DEFAULT_VIBRATE only. With both off the
        // result is DEFAULT_LIGHTS, so a default is still set.
        switch (buttonView.getId()) {
            case R.id.voice_button:
                SharedPreUtil.setBooleanShared("settings_sound", isChecked, this);
                if (isChecked) {
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
                    builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
                    if (vibrate.isChecked()) {
                        builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    } else {
                        builder.notificationDefaults = Notification.DEFAULT_SOUND;
                    }
                    // Every branch registers its builder under the same id 1, so the most recent
                    // combination replaces the previous one.
                    JPushInterface.setPushNotificationBuilder(1, builder);
                } else {
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
                    builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
                    if (vibrate.isChecked()) {
                        builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
                    } else {
                        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
                    }
                    JPushInterface.setPushNotificationBuilder(1, builder);
                }
                break;
            case R.id.Vibrat_Button:
                SharedPreUtil.setBooleanShared("settings_vibrate", isChecked, this);
                if (isChecked) {
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
                    builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
                    if (sound.isChecked()) {
                        builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    } else {
                        builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
                    }
                    JPushInterface.setPushNotificationBuilder(1, builder);
                } else {
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
                    builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
                    if (sound.isChecked()) {
                        builder.notificationDefaults = Notification.DEFAULT_SOUND;
                    } else {
                        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
                    }
                    JPushInterface.setPushNotificationBuilder(1, builder);
                }
                break;
            case R.id.harass_Button:
                SharedPreUtil.setBooleanShared("settings_haras", isChecked, this);
                if (isChecked) {
                    // Quiet hours on limits delivery to hours 8 to 23. Turning it off widens the
                    // window back to 0 to 23.
                    JPushInterface.setPushTime(this, null, 8, 23);
                } else {
                    JPushInterface.setPushTime(this, null, 0, 23);
                }
                break;
        }
    }


    /**
     * Fetches the module settings while showing a progress message. A failed request does nothing
     * here. A bad reply makes the cast, the nested getResult chain or setData throw, which is
     * caught below: a toast is shown and the screen closes.
     */
    private void initRequest() {
        MsgModuleInitReq msgModuleInitReq = new MsgModuleInitReq();
        new DoNetWork(this, mHttpConfig, MessageSetResult.class, msgModuleInitReq, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object msg) {
                if (success && msg != null) {
                    try {
                        MessageSetResult result = (MessageSetResult) msg;
                        if (result.getResult().getResult() != null)
                            setData(result.getResult().getResult());
                        // This return is inside the try block, so only an exception reaches the
                        // toast-and-finish path below.
                        return;
                    } catch (Exception e) {
                        Tools.showToast("获取设置信息失败", getApplicationContext());
                        e.printStackTrace();
                        finish();
                    }
                }
            }
        }).request("正在获取配置...");
    }

    /**
     * 设置信息
     */
    private void setData(ArrayList<ModuleSet> setList) {
        // Clearing first keeps a repeated load from duplicating modules. Entries with parentId 0
        // drive the master switch, and if several arrive the last one wins. Every other entry is
        // copied into a ModuleBean. Example: [top-level isOpen "0", A, B] turns the switch off,
        // hides the layout and leaves moduleList as [A, B]. A null isOpen throws
        // NullPointerException, which the caller's catch turns into toast-and-finish.
        moduleList.clear();
        for (int i = 0; i < setList.size(); i++) {
            ModuleSet moduleSet = setList.get(i);
            if (moduleSet.getParentId() == 0) {
                if (moduleSet.getIsOpen().equals("1")) {
                    message.setChecked(true);
                    state = "1";
                    ll_message_layout.setVisibility(View.VISIBLE);
                } else {
                    message.setChecked(false);
                    state = "0";
                    ll_message_layout.setVisibility(View.GONE);
                }
            } else {//二级设置信息
                ModuleBean bean = new ModuleBean();
                bean.setCode(moduleSet.getCode());
                bean.setIsOpen(moduleSet.getIsOpen());
                bean.setName(moduleSet.getName());
                bean.setUserId(moduleSet.getUserId());
                bean.setParentId(moduleSet.getParentId());
                bean.setCategory(moduleSet.getCategory());

                moduleList.add(bean);
            }

        }
        // The adapter is rebuilt on each load and given moduleList itself, so later changes to
        // these beans show up after notifyDataSetChanged.
        multiselectAdapter = new MultiselectNewAdapter(this, moduleList, choose_all);
        gridMessage.setAdapter(multiselectAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_Button:
                pushSetting();
                break;
            case R.id.ll_all:
                chooseAll();
                break;
        }
    }

    /**
     * 推送设置
     */
    private void pushSetting() {
        // The click has already moved the switch on screen. On success, `state` and the layout
        // visibility are flipped to match. On failure the switch is reset from the unchanged
        // `state`. Example: `state` is "1", the user taps, the switch shows off, the request
        // fails, and setChecked(true) restores it.
        MessageSetReq messageSetReq = new MessageSetReq();
        new DoNetWork(this, mHttpConfig, EmptyBean.class, messageSetReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object msg) {
                if (success) {
                    if ("1".equals(state)) {
                        state = "0";
                        ll_message_layout.setVisibility(View.GONE);
                    } else {
                        state = "1";
                        ll_message_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ("1".equals(state)) {
                        message.setChecked(true);
                    } else {
                        message.setChecked(false);

                    }
                }
            }
        }).request(true);
    }

    /**
     * 消息模块全选/全不选
     */
    private void chooseAll() {
        // The checkbox's state before the request picks the direction. If it is checked, every
        // module is set to "0". Otherwise every "0" becomes "1". The whole list is then sent in
        // one request. The beans are changed before the request is sent.
        setModule.clear();
        if (choose_all.isChecked()) {
            for (int i = 0; i < moduleList.size(); i++) {
                ModuleBean moduleBean = moduleList.get(i);
                moduleBean.setIsOpen("0");
                setModule.add(moduleBean);
            }
        } else {
            for (int i = 0; i < moduleList.size(); i++) {
                ModuleBean moduleBean = moduleList.get(i);
                if (moduleBean.getIsOpen().equals("0")) {
                    moduleBean.setIsOpen("1");
                }
                setModule.add(moduleBean);
            }
        }
        MessageModuleSetReq module = new MessageModuleSetReq();
        Gson gson = new Gson();
        String js = gson.toJson(setModule);
        module.modules = js;

        new DoNetWork(this, mHttpConfig, EmptyBean.class, module, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object o) {
                if (success) {
                    // The checkbox is flipped only once the server accepts, because its old state
                    // is what chose the branch above.
                    choose_all.setChecked(!choose_all.isChecked());
                    if (multiselectAdapter != null) {
                        multiselectAdapter.configCheckMap();
                        multiselectAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).request("正在设置...");
    }

    /**
     * Left empty; single-module updates go through the overload doRequest(int).
     */
    @Override
    public void doRequest() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The bean is toggled before sending and is reverted if the request fails. setModule
        // is reused to carry just this one module.
        ModuleBean module = moduleList.get(position);
        // Any value other than "1" counts as closed and becomes "1".
        if (module.getIsOpen().equals("1")) {
            module.setIsOpen("0");
        } else {
            module.setIsOpen("1");
        }
        setModule.clear();
        setModule.add(module);
        doRequest(position);
    }

    /**
     * Sends the single toggled module. On success the adapter's check entry for this position is
     * flipped, and select-all is recomputed: it is checked only if every index from 0 to size-1 is
     * true. Example: {0:true, 1:true, 2:false}, and a click on 2 gives all true, so the box is
     * checked.
     */
    private void doRequest(final int position) {
        MessageModuleSetReq moduleSetReq = new MessageModuleSetReq();
        Gson gson = new Gson();
        moduleSetReq.modules = gson.toJson(setModule);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, moduleSetReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object o) {
                if (success) {
                    Map<Integer, Boolean> checkMap = multiselectAdapter.getCheckMap();
                    if (!checkMap.get(position)) {
                        checkMap.put(position, true);
                    } else {
                        checkMap.put(position, false);
                    }
                    boolean isCheck = true;
                    // This loop reads keys 0..size-1, so it relies on the adapter's map being
                    // keyed by contiguous grid positions.
                    for (int i = 0; i < checkMap.size(); i++) {
                        if (!checkMap.get(i)) {
                            isCheck = false;
                            break;
                        }
                    }
                    choose_all.setChecked(isCheck);

                    multiselectAdapter.notifyDataSetChanged();
                } else {
                    // The bean is looked up again by position and flipped back, restoring the
                    // value it had before the click.
                    ModuleBean module = moduleList.get(position);
                    module.setIsOpen("1".equals(module.getIsOpen()) ? "0" : "1");
                }
            }
        }).request("正在设置...");
    }
}
