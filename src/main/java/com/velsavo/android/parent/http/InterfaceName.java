/*
 * Keeps the relative server paths the parent app calls, as string constants grouped by the comment
 * banners. Request classes bind one through @RequestConfig(url = ...), as DeleteAblumMineReq does
 * with URL_DELETE_CLASS_ALBUM_MINE. No path carries a host. Most start with /ijinbu/ followed by
 * app, api/freshmen, brand, qrcode or usercenter. URL_MINE_MYSCHOOL_HTML ends in "?schoolId=", so
 * a school id has to be appended to it before use.
 */
package com.velsavo.android.parent.http;

public class InterfaceName {

    //********************通用模块**********************//
    /***
     * 注册
     */
    public static final String URL_REGISTER = "/ijinbu/app/registerService/userRegister";
    /***
     * 登录
     */
    public static final String URL_LOGIN = "/ijinbu/app/parentLogin/login";

    /***
     * 获取验证码
     */
    public static final String URL_SMSCODE = "/ijinbu/app/registerService/getVerifyCode";

    /***
     * 校验验证码
     */
    public static final String URL_CHECK_SMSCODE = "/ijinbu/app/registerService/checkVerifyCode";

    /***
     * 第三方帐号绑定告诉服务器已绑定
     */
    public static final String URL_URL_OTHER_ACCOUNT_BIND = "/ijinbu/app/parentLogin/loginNext";
    /***
     * 第三方帐号绑定
     */
    public static final String URL_URL_OTHER_ACCOUNT_BIND_MOBILE = "/ijinbu/app/commonService/bindMobile";
    /***
     * 第三方帐号绑定告诉服务器已绑定时获取验证码
     */
    public static final String URL_URL_OTHER_ACCOUNT_GET_LOGIN_VERIFY_CODE = "/ijinbu/app/commonService/getLoginVerifyCode";
    /***
     * 第三方帐号绑定 获取验证码
     */
    public static final String URL_URL_OTHER_ACCOUNT_GET_VERIFY_CODE = "/ijinbu/app/commonService/getVerifyCode";
    /***
     * 第三方帐号绑定充值密码获取验证码
     */
    public static final String URL_URL_OTHER_ACCOUNT_BIND_MOBILE_VERIFY_CODE = "/ijinbu/app/commonService/getBindVerifyCode";


    /***
     * 更新设置密码
     */
    public static final String URL_UPDATE_PASSWORD = "/ijinbu/app/registerService/updatePassword";

    /***
     * 退出登录
     */
    public static final String URL_USER_LOGOUT = "/ijinbu/app/parentLogin/cancelParent";

    //********************以下我的界面**********************//

    public static final String URL_ADD_NOTICE_REPLY = "/ijinbu/app/parentMessageCenter/replySchoolMessage";
    /***
     * 家长删除公告
     */
    public static final String URL_DELETE_NOTIC = "/ijinbu/app/parentMessageCenter/delMessage";
    /***
     * 工作台广告与滚动图
     */
    public static final String URL_GET_BANNER_AND_ADVER_IMAGE = "/ijinbu/app/eduPlayImgIService/list";
    /***
     * 发送滚动图广告点击量
     */
    public static final String URL_SEND_BANNER_AND_ADVER_IMAGE = "/ijinbu/app/parentPlayImg/recordImgAction";
    /***
     * 获取新消息总未读数
     */
    public static final String URL_GET_ALL_NOREAD_COUNT = "/ijinbu/app/parentAttendance/getAllNoReadCount";

    /***
     * 发现图片与视频列表
     */
    public static final String FAXIAN_INFORMATION = "/ijinbu/app/eduPlayImgIService/history";

    /***
     * 设置密码
     */
    public static final String URL_RESET_PASSWORD = "/ijinbu/app/registerService/setPassword";

    /**获取课程表
     */
    public static final String URL_CLASS_COURSE = "/ijinbu/app/courseService/getClassCourse";
    /*
    *学校头条 /ijinbu/app/schoolInformations/top
     */
    public static final String URL_EDU_TOP = "/ijinbu/app/schoolInformations/top";

