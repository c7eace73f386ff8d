/*
 * An EditText that draws its own text and shows a fixed row of maxCount boxes, each typed
 * character centered in its box. The EditText's own text and cursor are not drawn. Attributes set
 * the count, box gap, text color, text size and box drawable. onSizeChanged splits the width into
 * equal boxes and fixes a vertical baseline, onDraw paints from those values and passwordText, and
 * onTextChanged keeps passwordText current, calls the completion listener at full length and
 * redraws. The caret is held at the end, so text only grows or shrinks there.
 */
package com.vellara.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vellara.skin.R;

@SuppressLint("AppCompatCustomView")
public class PayPsdInputView extends EditText {
    Paint paint;
    private int textColor;
    private float textSize;
    /**
     * Default of 6 boxes, replaced by the maxCount attribute when one is set.
     */
    private int maxCount = 6;
    public String passwordText = "";
    private int viewHeight;
    private int itemMargin;
    private int itemWidth;
    private Drawable itemBackground;
    private float textBaseline;
    private OnPasswordCompleteListener completeListener;

    public interface OnPasswordCompleteListener {
        void onComplete(String str);
    }

    public PayPsdInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet);
        setBackgroundColor(0);
        setCursorVisible(false);
        // The filter uses maxCount after attributes are read, so input can never exceed the number
        // of boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxCount)});
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setStrokeWidth(0.0f);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(this.textColor);
    }

    private void initAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.PayPsdInputView);
        this.maxCount = typedArray.getInt(R.styleable.PayPsdInputView_maxCount, this.maxCount);
        this.itemMargin = typedArray.getDimensionPixelSize(R.styleable.PayPsdInputView_itemMargin, 0);
        // The default color is opaque black.
        this.textColor = typedArray.getColor(R.styleable.PayPsdInputView_text_color, -16777216);
        // The default is 16 raw pixels, not scaled by density.
        this.textSize = typedArray.getDimensionPixelSize(R.styleable.PayPsdInputView_text_size, 16);
        this.itemBackground = typedArray.getDrawable(R.styleable.PayPsdInputView_itemBg);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        // Equal box width after the gaps. Example: w 600, margin 12, count 6 gives (600 - 60) / 6
        // = 90. The integer division drops any remainder at the right edge.
        this.itemWidth = (w - (this.itemMargin * (this.maxCount - 1))) / this.maxCount;
        Paint.FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
        // Centers the glyph box vertically. Example: h 90, top -30, bottom 8 gives 45 - (-22 >> 1)
        // = 45 + 11 = 56.
        this.textBaseline = (h >> 1) - ((fontMetricsInt.bottom + fontMetricsInt.top) >> 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < this.maxCount; i++) {
            if (this.itemBackground != null) {
                // Box i starts at i * (itemWidth + itemMargin), the same offset used for its
                // character below.
                int left = (this.itemWidth + this.itemMargin) * i;
                this.itemBackground.setBounds(left, 0, this.itemWidth + left, this.viewHeight);
                this.itemBackground.draw(canvas);
            }
            if (i < this.passwordText.length()) {
                String character = this.passwordText.substring(i, i + 1);
                // The character's x is the box's left edge plus half the space the glyph leaves in
                // the box. Characters are drawn as typed, not masked.
                canvas.drawText(character, ((this.itemMargin + this.itemWidth) * i) + ((this.itemWidth - this.paint.measureText(character)) / 2.0f), this.textBaseline, this.paint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        this.passwordText = charSequence.toString();
        OnPasswordCompleteListener onPasswordCompleteListener = this.completeListener;
        // Fires on every text change that leaves the length at maxCount. The listener gets the
        // trimmed text, which can be shorter than maxCount when spaces were typed.
        if (onPasswordCompleteListener != null && this.passwordText.length() == this.maxCount) {
            this.completeListener.onComplete(getPasswordString());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is moved to the end; a range selection is left as it is.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    public String getPasswordString() {
        return getText().toString().trim();
    }

    public void setCompleteListener(OnPasswordCompleteListener onPasswordCompleteListener) {
        this.completeListener = onPasswordCompleteListener;
    }
}
