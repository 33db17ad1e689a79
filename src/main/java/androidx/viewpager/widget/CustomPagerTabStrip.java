package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A PagerTabStrip whose current title can take its own click listener (the strip itself pages on
 * taps of the previous and next titles). It lives in the library's package to reach the title
 * views that PagerTitleStrip keeps package-private.
 */
public class CustomPagerTabStrip extends PagerTabStrip {

    public CustomPagerTabStrip(@NonNull Context context) {
        super(context);
    }

    public CustomPagerTabStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderClickListener(@Nullable View.OnClickListener listener) {
        mCurrText.setOnClickListener(listener);
    }
}
