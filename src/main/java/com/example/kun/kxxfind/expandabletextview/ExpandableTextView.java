/*
 * A vertical layout holding a text view and a toggle button. For long text it shows only the first
 * maxCollapsedLines lines until the button is tapped. Clicks and setText only flip or reset the
 * collapsed flag and request a layout. onMeasure does the real work: it decides the button's
 * visibility, the button's label and the line limit on every pass.
 */
package com.example.kun.kxxfind.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kun.kxxfind.R;

/**
 * 可展开的文本:超过maxCollapsedLines行时只显示这些行,下面的"展开"/"收起"切换全部显示
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private TextView mTv;
    private TextView mButton;
    private int mMaxCollapsedLines;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults to 3 lines when the attribute is absent.
        mMaxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
        a.recycle();
        mTv = new TextView(context);
        mTv.setId(R.id.expandable_text);
        addView(mTv);
        mButton = new TextView(context);
        mButton.setId(R.id.expand_collapse);
        mButton.setTextColor(Color.parseColor("#1A89E0"));
        mButton.setOnClickListener(this);
        addView(mButton);
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, whatever state the previous text was in.
        mCollapsed = true;
        mTv.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先量出全部行数,行数多时才显示按钮并按状态限制行数
        mTv.setMaxLines(Integer.MAX_VALUE);
        mButton.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, with a limit of 3, text that wraps to 5 lines shows the button labelled
        // desc_spread and only 3 lines. Text of 3 lines or fewer keeps the button hidden.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            return;
        }
        mButton.setVisibility(VISIBLE);
        mButton.setText(mCollapsed ? R.string.desc_spread : R.string.desc_shrinkup);
        if (mCollapsed) {
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        // The second pass is needed because the button's visibility and the text's line limit
        // changed after the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
