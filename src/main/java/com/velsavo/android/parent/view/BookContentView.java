/*
 * Builds a vertical list of content rows in code. The constructor creates an inner vertical
 * LinearLayout and attaches it as this view's only child. Each addStudentContent call then appends
 * a RelativeLayout row holding a fixed label, the given text and a one-pixel gray line. The fields
 * tvContent, tvBookContent and rlAddBook are reassigned on every call, so afterwards they refer to
 * the most recently built views. rlAddBookList keeps every appended row in call order.
 */
package com.velsavo.android.parent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;

import java.util.ArrayList;

public class BookContentView extends LinearLayout {
    private LinearLayout llParent;
    private RelativeLayout rlAddBook;
    private TextView tvContent;
    private TextView tvBookContent;
    /**
     * Gains one entry per addStudentContent call, in call order; nothing in this class removes
     * entries.
     */
    private ArrayList<RelativeLayout> rlAddBookList = new ArrayList<>();
    private Context context;

    public BookContentView(Context context) {
        // Passes null attributes to the two-argument constructor, so both construction paths run
        // initView.
        this(context, null);
    }

    @SuppressLint("NewApi")
    public BookContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView reads the context field, so that field must be assigned before this call.
        initView();
    }

    private void initView() {

        // Rows from addStudentContent are appended to this container, so it must exist before any
        // such call.
        llParent = new LinearLayout(context);
        llParent.setOrientation(LinearLayout.VERTICAL);
        rlAddBook = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramField = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 120);

        RelativeLayout rlTopline = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramline = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 80);


        RelativeLayout.LayoutParams paramDes = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        paramDes.setMargins(32, 0, 0, 0);

        tvContent = new TextView(context);
        tvContent.setText("内容：");
        tvContent.setId(R.id.book_content);
        tvContent.setGravity(Gravity.TOP);
        RelativeLayout.LayoutParams paramName = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 50);
        // ALIGN_PARENT_BOTTOM takes no anchor; RelativeLayout reads any non-zero subject as true,
        // so the label is pinned to the bottom of its parent.
        paramName.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.book_book);
        paramName.setMargins(32, 0, 0, 0);


        tvBookContent = new TextView(context);
        tvBookContent.setId(R.id.book_bookcontent);
        tvBookContent.setText("1.啦啦啦~我是卖报的小黄家");
        tvBookContent.setGravity(Gravity.TOP);
        tvBookContent.setTextSize(14);
        tvBookContent.setBackgroundDrawable(null);
        tvBookContent.setTextColor(context.getResources().getColor(R.color.black));
        // Fixes the text view's height to exactly two lines, whatever the text length.
        tvBookContent.setLines(2);
        RelativeLayout.LayoutParams paramDesValue = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 90);
        // Resolves against tvContent because both views share the same RelativeLayout parent and
        // tvContent carries the book_content id.
        paramDesValue.addRule(RelativeLayout.RIGHT_OF, R.id.book_content);
        paramDesValue.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.book_book);

        TextView tvLine = new TextView(context);
        tvLine.setId(R.id.addbook_lines);
        tvLine.setBackgroundColor(getResources().getColor(R.color.normal_gray));
        RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        // Puts the divider's bottom edge level with the label's bottom edge.
        paramLine.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.book_content);

        rlAddBook.addView(tvBookContent, paramDesValue);
        rlAddBook.addView(tvContent, paramName);
        rlAddBook.addView(tvLine, paramLine);
        rlAddBook.addView(rlTopline, paramline);
        // Only llParent is attached to this view here.
        addView(llParent);
    }

    /**
     * Appends a new row showing the given content text.
     */
    public void addStudentContent(int index, String item) {
        // Each call builds a fresh row and repoints the field, so earlier rows are reachable only
        // through rlAddBookList.
        rlAddBook = new RelativeLayout(context);
        rlAddBookList.add(rlAddBook);
        RelativeLayout.LayoutParams paramField = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout rlTopline = new RelativeLayout(context);
        // The id lets relDes be laid out BELOW this empty spacer in the same row.
        rlTopline.setId(R.id.rlbook_id);
        RelativeLayout.LayoutParams paramline = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);


        RelativeLayout.LayoutParams paramDes = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramDes.setMargins(32, 10, 0, 0);

        RelativeLayout relDes = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramnn = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        paramnn.addRule(RelativeLayout.BELOW, R.id.rlbook_id);

        tvContent = new TextView(context);
        tvContent.setText("内容：");
        // The same ids repeat in every row; RelativeLayout resolves rules only among children of
        // one parent, so rows do not interfere with each other.
        tvContent.setId(R.id.book_content);
        RelativeLayout.LayoutParams paramName = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramName.setMargins(32, 15, 0, 0);

        tvBookContent = new TextView(context);
        tvBookContent.setId(R.id.book_bookcontent);
        tvBookContent.setText(item);
        tvBookContent.setTextSize(14);
        tvBookContent.setBackgroundDrawable(null);
        tvBookContent.setTextColor(context.getResources().getColor(R.color.black));
        RelativeLayout.LayoutParams paramNameValue = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramNameValue.setMargins(0, 15, 0, 0);
        // Places the text to the right of the label inside relDes, with a 15px top margin that
        // matches the label's.
        paramNameValue.addRule(RelativeLayout.RIGHT_OF, R.id.book_content);

        TextView tvLine = new TextView(context);
        tvLine.setId(R.id.addbook_lines);
        tvLine.setBackgroundColor(getResources().getColor(R.color.normal_gray));
        RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        paramLine.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.book_content);
        RelativeLayout.LayoutParams paramll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // relDes is filled before it is added to the row, so the label and the text stay grouped
        // under the spacer.
        relDes.addView(tvContent, paramName);
        relDes.addView(tvBookContent,paramNameValue);
        rlAddBook.addView(tvLine, paramLine);
        rlAddBook.addView(rlTopline, paramline);
        rlAddBook.addView(relDes,paramnn);
        // Adds the row at the end of llParent with full width and content height, so rows appear
        // top to bottom in call order.
        llParent.addView(rlAddBook,paramField);
    }

}
