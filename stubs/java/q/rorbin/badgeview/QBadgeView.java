/*
 * Stand-in for the badge view q.rorbin.badgeview.QBadgeView (not served on Maven Central).
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small badge drawn at the top right corner of its target view: a number, a dot for a negative
 * number, nothing for 0. Binding moves the target into a FrameLayout that also holds the badge.
 */
public class QBadgeView extends View {
    public View target;
    /**
     * The number shown: 0 hides the badge, a negative number shows a dot.
     */
    public int number;
    public float offsetX;
    public float offsetY;
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.parseColor("#FFE84E40"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        offsetX = 1 * density;
        offsetY = 1 * density;
    }

    public QBadgeView bindTarget(View targetView) {
        target = targetView;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent == null) {
            return this;
        }
        if (parent instanceof Container) {
            parent.addView(this);
            return this;
        }
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeView(targetView);
        Container container = new Container(getContext());
        parent.addView(container, index, params);
        container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    /**
     * Distance of the badge from the right and top edges of the target.
     */
    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        offsetX = x * scale;
        offsetY = y * scale;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        String text = number < 0 ? "" : (number > 99 ? "99+" : String.valueOf(number));
        float radius = number < 0 ? 4 * density : Math.max(8 * density, textPaint.measureText(text) / 2 + 4 * density);
        float cx = getWidth() - offsetX - radius;
        float cy = offsetY + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    /**
     * Holds the target and its badge in place of the target.
     */
    public static final class Container extends FrameLayout {
        public Container(Context context) {
            super(context);
            setClipChildren(false);
        }
    }
}