    /**
     * Points at insertFeedback on feedBackService. URL_HELP_FEED below uses the same service
     * segment, so a rename of that segment has to be made in both.
     */
    public static final String URL_FEEDBACK = "/ijinbu/app/feedBackService/insertFeedback";

    /**
     * Shares the feedBackService segment with URL_FEEDBACK but ends in findFeedbackListForApp.
     */
    public static final String URL_HELP_FEED = "/ijinbu/app/feedBackService/findFeedbackListForApp";

    /**
     * Sits directly under /ijinbu/app with a single sagreement segment, unlike its neighbours,
     * which put a service segment before the action.
     */
    public static final String URL_GREENMENT = "/ijinbu/app/sagreement";
    /**
     * 获取二维码图片
     */
    public static final String URL_GET_APPOINT_QRCODE = "/ijinbu/qrcode/getQRcodeImage";


    //********************首页公告班级圈**********************//
    //邀请老师
    public static final String URL_ADD_INVITE_TEACHER = "/ijinbu/app/inviteUserService/inviteTacher";

    /**班级圈----------------------------**/
    /***
     * 获取布置作业接口
     *
     */
    public static final String URL_GET_HOMEWORK= "/ijinbu/app/homeworkService/getLastestHomework";
    /***
     * 获取班级历史作业
     *
     */
    public static final String URL_GET_HISHOMEWORK= "/ijinbu/app/homeworkService/getClassHisHomeworks";
    /***
     * 获取学生作业的详细信息
     */
    public static final String URL_GET_HOMEWORKINFORMATION ="/ijinbu/app/homeworkService/getStuHomework";
    /**
     * 分享详情
     */
    public static final String URL_SHARE_LIST="/ijinbu/app/homeworkService/shareDetailForParents";

    /**
     * Shares homeworkService with URL_SHARE_LIST above but ends in homeworkStudentDetail rather
     * than shareDetailForParents.
     */
    public static final String URL_SHARE_WORK_DETAIL="/ijinbu/app/homeworkService/homeworkStudentDetail";
    /**
     * 班级列表（角色，成员列表）
     * 获取该老师所在班级的老师和家长
     */
    public static final String URL_GET_CLASSES_MEMBERS = "/ijinbu/app/public/teacherAndParentMembers";
    /**
     * 家长作业点评语音
     */
    public static final String URL_PARENT_APPRISE_SOUND=  "/ijinbu/app/homeworkService/parentAppriseSound";
    /**
     * 获取今日点评
     */
    public static final String URL_TODAY_SHOW=  "/ijinbu/app/parentAppraise/getTodayAppraiseByStuId";
    /**
     * 历史点评
     */
    public static final String URL_HISTORY_SHOW=  "/ijinbu/app/parentAppraise/getHisAppraise";
    /**
     * 删除点评
     */
    public static final String URL_DEL_SHOW=  "/ijinbu/app/parentAppraise/delStuAppraise";
    /***********================学校公告=================*/
    /***
     * 未读学校公告列表
     */
    public static final String URL_GET_NOREAD_NOTICE ="/ijinbu/app/info/getReceiveByPage";

    /***
     * 未读学校公告数
     */
    public static final String URL_GET_NOTICE_NUM ="/ijinbu/app/info/noreadnoticeNum";

    /***
     * 回复学校公告
     */
    public static final String URL_REPLY_NOTICEINFO = "/ijinbu/app/info/reply";

    /***
     * 获取已读学校公告内容
     */

    public static final String URL_GET_COLLECTED_NOTICEINFO = "/ijinbu/app/info/getReceiveDetail";

    /***
     * 已读学校公告列表删除
     */
    public static final String URL_DEL_COLLECTED_NOTICE = "/ijinbu/app/info/delReceiveNotice";


    /***************================预习==================*/
    /**
     * 预习批阅
     */
    public static final String URL_PREVIEW_FEEDB = "/ijinbu/app/guidService/batchApprise";

