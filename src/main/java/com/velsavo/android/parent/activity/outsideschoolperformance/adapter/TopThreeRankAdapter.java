/*
 * Fills each rank row from a StudentRank with the student's name, the head image loaded from its
 * completed address, the publish and share counts, and a place icon for the first three ranks,
 * using item_outside_school_rank_layout.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentRank;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class TopThreeRankAdapter extends MyBaseAdapter {


    public TopThreeRankAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder viewHolder, Object o) {
        StudentRank studentRank=(StudentRank) o;
        ImageView rank_image=(ImageView) viewHolder.getView(R.id.rank_image);
        ImageView rank_student_header=(ImageView) viewHolder.getView(R.id.rank_student_header);
        TextView publishTimes=(TextView) viewHolder.getView(R.id.publishTimes);
        TextView shareTimes=(TextView) viewHolder.getView(R.id.shareTimes);
        TextView rank_student_name=(TextView) viewHolder.getView(R.id.rank_student_name);
        rank_student_name.setText(studentRank.getStudentName());
        ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(studentRank.getHeadImage()),rank_student_header);
        // The + "" turns each count into a String, so setText shows it as text instead of taking a
        // numeric value as a resource id.
        publishTimes.setText((studentRank.getPublishTimes())+"");
        shareTimes.setText((studentRank.getShareTimes())+"");
        //排名图标:1-No1、2-No2、3-No3
        if(studentRank.getRank()==1){
            rank_image.setImageResource(R.drawable.no1);
        }else if(studentRank.getRank()==2){
            rank_image.setImageResource(R.drawable.no2);
        }else if(studentRank.getRank()==3){
            rank_image.setImageResource(R.drawable.no3);
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_outside_school_rank_layout;
    }

}
