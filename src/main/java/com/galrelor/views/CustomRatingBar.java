/*
 * Draws a horizontal row of stars that the user rates by touching or dragging, with a caption
 * floating above the current star. After layout, init records each star's left edge and the last
 * star's right edge in xPositions. The touch listener maps a touch x to a star index by binary
 * search and passes it to selectStar. selectStar activates or clears ranges of stars, raises the
 * touched star and places the caption while the finger is down, and reports the rating to the
 * listener on release. setCaptionTextView must be called before any touch, because every state
 * change touches the caption.
 */
package com.galrelor.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrelor.android.views.ViewUtil;
import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.ViewUtilKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CustomRatingBar extends LinearLayout {
    /**
     * Converted to pixels and quartered, this gives arrowOffset, the extra leftward shift applied
     * when placing the caption.
     */
    private static final int FIXED_9_PATCH_WIDTH = 21;

    /**
     * -1 means no star is selected; the value stars.length means the touch went past the last
     * star.
     */
    private int selectedStar = -1;
    private View[] stars;
    private TextView caption;
    private String[] ratingCaptions;
    private int raiseDist;
    private int arrowOffset;
    private boolean active = false;
    private int rating;

    private RatingBar.OnRatingBarChangeListener ratingBarChangeListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reused buffer for getLocationInWindow, so placing the caption allocates nothing.
     */
    private int[] coordinates = new int[2];

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_rating_bar, this, true);
        setOrientation(HORIZONTAL);
        ratingCaptions = this.getResources().getStringArray(R.array.rating_star_captions);

        int starCount = this.getChildCount();
        stars = new View[starCount];
        // One slot more than the star count: the last slot holds the right edge of the last star,
        // which closes the search table.
        xPositions = new int[starCount + 1];
        for (int i = 0; i < starCount; i++) {
            stars[i] = getChildAt(i);
            stars[i].setActivated(false);
        }
        // A raised star moves up by the first star's top padding.
        raiseDist = stars[0].getPaddingTop();
        arrowOffset = ViewUtil.dpToPx(getContext(), FIXED_9_PATCH_WIDTH) / 4;

        // Once laid out, record the left edge of each star plus the right edge of the last one
        ViewUtilKt.afterMeasured(this, new Function1<CustomRatingBar, Unit>() {
            private Rect hitRect = new Rect();

            @Override
            public Unit invoke(CustomRatingBar bar) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getHitRect(hitRect);
                    xPositions[i] = hitRect.left;
                }
                // After the loop, hitRect still holds the last child's bounds, so its right edge
                // fills the extra slot.
                xPositions[xPositions.length - 1] = hitRect.right;
                return Unit.INSTANCE;
            }
        });

        final View.OnTouchListener touchListener = (View v, MotionEvent event) -> {
            // Touches are consumed only when the bar is both clickable and focusable; otherwise
            // false lets them pass on.
            if (isClickable() && isFocusable()) {
                boolean touchActive;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchActive = false;
                        break;
                    default:
                        touchActive = true;
                }
                // binarySearch returns the index on an exact edge, otherwise -(insertion point)-1;
                // -n-2 turns that into the star whose left edge lies before x. With edges
                // [0,100,200,300,400,500], x=150 gives -3, so star 1; x=-5 gives -1, so no star;
                // x=600 gives -7, so 5, past the end.
                int starNum = Arrays.binarySearch(xPositions, (int) event.getX());
                if (starNum < 0) {
                    starNum = -starNum - 2;
                }
                selectStar(starNum, touchActive);
                return true;
            }
            return false;
        };
        setOnTouchListener(touchListener);
    }

    private void selectStar(int starNum, boolean active) {
        // Work is done only when the star or the pressed state changes, so moves within one star
        // start no new animations.
        if (this.active != active || this.selectedStar != starNum) {
            // Moving right lowers the old star and activates the range up to the new one; a from
            // of -1 is clamped to 0 in setStarsActivated.
            if (this.selectedStar < starNum) {
                if (this.selectedStar >= 0) {
                    lowerStar(this.selectedStar);
                }
                setStarsActivated(this.selectedStar, starNum, true);
            } else if (starNum < this.selectedStar) {
                if (this.selectedStar < stars.length) {
                    lowerStar(this.selectedStar);
                }
                // Moving left clears every star after the new one, up to the old one.
                setStarsActivated(starNum + 1, this.selectedStar, false);
            }
            this.selectedStar = starNum;
            this.active = active;
            // The rating is capped at the star count: index 5 of 5 stars gives 5, and -1 gives 0.
            this.rating = Math.min(starNum + 1, stars.length);
            if (starNum >= 0 && starNum < stars.length) {
                if (active) {
                    this.caption.setVisibility(VISIBLE);
                    this.caption.setText(ratingCaptions[starNum]);
                    placeCaption(stars[starNum]);
                    raiseStar(starNum);
                } else {
                    hideCaption();
                    lowerStar(starNum);
                }
            } else {
                hideCaption();
            }

            // The listener fires only on release or cancel, with a null RatingBar argument and
            // fromUser set to true.
            if (!active && ratingBarChangeListener != null) {
                ratingBarChangeListener.onRatingChanged(null, rating, true);
            }
        }
    }

    private int[] xPositions;

    private void placeCaption(final View s) {
        // The caption's width is needed to centre it, so an unmeasured caption defers placement
        // until it has been measured, then retries.
        if (caption.getWidth() == 0 || caption.getHeight() == 0) {
            ViewUtilKt.afterMeasured(caption, view -> {
                placeCaption(s);
                return Unit.INSTANCE;
            });
            return;
        }
        s.getLocationInWindow(coordinates);
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) s.getLayoutParams();
        // Centres the caption on the star's window x, less both margins and arrowOffset.
        int newX = coordinates[0] - layoutParams.leftMargin - layoutParams.rightMargin - (caption.getWidth() / 2) - arrowOffset;
        // Puts the caption one star height plus twice the raise distance above the star's top.
        int newY = coordinates[1] - stars[0].getMeasuredHeight() - (raiseDist * 2);
        ViewPropertyAnimator caption_animate = caption.animate()
                .alpha(1f);
        // While x or y is still 0, the caption jumps straight to its spot; later placements
        // animate there.
        if (caption.getX() == 0 || caption.getY() == 0) {
            caption.setX(newX);
            caption.setY(newY);
        } else {
            caption_animate.x(newX)
                    .y(newY);
        }
        caption_animate.start();
    }

    private void hideCaption() {
        caption.animate().alpha(0f).start();
    }

    private void raiseStar(int starNum) {
        View s = stars[starNum];
        translateTo(s, raiseDist);
    }

    private void lowerStar(int starNum) {
        View s = stars[starNum];
        translateTo(s, 0);
    }

    private void translateTo(View s, int y) {
        ViewPropertyAnimator animate = s.animate();
        animate.translationY(-y)
                .start();
    }

    private void setStarsActivated(int from, int to, boolean activated) {
        // Clamps the range to valid indexes, so -1 or stars.length passed by selectStar never
        // index out of bounds.
        to = Math.min(stars.length - 1, to);
        from = Math.max(from, 0);
        for (int i = from; i <= to; i++) {
            stars[i].setActivated(activated);
        }
    }

    /**
     * Activates the first rating stars, without animating, showing the caption or notifying the
     * listener. Example: rating 3 with 5 stars activates stars 0 to 2. selectedStar never drops
     * below -1.
     */
    public void setRating(int rating) {
        this.rating = rating;
        this.selectedStar = Math.max(-1, rating - 1);
        for (View star : stars) {
            star.setActivated(rating >= 1);
            rating--;
        }
    }

    public double getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener ratingBarChangeListener) {
        this.ratingBarChangeListener = ratingBarChangeListener;
    }

    public void setCaptionTextView(TextView caption) {
        this.caption = caption;
    }
}
