// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (Android Simple Tooltip
// library, which no registry here serves), written from the app's calls. show() puts the text in a
// PopupWindow below the anchor view (android.view.Gravity.BOTTOM) or above it (any other gravity);
// a tap on the text or outside it dismisses it. animated and transparentOverlay are accepted and
// not used.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Draws a plain dark text box with no arrow, unlike the library, whose tooltip by default points
 * an arrow at the anchor view.
 */
public class SimpleTooltip {
    private final Builder builder;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xE6212121);
        textView.setPadding(padding, padding, padding, padding);

        final PopupWindow popup = new PopupWindow(textView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        if (builder.gravity == Gravity.BOTTOM) {
            popup.showAsDropDown(builder.anchorView);
        } else {
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popup.showAsDropDown(builder.anchorView, 0,
                    -(builder.anchorView.getHeight() + textView.getMeasuredHeight()));
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        /**
         * Builds without any checks, unlike the library, whose build() throws
         * IllegalArgumentException when no context or anchor view was given.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
