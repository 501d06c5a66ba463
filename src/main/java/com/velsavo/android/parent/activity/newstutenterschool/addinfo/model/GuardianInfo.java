package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

/**
 * 监护人信息；orderNo "1" 为第一监护人，"2" 为第二监护人。
 */
public class GuardianInfo {

    private long id;
    private String relation;
    private String name;
    private String mobile;
    private String workAddr;
    private String idcard;
    private String position;
    private String orderNo;

    /**
     * The six form fields joined with commas in the order of the form's rows
     * (R.array.new_student_guardian_info), for EditGuardianInfoActivity to refill the form; an
     * unset field gives an empty piece.
     */
    @Override
    public String toString() {
        return joinFields(new String[]{relation, name, mobile, workAddr, idcard, position});
    }

    /** The values joined with commas, a null value as an empty piece. */
    static String joinFields(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i] == null ? "" : values[i]);
        }
        return sb.toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWorkAddr(String workAddr) {
        this.workAddr = workAddr;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
