/*
 * Binds a list of ScoreList records to RecyclerView rows that show a title, a course name and, for
 * entries whose type is not 1, a rank or score. A click on a row passes its adapter position to
 * the listener given to setOnItemClickListener. setData only swaps the list reference that
 * getItemCount and onBindViewHolder read.
 */
package com.velsavo.android.parent.activity.score.importscore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.score.importscore.model.ScoreList;
import com.velsavo.jujianglibs.listener.OnItemClickListener;
import com.velsavo.jujianglibs.util.ViewHolder;

import java.util.List;

/**
 * Describe:单科目成绩适配器
 */
public class ScoreListAdapter extends RecyclerView.Adapter<ScoreListAdapter.MyViewHolder> {
    private List<ScoreList> scoreInfos;
    private final LayoutInflater layoutInflater;
    OnItemClickListener onItemClickListener;
    public ScoreListAdapter(Context context,List<ScoreList> scoreInfos){
        this.scoreInfos = scoreInfos;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves it to RecyclerView to attach the row.
        View view = layoutInflater.inflate(R.layout.item_score_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ScoreList info = scoreInfos.get(position);
        holder.tvTitle.setText(info.getNumName());
        holder.tvObject.setText(info.getCoursesName());
        // A new click listener is set on every bind, so the position it reports is the one from
        // this bind. setOnItemClickListener must be called before any row is clicked, because the
        // listener is invoked directly.
        holder.viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemClickListener.onItemClick(position);
            }
        });
        // Both branches set visibility and background because a recycled holder keeps whatever the
        // previous item left on it. Type 1 hides the score, and any other type shows the rank or
        // the score.
        if (info.getType() == 1){
            holder.tvScore.setVisibility(View.GONE);
            holder.viewGroup.setBackgroundResource(R.drawable.score_item_bg3);
        }else {
            // A null or empty rank falls back to the score, turned into text by string
            // concatenation. A non-empty rank is shown in place of the score.
            if (info.getRank() == null||info.getRank().isEmpty()){
                holder.tvScore.setText(""+info.getScore());
            }else {
                holder.tvScore.setText(info.getRank());
            }
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.viewGroup.setBackgroundResource(R.drawable.score_item_bg2);
        }

    }

    @Override
    public int getItemCount() {
        return scoreInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout viewGroup;
        TextView tvTitle;
        TextView tvObject;
        TextView tvScore;

        public MyViewHolder(View itemView) {
            super(itemView);
            viewGroup = ViewHolder.get(itemView,R.id.linear_score_item);
            tvTitle = ViewHolder.get(itemView,R.id.tv_score_title);
            tvObject = ViewHolder.get(itemView,R.id.tv_score_object);
            tvScore = ViewHolder.get(itemView,R.id.tv_score);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<ScoreList> scoreInfos){
        this.scoreInfos = scoreInfos;
    }
}