    /**
     * 预习列表
     */
    public static final String URL_PREVIEW_LIST = "/ijinbu/app/guidService/learningGuidStudentParent";
    /**
     * 学习指导詳情
     */
    public static final String URL_PREVIEW_DETIALS = "/ijinbu/app/guidService/learningGuidStudentParentDetail";

    /**
     * 获取教师预约时间
     */
    public static final String URL_APPOINT_GET_SUBJECT_TEACHER = "/ijinbu/app/public/teachersAppointmentTimes";

    //*****************************我的消息********************************
    //消息首页
    public static final String URL_NEW_MESSAGE = "/ijinbu/app/parentMessageCenter/simpleAllMessage";
    //学校消息
    public static final String URL_MESSAGE_SCHOOL = "/ijinbu/app/parentMessageCenter/schoolMessage";
    //系统消息
    public static final String URL_MESSAGE_SYSTEM = "/ijinbu/app/ijinbu/app/parentMessageCenter/systemMessage";
    //公告消息
    public static final String URL_MESSAGE_APPOINT_LIST = "/ijinbu/app/infoCommonNoticeService/getNoticesList";

    //学校消息详情
    public static final String URL_MESSAGE_NOTIC_DETAIL = "/ijinbu/app/parentMessageCenter/detailedSchoolMessage";


    //系统消息详情
    public static final String URL_MESSAGE_SYSTEM_DETAIL = "/ijinbu/app/parentMessageCenter/detailedSystemMessage";

    //消息设置-初始化
    public static final String URL_MESSAGE_INIT = "/ijinbu/app/parentSetting/messageSetInit";
    //公告更新个人阅读
    public static final String URL_MESSAGE_READ = "/ijinbu/app/parentMessageCenter/readMessage";

    //公告设置
    public static final String URL_MESSAGE_SETTINGS = "/ijinbu/app/teacherSetting/messageSet";
    //公告设置,模块开启或关闭设置
    public static final String URL_MESSAGE_MODULE = "/ijinbu/app/teacherSetting/messageModuleSet";
    /**
     * 将公告改为已读
     */
    public static final String URL_MESSAGE_READ_ALL = "/ijinbu/app/infoCommonNoticeService/updateToReadByNoticeType";
    /**
     * 获取班级教师
     */
    public static final String URL_GET_SUBJECT  = "/ijinbu/app/public/classTeachers";

    /***
     * 会话列表
     */
    public static final String URL_URL_IM_GET_CIRCLE_LIST = "/ijinbu/app/im/getCirleList";

    /***
     * 获取我的圈
     */
    public static final String URL_URL_IM_GET_MY_CICLE = "/ijinbu/app/im/getAllImCircleByUserId";

    /***
     * 我的圈评论或赞
     */
    public static final String URL_URL_IM_COMMENT_OR_PRAISE = "/ijinbu/app/im/commentOrPraiseCircle";

    /***
     * 发布我的圈
     */
    public static final String URL_URL_IM_PUBLIC_CICLE = "/ijinbu/app/im/publishCircle";
    /***
     * 得到群组
     */
    public static final String URL_URL_IM_GET_GROUP = "/ijinbu/app/im/getGroups";
    /***
     * 联系人
     */
    public static final String URL_URL_IM_GET_CONTACTS = "/ijinbu/app/contactService/getContactDepartAndClass";
    /***
     * 新消息
     */
    public static final String URL_URL_IM_GET_NEW_MESSAGE = "/ijinbu/app/im/newMsg";
    /***
     * 用户中心文件上传
     */
    public static final String URL_USER_FACEUPLOAD = "/ijinbu/app/commonService/uploadFaceImg";
    /***
     * 用户中心更新
     */
    public static final String URL_USER_UPDATE = "/ijinbu/app/userCenterService/updateUserInfo";

    //获得群组成员
    public static final String URL_URL_IM_GET_GROUP_MEMBER = "/ijinbu/app/im/getGroupMember";

