/*
 * Synchronises the IM contact book through a chain of callbacks that each onStartCommand starts.
 * requestContacts fetches class and group contacts and fills derived fields on every group and
 * member. removeExcessContacts then deletes stored groups and members that the server no longer
 * returns. requestGroupAndUserData fetches display names for class members and rewrites their
 * nicknames off the main thread. saveAndNotifyChange upserts everything, publishes the data to
 * ImHelper, notifies listeners and stops the service. One ContactGroupData object is mutated along
 * the whole chain, and listeners sit in a static list shared by all instances, so they outlive any
 * single run.
 */
package com.velsavo.android.parent.activity.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.pinyin.PinYinTools;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.bean.ContactGroupData;
import com.velsavo.android.parent.activity.im.bean.ContactGroupDataBean;
import com.velsavo.android.parent.activity.im.bean.UserAndGroupDataBean;
import com.velsavo.android.parent.activity.im.bean.UserBean;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.reply.GetGroupAndUserLogoReq;
import com.velsavo.android.parent.http.reply.GetImContactsReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.ImGroup;
import com.hyphenate.easeui.domain.ImPerson;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;

/**
 * 同步通讯录服务
 */
public class SyncContactsService extends Service {

    /**
     * 监听器队列
     */
    private static final List<OnSyncContactsListener> syncContactsListeners = new ArrayList<>();

