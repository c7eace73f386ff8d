package com.vellara.app.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Random;

/** A text whose digits roll through random digits before they settle (speeds: frames of 50 ms). */
public class RandomTextView extends AppCompatTextView {
    private final Random random = new Random();
    private int speeds;

    public RandomTextView(Context context) {
        super(context);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeeds(int speeds) {
        this.speeds = speeds;
    }

    /** Rolls the digits of the text set, then shows it. */
    public void start() {
        final CharSequence target = getText();
        for (int frame = 0; frame < speeds; frame++) {
            postDelayed(() -> {
                StringBuilder rolled = new StringBuilder(target);
                for (int i = 0; i < rolled.length(); i++) {
                    if (Character.isDigit(rolled.charAt(i))) rolled.setCharAt(i, (char) ('0' + random.nextInt(10)));
                }
                setText(rolled);
            }, 50L * frame);
        }
        postDelayed(() -> setText(target), 50L * speeds);
    }
}
