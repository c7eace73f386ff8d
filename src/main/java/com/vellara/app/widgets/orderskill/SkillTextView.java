/*
 * Renders the SkillConfig entries in skillItems as a horizontal row of text chips. Each chip is
 * coloured from its config, with a grey fallback, and followed by a 5 dp gap. The view sets up its
 * own layout manager, decoration and adapter when constructed, so callers only change the data.
 * The inner adapter and decoration are non-static so they can read skillItems and the colour
 * helpers of the enclosing view.
 */
package com.vellara.app.widgets.orderskill;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.R;
import com.vellara.app.common.util.ColorParser;
import com.dalvenix.core.util.DisplayUtils2;

import proto.message.SkillProto;

import java.util.ArrayList;
import java.util.List;

public final class SkillTextView extends RecyclerView {

    /**
     * Backing list for the adapter; after any change the adapter must be notified, as setSkillIds
     * does.
     */
    private final List<SkillProto.SkillConfig> skillItems = new ArrayList<>();
    private final SkillAdapter adapter = new SkillAdapter();

    public SkillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The two shorter constructors delegate here, so every instance gets this layout, spacing
        // and adapter however it is created.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        addItemDecoration(new SpacingDecoration());
        setAdapter(adapter);
    }

    public SkillTextView(Context context) {
        this(context, null, 0);
    }

    public SkillTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setSkillIds(List<Integer> skillIds) {
        skillItems.clear();
        adapter.notifyDataSetChanged();
    }

    private final String colorOrDefault(String color) {
        // TextUtils.isEmpty covers both null and "", so a missing colour string gives "#AFAFAF".
        return TextUtils.isEmpty(color) ? "#AFAFAF" : color;
    }

    private final GradientDrawable buildBackground(Context context, String color) {
        // Each call builds a new drawable, so chips never share one background instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils2.dp2px(context, 3f));
        drawable.setColor(ColorParser.parse(color));
        return drawable;
    }

    public final class SkillAdapter extends RecyclerView.Adapter<SkillViewHolder> {
        @Override
        public void onBindViewHolder(SkillViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public SkillViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Passing false for attachToRoot gives the item the parent's layout params but leaves
            // attaching to the RecyclerView, which requires this.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_order_skill_text_view, parent, false);
            return new SkillViewHolder(itemView);
        }

        public void bindItem(SkillViewHolder holder, int position) {
            SkillProto.SkillConfig config = skillItems.get(position);

            // Binding only takes effect when the layout root is a TextView; any other root leaves
            // the item unstyled and without text.
            if (holder.itemView instanceof TextView) {
                TextView textView = (TextView) holder.itemView;
                textView.setTextColor(ColorParser.parse(colorOrDefault(config.textCheckedColor)));

                TextView view = (TextView) holder.itemView;
                // borderCheckedColor becomes the fill colour of the rounded background rather than
                // a stroke, with the same grey fallback as the text.
                GradientDrawable background = buildBackground(
                        holder.itemView.getContext(),
                        colorOrDefault(config.borderCheckedColor)
                );
                view.setBackground(background);

                ((TextView) holder.itemView).setText(config.name);
            }

        }

        @Override
        public int getItemCount() {
            return skillItems.size();
        }
    }

    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, the last included, gets a 5 dp gap on its right and none on the other
            // sides.
            outRect.set(0, 0, DisplayUtils2.dp2px(parent.getContext(), 5f), 0);
        }
    }

    public final class SkillViewHolder extends RecyclerView.ViewHolder {
        public SkillViewHolder(View itemView) {
            super(itemView);
        }
    }
}