    //获得群组和更新聊天头像
    public static final String URL_URL_IM_GET_GROUP_AND_USER = "/ijinbu/app/im/getGroupAndUserLogos";
    /**
     * 我的靓点
     */
    public static final String URL_GET_MINE_BACKGROUND = "/ijinbu/app/homePerformanceServiceForParent/getStudentHeadImage";

    /**
     * Pairs with URL_GET_MINE_BACKGROUND above: both sit on homePerformanceServiceForParent, one
     * ending in getStudentHeadImage and this one in uploadHeadImage. It is separate from
     * URL_UPLOAD_USERIMG and URL_USER_FACEUPLOAD, which use parentSetting and commonService.
     */
    public static final String URL_UPLOAD_MINE_BACKGROUND = "/ijinbu/app/homePerformanceServiceForParent/uploadHeadImage";
    /**
     * 我的学校页面
     */
    public static final String URL_MINE_MYSCHOOL_HTML = "/ijinbu/usercenter/mySchoolApp?schoolId=";

    /**
     * 上传用户头像
     */
    public static final String URL_UPLOAD_USERIMG = "/ijinbu/app/parentSetting/updatePhoto";

    /**
     * 修改群信息
     */
    public static final String URL_URL_IM_UPDATE_GROUP_INFO = "/ijinbu/app/im/updateImGroup";
    /**
     * 删除自己朋友圈
     */
    public static final String URL_URL_IM_DELETE_OWNER_CIRCLE = "/ijinbu/app/im/deleteCircle";
    /**
     * 获取到谁的朋友圈
     */
    public static final String URL_URL_IM_GET_MEMBER_DETAIL = "/ijinbu/app/im/getMemberDetail";

    /**
     * 保存预约
     */
    public static final String URL_APPOINT_SAVE = "/ijinbu/app/appointmentService/save";
    /**
     * 接口点击接受
     */
    public static final String URL_APPOINT_ACCEPT = "/ijinbu/app/appointmentService/accept";
    /**
     * 接口点击拒绝
     */
    public static final String URL_APPOINT_REFUSE = "/ijinbu/app/appointmentService/refuse";
    /**
     * 分页获取收到的预约
     */
    public static final String URL_APPOIN_GET_RECEIVE = "/ijinbu/app/appointmentService/receiveByPage";
    /**
     * 发布预约
     */
    public static final String URL_APPOIN_PUBLISH = "/ijinbu/app/appointmentService/publish";
    /**
     * 获取接受详情
     */
    public static final String URL_APPOINT_RECV_INFO = "/ijinbu/app/appointmentService/receiveDetail";
    /**
     * 发送的预约详情
     */
    public static final String URL_APPOINT_SEND_INFO = "/ijinbu/app/appointmentService/sendDetail";
    /**
     * 分页获取发送的预约
     */
    public static final String URL_APPOIN_GET_SEND = "/ijinbu/app/appointmentService/sendByPage";
    /**
     * 取消预约
     */
    public static final String URL_APPOINT_CANCEL = "/ijinbu/app/appointmentService/cancel";
    /***
     * 删除预约
     */
    public static final String URL_APPOINT_DELETE = "/ijinbu/app/appointmentService/delete";
    /**
     * 取消指定的预约时间段
     *
     */
    public static final String URL_APPOINT_CANCEL_ITEM  = "/ijinbu/app/appointmentService/cancelItem";
    /**
     * 删除指定的预约时间段
     *
     */
    public static final String URL_APPOINT_DELETE_ITEM  = "/ijinbu/app/appointmentService/deleteByItem";



    /**
     * 模糊搜索学生
     */
    public static final String URL_STUDENT_FUZZY_SEARCH = "/ijinbu/app/attendance/getStudentsLike";


    /**
     * 获取门禁记录
     */
    public static final String URL_GET_ACCESS_RECORD = "/ijinbu/app/parentAttendance/getInOutAttendance";


    /**
     * 按起始时间获取门禁考勤
     */
    public static final String URL_GET_ACCESS_TIME_LIMIT= "/ijinbu/app/parentAttendance/getStartTimeAttendance";

