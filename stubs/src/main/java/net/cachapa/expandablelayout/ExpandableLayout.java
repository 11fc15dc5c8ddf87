// Stand-in for net.cachapa:expandable-layout's ExpandableLayout (not served here): a FrameLayout
// whose height follows an expansion fraction from 0 (collapsed, gone) to 1 (its full height);
// expand/collapse animate the fraction when asked to. Attributes: el_expanded, el_duration.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Scales the measured height by an expansion fraction clamped to 0..1 and hides the view at 0,
 * animating the fraction with a ValueAnimator; unlike the library, it scales only height (no
 * horizontal orientation), has no expansion listener or parallax, and does not save the expansion
 * in its instance state.
 */
public class ExpandableLayout extends FrameLayout {

    private int duration = 300;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int durationAttr = attr(context, "el_duration"), expandedAttr = attr(context, "el_expanded");
            // The attributes are looked up by name in the app's resources, and unless both are
            // found neither is read, so the defaults stay (300 ms, collapsed), whereas the library
            // always reads its own declared attributes.
            if (durationAttr != 0 && expandedAttr != 0) {
                // obtainStyledAttributes wants the ids in ascending order
                int[] names = durationAttr < expandedAttr ? new int[]{durationAttr, expandedAttr} : new int[]{expandedAttr, durationAttr};
                int d = names[0] == durationAttr ? 0 : 1;
                TypedArray a = context.obtainStyledAttributes(attrs, names);
                duration = a.getInt(d, duration);
                expansion = a.getBoolean(1 - d, false) ? 1 : 0;
                a.recycle();
            }
        }
        setVisibility(expansion == 0 ? GONE : VISIBLE);
    }

    private static int attr(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    public boolean isExpanded() {
        return expansion == 1;
    }

    public float getExpansion() {
        return expansion;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isExpanded())
            collapse(animate);
        else
            expand(animate);
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        float target = expand ? 1 : 0;
        if (animator != null)
            animator.cancel();
        if (!animate || duration <= 0) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    public void setExpansion(float expansion) {
        this.expansion = Math.max(0, Math.min(1, expansion));
        setVisibility(this.expansion == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }
}