    /**
     * 网络请求配置
     */
    private HttpConfig mHttpConfig = new HttpConfig().buildLog(new HttpLog() {
        // Routes the HTTP client's log and error output to LogUtil, so both requests made with
        // mHttpConfig log through the app logger.
        @Override
        public void log(String tag, String msg) {
            LogUtil.log(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            LogUtil.error(tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable tr) {
            LogUtil.error(tag, msg, tr);
        }
    });

    /**
     * 接口回调监听器，交给调用同步通讯录方法的外部使用
     */
    public interface OnSyncContactsListener {
        /**
         * Receives true only when both requests succeeded and the database save did not throw. It
         * receives false when the contacts request fails, decoration throws, the nickname request
         * fails or saving throws.
         */
        void onSyncContactsComplete(boolean isSuc);
    }

    /**
     * 通讯录是否同步完成
     */
    private void notifySyncContactsComplete(boolean isSuc) {
        // Iterates over a copy, so a listener can add or remove itself inside the callback without
        // a ConcurrentModificationException. Null entries are skipped.
        for (OnSyncContactsListener listener:new ArrayList<>(syncContactsListeners)){
            if (listener!=null){
                listener.onSyncContactsComplete(isSuc);
            }
        }
    }

    /**
     * 添加监听器，链上侦听队列
     */
    public static void addSyncContactsListener(OnSyncContactsListener syncContactsListener){
        // The contains check keeps a listener from being registered twice. Because the list is
        // static, a listener stays registered across service runs until removeSyncContactsListener
        // is called.
        if (!syncContactsListeners.contains(syncContactsListener)){
            syncContactsListeners.add(syncContactsListener);
        }
    }

    /**
     * 从监听器队列中移除此监听器
     */
    public static void removeSyncContactsListener(OnSyncContactsListener syncContactsListener){
        if (syncContactsListeners.contains(syncContactsListener)){
            syncContactsListeners.remove(syncContactsListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; all work is triggered through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command launches a full sync, and the chain ends in stopSelf() on each path
        // through the callbacks shown, whether it succeeds or fails.
        requestContacts();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 拉取最新的通讯录
     */
    private synchronized void requestContacts(){
        GetImContactsReq getImContactsReq = new GetImContactsReq();
        LoginInfo loginInfo = EbmApplication.getInstance().getLoginInfo();
        // Without login info the request is still sent, but parentId and userId keep their default
        // values.
        if (loginInfo!=null){
            getImContactsReq.parentId = loginInfo.getParentId();
            getImContactsReq.userId = loginInfo.getUserId();
        }
        // The response is parsed as ContactGroupDataBean, which is why the callback casts obj to
        // that type.
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, ContactGroupDataBean.class, getImContactsReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuc, Object obj) {
                // A failed request or empty body reports false and stops the service before
                // anything in the database is touched.
                if (isSuc&&obj!=null){
                    try {
                        // Collects one UserBean per class member, holding only its imid, as the
                        // payload for the later nickname request. Members of the group list are
                        // not added.
                        List<UserBean> users = new ArrayList<>();
                        ContactGroupData contactsData = ((ContactGroupDataBean) obj).getResult();
                        List<ImGroup> classes = contactsData.getClasses();
                        if (classes!=null){
                            //对从服务器获取的数据填充相应的字段，方便在聊天列表显示
                            for (ImGroup group:classes){
                                //分析出每个童鞋是哪个班级的，然后在班级名称后面追加童鞋名
                                List<ChildrenInfo> listChildInfo = EbmApplication.getInstance().getListChildInfo();
                                // The remark is built only when the child list is available. Each
                                // child whose class cid, as a string, equals the group id is
                                // appended. For example, group id "105" with children A and B in
                                // cid 105 gives the remark "(A、B)".
                                if (listChildInfo!=null&& listChildInfo.size()>0){
                                    StringBuffer childrenNames = new StringBuffer();  //记录孩子名
                                    if (group!=null&&!TextUtils.isEmpty(group.getGroupId())){
                                        for (ChildrenInfo childInfo:listChildInfo){
                                            if (childInfo!=null&&childInfo.getChildClazz()!=null
                                                    &&group.getGroupId()!=null
                                                    &&group.getGroupId().equals(String.valueOf(childInfo.getChildClazz().getCid()))){
                                                if (childrenNames.length()>0){
                                                    childrenNames.append("、");
                                                }
                                                childrenNames.append(childInfo.getName());
                                            }
                                        }
                                    }
                                    // If no child matches, the remark is left as the server sent
                                    // it.
                                    if (childrenNames.length()!=0){
                                        group.setRemark("("+childrenNames.toString()+")");
                                    }
                                }

                                // The "class" tag is what removeExcessContacts uses to compare
                                // stored rows against getClasses() rather than getGroupList().
                                group.setContactsType("class");
                                if (group.getMembers()!=null){
                                    for (ImPerson member:group.getMembers()){
                                        if (member!=null){
                                            //如果服务器返回的通讯录数据中没有IMid字段，则进行赋值
                                            if (TextUtils.isEmpty(member.getImid())){
                                                // A member with no imid gets the id "p_" plus its
                                                // userId, so userId 42 becomes "p_42". The UserBean
                                                // built below still takes getImid(), which is empty
                                                // in that case.
                                                member.setId(new StringBuffer().append("p_").append(member.getUserId()).toString());
                                            }else {
                                                member.setId(member.getImid());
                                            }
                                            // An empty user type defaults to "2". For type "2",
                                            // the student name falls back to the user name, so the
                                            // spelling below always has a name to index.
                                            if (TextUtils.isEmpty(member.getUserType())){
                                                member.setUserType("2");
                                            }
                                            if ("2".equals(member.getUserType())&&TextUtils.isEmpty(member.getStuName())){
                                                member.setStuName(member.getUserName());
                                            }
                                            member.setNickName(member.getUserName());
                                            member.setGroupId(group.getGroupId());
                                            member.setGroupName(group.getGroupName());
                                            // The spelling index uses the user name for type "1"
                                            // and the student name for every other type.
                                            member.setSimpleSpelling(PinYinTools.getSimpleChar("1".equals(member.getUserType())?member.getUserName():member.getStuName()));
                                            member.setContactsType("class");
                                            //使用该对象封装该IM用户
                                            UserBean user = new UserBean();
                                            user.setImid(member.getImid());
                                            //将当前用户加入设置用户昵称所需要的队列中
                                            users.add(user);
                                        }
                                    }
                                }
                                //设置中文分组字段
                                group.setSimpleSpelling(PinYinTools.getSimpleChar(group.getGroupName()));
                            }
                        }

                        //对从服务器获取的数据填充相应的字段，方便在聊天列表显示
                        List<ImGroup> groupList = contactsData.getGroupList();
                        // The group list gets the same remark logic as classes, but children are
                        // matched against the group's classId rather than its groupId. The
                        // non-empty groupId guard is still required.
                        if (groupList!=null){
                            for (ImGroup group:groupList){
                                //分析出每个童鞋是哪个班级的，然后在班级名称后面追加童鞋名
                                List<ChildrenInfo> listChildInfo = EbmApplication.getInstance().getListChildInfo();
                                if (listChildInfo!=null&& listChildInfo.size()>0){
                                    StringBuffer childrenNames = new StringBuffer();  //记录孩子名
                                    if (group!=null&&!TextUtils.isEmpty(group.getGroupId())){
                                        for (ChildrenInfo childInfo:listChildInfo){
                                            if (childInfo!=null&&childInfo.getChildClazz()!=null
                                                    &&group.getClassId()!=null
                                                    &&group.getClassId().equals(String.valueOf(childInfo.getChildClazz().getCid()))){
                                                if (childrenNames.length()>0){
                                                    childrenNames.append("、");
                                                }
                                                childrenNames.append(childInfo.getName());
                                            }
                                        }
                                    }
                                    if (childrenNames.length()!=0){
                                        group.setRemark("("+childrenNames.toString()+")");
                                    }
                                }
                                group.setContactsType("group");
                                if (group.getMembers()!=null){
                                    for (ImPerson member:group.getMembers()){
                                        if (member!=null){
                                            // The member id is groupId + "@" + imid, for example
                                            // "g7@u3". The same person therefore gets a separate
                                            // id in each group, distinct from the class-member ids
                                            // above.
                                            member.setId(new StringBuffer().append(group.getGroupId()).append("@").append(member.getImid()).toString());
                                            member.setGroupId(group.getGroupId());
                                            member.setGroupName(group.getGroupName());
                                            // The spelling is computed before the student-name
                                            // fallback below. It therefore uses the user name for
                                            // type "1" or for an empty student name, and the
                                            // student name otherwise.
                                            member.setSimpleSpelling(PinYinTools.getSimpleChar("1".equals(member.getUserType())||TextUtils.isEmpty(member.getStuName())?member.getUserName():member.getStuName()));
                                            member.setNickName(member.getUserName());
                                            member.setContactsType("group");
                                            if (TextUtils.isEmpty(member.getStuName())){
                                                member.setStuName(member.getUserName());
                                            }
                                        }
                                    }
                                }
                                //设置中文分组字段
                                group.setSimpleSpelling(PinYinTools.getSimpleChar(group.getGroupName()));
                            }
                        }

                        // The chain continues here; cleanup failures are swallowed, so the
                        // nickname request always follows.
                        removeExcessContacts(contactsData,users);

                    }catch (Exception e){
                        // Any exception during decoration, such as a null result, reports false
                        // and stops the service without touching the database.
                        e.printStackTrace();
                        notifySyncContactsComplete(false);
                        stopSelf();
                    }
                }else{
                    notifySyncContactsComplete(false);
                    stopSelf();
                }
            }
        });
        doNetWork.setDialogEnable(false);
        doNetWork.request(false);
    }

    /**
     * 移除数据库中已分组但服务器没有返回的数据
     */
    private void removeExcessContacts(ContactGroupData contactsData,List<UserBean> users){
        // If the data or the database manager is null, cleanup is skipped, but the nickname
        // request at the end still runs.
        DbManager dbManager = EbmApplication.getInstance().getDbManager();
        if (contactsData!=null&&dbManager!=null){
            List<ImGroup> classes = contactsData.getClasses();
            List<ImGroup> groupList = contactsData.getGroupList();
            try {
                List<ImGroup> dels = new ArrayList<>();
                List<ImPerson> dels2 = new ArrayList<>();
                // Each stored group is read into the variable named remote and compared with the
                // server list of the same contacts type. Matching relies on ImGroup.equals, and
                // membership on contains.
                List<ImGroup> localGroups = dbManager.selector(ImGroup.class).findAll();
                if (localGroups!=null){
                    for (Iterator<ImGroup> iterator = localGroups.iterator();iterator.hasNext();){
                        ImGroup remote = iterator.next();
                        if (remote!=null){
                            List<ImGroup> remotes = null;
                            if ("group".equals(remote.getContactsType())){
                                remotes = groupList;
                            }else if ("class".equals(remote.getContactsType())){
                                remotes = classes;
                            }else {
                                // Stored groups with any other contacts type are left untouched.
                                continue;
                            }
                            boolean isFind = false;
                            if (remotes!=null){
                                for (ImGroup local:remotes){
                                    if (local!=null&&local.equals(remote)){
                                        isFind = true;
                                        //找到了数据，找出组内已被移除的联系人
                                        List<ImPerson> members = remote.getMembers();
                                        if (members!=null){
                                            //该组已无数据，则直接移除
                                            if (local.getMembers()==null){
                                                dels2.addAll(members);
                                            }else {
                                                for (ImPerson person:members){
                                                    if (person!=null&&!local.getMembers().contains(person)){
                                                        dels2.add(person);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A stored group with no server counterpart is queued for deletion and
                            // dropped from localGroups.
                            if (!isFind){
                                dels.add(remote);
                                iterator.remove();
                            }
                        }
                    }
                    // Deletions run only after the full scan, groups first and then members.
                    dbManager.delete(dels);
                    dbManager.delete(dels2);
                }
            }catch (Exception e){
                // Any failure abandons the cleanup silently; the sync still proceeds with the new
                // data.
                e.printStackTrace();
            }
        }
        requestGroupAndUserData(contactsData,users);
    }

    /**
     * 远程获取用户昵称数据
     */
    private synchronized void requestGroupAndUserData(final ContactGroupData contactsData, final List<UserBean> users){
        GetGroupAndUserLogoReq getGroupAndUserLogoReq = new GetGroupAndUserLogoReq();
        // The request body is the JSON array of UserBean objects, each carrying one class member's
        // imid.
        getGroupAndUserLogoReq.users = new Gson().toJson(users);
        DoNetWork work = new DoNetWork(this, mHttpConfig, UserAndGroupDataBean.class, getGroupAndUserLogoReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuc, Object obj) {
                // On success, nicknames are applied on a background thread and saving waits for
                // onPostExecute. On failure, the data is still saved and published, with false and
                // without nicknames.
                if (isSuc){
                    new AsyncTask<Void,Void,Void>(){
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // Only class members get new nicknames. Group-list members keep
                                // the user name set earlier.
                                List<UserAndGroupDataBean.UserGroupBean.UserLogosBean> results = ((UserAndGroupDataBean) obj).getResult().getUserLogos();
                                if (results!=null&&!results.isEmpty()){
                                    //获取通讯录数据，并遍历
                                    List<ImGroup> classes = contactsData.getClasses();
                                    if (classes!=null){
                                        for (ImGroup group:classes){
                                            StringBuffer childrenNames = new StringBuffer();
                                            if (group.getMembers()!=null){
                                                for (ImPerson member:group.getMembers()){
                                                    if (member!=null){
                                                        //从解析出的昵称数据中获取到该联系人对应的昵称数据，并设置到联系人对象中
                                                        member.setNickName(getNickName(results,member));
                                                    }
                                                }
                                            }
                                            //设置中文分组字段
                                            group.setSimpleSpelling(PinYinTools.getSimpleChar(group.getGroupName()));
                                        }
                                    }
                                }
                            }catch (Exception e){
                                // Nickname errors are swallowed, and onPostExecute still saves
                                // with true.
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // onPostExecute runs on the main thread, so the database save and the
                            // listener callbacks happen there.
                            saveAndNotifyChange(contactsData,true);
                        }
                    }.execute();
                }else{
                    saveAndNotifyChange(contactsData,false);
                }
            }
        });
        work.setDialogEnable(false);
        work.request(false);
    }

    /**
     * 保存数据，刷新数据
     */
    private void saveAndNotifyChange(ContactGroupData parseData,boolean isSuc){

        // With null data nothing is stored, yet ImHelper still receives null and listeners are
        // notified with the given flag.
        if (parseData!=null){
            DbManager dbManager = EbmApplication.getInstance().getDbManager();
            if (dbManager!=null){
                try {
                    // saveOrUpdate upserts group-list entries first and then classes. Members are
                    // flattened from both afterwards, and their distinct id schemes keep class and
                    // group rows apart.
                    List<ImGroup> groups = new ArrayList<>();
                    if (parseData.getGroupList()!=null){
                        groups.addAll(parseData.getGroupList());
                    }
                    if (parseData.getClasses()!=null){
                        groups.addAll(parseData.getClasses());
                    }
                    dbManager.saveOrUpdate(groups);

                    List<ImPerson> members = new ArrayList<>();
                    for (ImGroup group:groups){
                        if (group!=null&&group.getMembers()!=null){
                            members.addAll(group.getMembers());
                        }
                    }
                    dbManager.saveOrUpdate(members);
                }catch (Exception e){
                    e.printStackTrace();
                    // A storage failure turns the result into false, but the data is still
                    // published to ImHelper below.
                    isSuc = false;
                }
            }
        }
        //更新最新的通讯录数据，方便外部调用使用
        ImHelper.getInstance().setContactGroupData(parseData);
        notifySyncContactsComplete(isSuc);
        stopSelf();
    }

    /**
     * 获取人员昵称
     */
    private String getNickName(List<UserAndGroupDataBean.UserGroupBean.UserLogosBean> results,ImPerson person){
        // Returns the entry for the first result whose imid equals the person's non-empty imid.
        // For username "U", students "A" and "B", and relation "R", the nickname built is
        // "U(A、B的R)".
        try {
            for (UserAndGroupDataBean.UserGroupBean.UserLogosBean item:results){
                //通过IMId标记用户的唯一性
                if (item!=null&&!TextUtils.isEmpty(person.getImid())&&person.getImid().equals(item.getImid())){
                    //detail为NULL时直接使用用户名作为昵称
                    if (item.getDetail()==null){
                        // A matching entry with null detail returns its username as is, even when
                        // that username is empty.
                        return item.getUsername();
                    }else {
                        StringBuffer nickname = new StringBuffer();
                        //用户名为空时继续查找下一条匹配数据
                        if (!TextUtils.isEmpty(item.getUsername())) {
                            // Entries with an empty username are skipped, and the scan moves on to
                            // the next matching entry.
                            nickname.append(item.getUsername());
                            if (item.getDetail() != null) {
                                StringBuffer stuName = new StringBuffer();
                                for (int i = 0; i < item.getDetail().size(); i++) {
                                    UserAndGroupDataBean.UserGroupBean.UserLogosBean.DetailBean detailBean = item.getDetail().get(i);
                                    if (detailBean != null) {
                                        if (i > 0) {
                                            stuName.append("、");
                                        }
                                        stuName.append(detailBean.getStuName());
                                    }
                                }
                                // With no student names, the nickname is just the username,
                                // without brackets.
                                if (stuName.length() > 0) {
                                    nickname.append("(");
                                    nickname.append(stuName.toString());
                                    if (!TextUtils.isEmpty(item.getRelation())){
                                        nickname.append("的");
                                        nickname.append(item.getRelation());
                                    }
                                    nickname.append(")");
                                }
                            }
                            return nickname.toString();
                        }
                    }
                }
            }
            //如果list中没有此用户，则返回联系人自带的姓名字段
            return "1".equals(person.getUserType())?person.getUserName():person.getStuName();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when the scan throws; the caller then sets a null nickname.
        return null;
    }

}