    /**
     * 请假提交
     */
    public static final String URL_LEAVE_SAVE = "/ijinbu/app/studentLeaveService/saveStudentLeaveForApp";
    /**
     * 请假更新
     */
    public static final String URL_LEAVE_UPDATE = "/ijinbu/app/studentLeaveService/updateStudentLeaveForApp";



    /**
     * 今日考勤概况
     */
    public static final String URL_STU_ATT = "/ijinbu/app/parentAttendance/getTodayAttendance";

    /**
     * 历史考勤概况
     */
    public static final String URL_STU_HIS_ATT = "/ijinbu/app/parentAttendance/getHistoryAttendance";

    /**
     * 历史考勤详情
     */
    public static final String URL_STU_ROOM_HIS_ATT = "/ijinbu/app/parentAttendance/getStuHisAttend";
    /**
     * 学生晚到早退
     * 今日未读门禁信息列表
     */
    public static final String URL_STU_ACCESS_TODAY = "/ijinbu/app/parentAttendance/getTodayNoReadAttendance";

    /**
     * 班级晚到早退
     */
    public static final String URL_STU_CLASS_ATT = "/ijinbu/app/parentAttendance/getTodayRoomAttend";

    /**
     * 请假类型
     * 获得所有考勤类型
     */
    public static final String URL_LEAVE_GET_TYPE= "/ijinbu/app/teacherVacationService/getAllVacationType";
    /**
     * 查询学生请假信息列表
     */
    public static final String URL_LEAVE_GET_MIME_LIST  = "/ijinbu/app/studentLeaveService/findStudentLeaveListForApp";
    /**
     * 老师调课详情
     * 调课情况查询(家长查询)接口描述
     */
    public static final String URL_LEAVE_GET_COURSE_ADJUST_DETAIL  = "/ijinbu/app/teacherVacationService/courseDetailForApp";
    /**
     * 请假详情
     */
    public static final String URL_LEAVE_DETAIL = "/ijinbu/app/studentLeaveService/detailStudentLeaveForApp";

    /**
     * 学生请假审批操作
     */
    public static final String URL_LEAVE_STUDENT_LEAVE_OPERA = "/ijinbu/app/studentLeaveService/approvalVacation";

    //************************新生API接口
    /**
     * 获取学生详情
     */
    public static final String URL_NEW_STURENT_INFO_DETAIL  =  "/ijinbu/api/freshmen/getStudentDetail";
    /**
     * 查询审核情况/freshmen/queryFreshmenAudit
     */
    public static final String URL_NEW_STURENT_QUERY   = "/ijinbu/api/freshmen/queryFreshmenAudit";
    /**
     * 新生保存附件信息
     */
    public static final String URL_NEW_STURENT_SAVE_FILE  = "/ijinbu/api/freshmen/saveUploadInfo";

    // 学校列表
    public static final String URL_NEW_STURENT_CHOOSE_SCHOOL_LIST = "/ijinbu/api/freshmen/findSchoolByParams";
    // 已传附件列表
    public static final String URL_NEW_STURENT_GET_ATTACHMENTS = "/ijinbu/api/freshmen/getAttachments";
    // 文件上传
    public static final String URL_NEW_STUDENT_FILE_UPLOAD = "/ijinbu/api/freshmen/upload";
    // 获取验证码
    public static final String URL_NEW_STUDENT_SMSCODE = "/ijinbu/api/freshmen/getRegistCheckCode";
    // 注册
    public static final String URL_NEW_STUDENT_REGISTER = "/ijinbu/api/freshmen/register";
    // 登陆
    public static final String URL_NEW_STUDENT_LOGIN = "/ijinbu/api/freshmen/login";
    // 申请基本数据查询接口
    public static final String URL_NEW_STUDENT_QUERY_APPLY_DATA = "/ijinbu/api/freshmen/queryApplyData";
    // 获取排队号
    public static final String URL_NEW_STUDENT_GET_WAIT_NUM = "/ijinbu/api/freshmen/getWaitingNo";
    // 获取学生(BYOD)详情
    public static final String URL_NEW_STUDENT_BYOD  = "/ijinbu/api/freshmen/getSpecialInfo";
    // 申请保存
    public static final String URL_NEW_STUDENT_SAVE_DATA = "/ijinbu/api/freshmen/saveData";
    // 本地学生信息
    public static final String URL_NEW_STUDENT_GET_LOCAL_APPLY = "/ijinbu/api/freshmen/getLiveStudentInfo";
    //获取重置密码验证码
    public static final String URL_NEW_STUDENT_RESET_SMSCODE = "/ijinbu/api/freshmen/getResetCheckCode";
    //校验重置密码验证码
    public static final String URL_NEW_STUDENT_RESET_SMSCODE_CHECK = "/ijinbu/api/freshmen/checkRestCheckCode";

