// Stand-in for smartdevelop.ir.eram.showcaseviewlib.GuideView (ShowCaseView library, which no
// registry here serves), written from the app's calls. show() lays a dark overlay over the
// activity's decor view with a box holding the title and the content text, below the target view
// if it fits, else above (Gravity.center: centred). A tap removes the overlay as the DismissType
// says; without one, any tap does.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

/**
 * Dims the whole screen evenly and leaves the target view under the same dark layer, unlike the
 * library, which cuts the target out of the dimmed overlay so that it stands out as a highlighted
 * spot.
 */
public class GuideView {
    private final Builder builder;
    private FrameLayout overlay;

    private GuideView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Context context = builder.context;
        final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        final float density = context.getResources().getDisplayMetrics().density;
        final int margin = (int) (16 * density);

        final Rect target = new Rect();
        if (builder.targetView != null) {
            int[] targetLoc = new int[2];
            int[] decorLoc = new int[2];
            builder.targetView.getLocationOnScreen(targetLoc);
            decor.getLocationOnScreen(decorLoc);
            int left = targetLoc[0] - decorLoc[0];
            int top = targetLoc[1] - decorLoc[1];
            target.set(left, top, left + builder.targetView.getWidth(), top + builder.targetView.getHeight());
        }

        final LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(margin, margin / 2, margin, margin / 2);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(builder.titleTextSize);
        title.setTextColor(0xFF212121);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        box.addView(title);

        TextView content = new TextView(context);
        content.setText(builder.contentText);
        content.setTextSize(builder.contentTextSize);
        content.setTextColor(0xFF424242);
        box.addView(content);

        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.leftMargin = margin;
        boxParams.rightMargin = margin;
        if (builder.gravity == Gravity.center || builder.targetView == null) {
            boxParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        } else {
            box.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, decor.getWidth() - 2 * margin), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int boxHeight = box.getMeasuredHeight();
            if (target.bottom + margin + boxHeight <= decor.getHeight()) {
                boxParams.topMargin = target.bottom + margin;
            } else {
                boxParams.topMargin = Math.max(0, target.top - margin - boxHeight);
            }
        }

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0xB3000000);
        overlay.addView(box, boxParams);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    boolean dismiss;
                    if (builder.dismissType == DismissType.outside) {
                        dismiss = !(x >= box.getLeft() && x < box.getRight() && y >= box.getTop() && y < box.getBottom());
                    } else if (builder.dismissType == DismissType.targetView) {
                        dismiss = target.contains(x, y);
                    } else {
                        dismiss = true;
                    }
                    if (dismiss) {
                        decor.removeView(overlay);
                    }
                }
                // The overlay takes every touch, so nothing beneath it is tapped while it shows.
                return true;
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private int titleTextSize = 16;
        private int contentTextSize = 14;
        private View targetView;
        private Gravity gravity = Gravity.auto;
        private DismissType dismissType = DismissType.anywhere;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /** In sp. */
        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
