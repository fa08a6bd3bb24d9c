/*
 * Wraps a target view in a new FrameLayout that takes the target's place in its parent, then lays
 * a red oval text badge in one corner of that frame. The constructor does the wrapping once.
 * setBadgePosition and setBadgeMargin each store a setting and rebuild the badge's layout params
 * through applyLayout. toggle flips visibility and plays an optional animation.
 */
package third.eye.app.communication;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round count shown over a target view. The target is wrapped in a FrameLayout in its
 * place, and the badge sits in a corner of that frame; it starts hidden.
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin, verticalMargin;
	private final ShapeDrawable background = new ShapeDrawable(new OvalShape());

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(12, 4, 12, 4);
		background.getPaint().setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		// The target must already sit in a ViewGroup. The frame is inserted at the target's index
		// with the target's own layout params, so the siblings keep their order and the frame
		// takes over the target's size rules.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout frame = new FrameLayout(context);
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		frame.addView(this);
		applyLayout();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyLayout();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
		applyLayout();
	}

	public void setBadgeBackgroundColor(int color) {
		background.getPaint().setColor(color);
		// Only the paint changed, so the view is redrawn without a new layout pass.
		invalidate();
	}

	/** Shows the badge with the first animation when hidden, hides it with the second when shown. */
	public void toggle(Animation showAnimation, Animation hideAnimation) {
		boolean show = getVisibility() != View.VISIBLE;
		setVisibility(show ? View.VISIBLE : View.GONE);
		Animation animation = show ? showAnimation : hideAnimation;
		if (animation != null) {
			startAnimation(animation);
		}
	}

	private void applyLayout() {
		// Positions 1 and 2 are top and 3 and 4 are bottom; odd positions are left. For example,
		// POSITION_BOTTOM_LEFT (3) gives 3 > 2, so BOTTOM, and 3 % 2 == 1, so LEFT.
		int vertical = badgePosition <= POSITION_TOP_RIGHT ? Gravity.TOP : Gravity.BOTTOM;
		int horizontal = badgePosition % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, vertical | horizontal);
		params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		setLayoutParams(params);
	}
}