    //重置密码
    public static final String URL_NEW_STUDENT_RESET_PWD = "/ijinbu/api/freshmen/passwordReset";
    /**
     * 成绩详情
     *
     */
    public static final String URL_SCORE_SCORE_DETAIL = "/ijinbu/app/parentSchoolExam/getStuScoreDetail";
    /**
     * 周期
     *
     */
    public static final String URL_SCORE_DURATION = "/ijinbu/app/parentSchoolExam/currentCalendar";
    /**
     * 成绩单列表
     *
     */
    public static final String URL_SCORE_SCORE_LIST = "/ijinbu/app/parentSchoolExam/getExamPage";
    /************************学校建设*******************************/
    /**
     * 保存吉尼斯纪录
     */
    public static final String URL_SAVE_SCHOOL_GUINNESS = "ijinbu/app/activityService/saveGuinness";
    /**
     * 获取学生吉尼斯记录接口
     */
    public static final String URL_GET_SCHOOL_GUINNESS_INFO = "ijinbu/app/activityService/queryGuinness";

    /**
     * 根据学生ID获取成绩类型科目
     */
    public static final String URL_GET_TYPE_SUBJECT = "/ijinbu/app/exam/scoreSearch";
    /**
     * 获取对应的类型科目分数
     */
    public static final String URL_QUERY_RESULT = "/ijinbu/app/exam/scoreSearchByConditions";
    /**滚动图
     */
    public static final String URL_ROLLIMAGE = "/ijinbu/app/parentPlayImg/index";

    /***
     * 根据班级ID获取班级简介内容
     */
    public static final String URL_URL_GET_CLASS_INFO = "/ijinbu/brand/getClassInfo";
    /**
     * 根据班级ID获取班级荣誉
     */
    public static final String URL_URL_GET_CLASS_HONOR_LIST = "/ijinbu/brand/queryClassHonour";
    /***
     * 获取我的班级荣誉
     */
    public static final String URL_URL_GET_CLASS_HONOR_MINE = "/ijinbu/brand/getMyUploadHonors";
    /***
     * 获取所有相册
     */
    public static final String URL_URL_GET_CLASS_ALBUM_LIST = "/ijinbu/brand/getPhotoAlbumList";
    /**
     * 获取相册所有照片
     */
    public static final String URL_GET_CLASS_ALBUM_PHOTO_LIST = "/ijinbu/brand/getAlbumDetails";
    /***
     * 根据班级ID获取班级大事件
     */
    public static final String URL_URL_GET_CLASS_BIG_EVENT = "/ijinbu/brand/queryClassMemorabilia";
    /***
     * 获取课堂行为数据
     */
    public static final String URL_URL_GET_CLASS_COMPARSION = "/ijinbu/brand/getMoralRateData";
    /***
     * 获取本班学生
     */
    public static final String URL_URL_GET_CLASS_STUDENT = "/ijinbu/brand/getClassStusByClassId";
    /***
     * 获取班级值日信息
     */
    public static final String URL_URL_GET_CLASS_ATTENDANT = "/ijinbu/brand/getDutyDetailsList";


    /**
     * 我的班级-删除活动相册
     */
    public static final String URL_DEL_CLASS_ALBUM_PHOTO = "/ijinbu/brand/deleteAlbumDetailById";
    /**
     * 我的班级-上传活动相册
     */
    public static final String URL_UPLOAD_CLASS_ALBUM_PHOTO = "/ijinbu/brand/uploadAlbumPhoto";
    /**
     * 我的班级-获得我的相册
     */
    public static final String URL_GET_CLASS_ALBUM_MINE_LIST = "ijinbu/brand/getMyUploadPhotos";
    /**
     * 我的班级-删除我的荣誉
     */
    public static final String URL_URL_DELETE_CLASS_HONOR_MINE = "/ijinbu/brand/deleteClassHonour";
    /**
     * 我的班级-删除我的相册
     */
    public static final String URL_DELETE_CLASS_ALBUM_MINE = "/ijinbu/brand/delAuditPhotoById";
    /**
     * 我的班级-保存班级荣誉
     */
    public static final String URL_URL_SAVE_CLASS_HONOR = "/ijinbu/brand/saveClassHonour";

    /**
     * The only path in this class under /ijinbu/app/timely.
     */
    public static final String URL_GET_EVALUATE_INFO_LIST = "/ijinbu/app/timely/getStudentEvaluationInfo";// 成长纪录List


    /**
     * 课外表现信息列表
     */
    public static final String URL_OUTSIDE_PERFORMANCE_LIST = "/ijinbu/app/homePerformanceServiceForParent/performanceList";

    /**
     * 添加课外表现
     */
    public static final String URL_OUTSIDE_PERFORMANCE_DATE = "/ijinbu/app/homePerformanceServiceForParent/addPerformance";

    /**
     * 添加课外表现
     */
    public static final String URL_PERFORMANCE_ADD = "/ijinbu/app/homePerformanceServiceForParent/addPerformance";

    /**
     * 课外表现详情
     */
    public static final String URL_PERFORMANCE_DETAIL= "/ijinbu/app/homePerformanceServiceForParent/performanceDetail";
    /**
     * 课外表现列表
     */
    public static final String URL_GET_STUPERFORLIST =  "/ijinbu/app/homePerformanceServiceForParent/performanceList";
    /**
     * 添加表现指数
     */
    public static final String URL_GET_STUPERFROM = "/ijinbu/app/homePerformanceServiceForParent/addPerformanceIndex";
        /**
         * Ends in studentRank, while URL_OUTSIDE_PERFORMANCE_TOP_THREE below ends in rankList on
         * the same homePerformanceServiceForParent service. Every constant from here to the end of
         * the class uses that service segment.
         */
        public static final String URL_OUTSIDE_PERFORMANCE_MY_CHILD="/ijinbu/app/homePerformanceServiceForParent/studentRank";

    /**
     * TA的靓点列表
     */
    public static final String URL_OUTSIDE_PERFORMANCE_SHARE_LIST = "/ijinbu/app/homePerformanceServiceForParent/shareList";

    /**
     * 评论列表
     */
    public static final String URL_OUTSIDE_PERFORMANCE_SHARE_COMMENT_LIST = "/ijinbu/app/homePerformanceServiceForParent/remarkList";

    /**
     * 班级排名
     */
    public static final String URL_OUTSIDE_PERFORMANCE_TOP_THREE = "/ijinbu/app/homePerformanceServiceForParent/rankList";

    /**
     * 今日家庭课外表现
     */
    public static final String URL_PERFORMANCE_TODAY= "/ijinbu/app/homePerformanceServiceForParent/todayPerformance";


    /**
     * 获取家庭课外表现日期列表
     */
    public static final String URL_PERFORMANCE_DATE= "/ijinbu/app/homePerformanceServiceForParent/getPerformanceDay";


    /**
     * 家庭课外表现汇总
     */
    public static final String URL_OUTSIDE_PERFORMANCE_TYPE_LAST= "/ijinbu/app/homePerformanceServiceForParent/studentPerormenceSummary";
}
