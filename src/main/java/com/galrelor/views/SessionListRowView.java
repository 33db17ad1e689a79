/*
 * Shows a user session as a row with its name, remaining count and expiration date. The
 * constructor inflates the layout and finds the three text views, and setSession fills them. The
 * row is disabled when created.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.domain.UserSession;

public class SessionListRowView extends RelativeLayout {
    private TextView sessionName;
    private TextView sessionRemaining;
    private TextView sessionExp;

    public SessionListRowView(Context context) {
        super(context);
        initViewsFromContext(context);
    }

    public SessionListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewsFromContext(context);
    }

    public SessionListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewsFromContext(context);
    }

    private void initViewsFromContext(Context context) {
        LayoutInflater.from(context).inflate(R.layout.session_list_row, this, true);
        sessionName = (TextView) findViewById(R.id.session_name);
        sessionRemaining = (TextView) findViewById(R.id.session_remaining_text);
        sessionExp = (TextView) findViewById(R.id.session_exp);
        // The row starts disabled, so it is display-only unless a caller enables it.
        setEnabled(false);
    }

    public void setSession(UserSession session) {
        // A null session leaves the previous texts in place.
        if (session != null) {
            sessionName.setText(session.getName().trim());
            // Unlimited sessions show a fixed label; otherwise the format string gets remaining
            // and then total, for example 3 and 10.
            String remainingText = (session.isUnlimited()) ? getResources().getString(R.string.unlimited)
                    : getResources()
                    .getString(R.string.sessions_remaining_out_of_total,
                            session.getSessionsRemaining(),
                            session.getTotalSessions());
            // With no expiration date the text is cleared; otherwise the exp label and the
            // localized date are joined with a space.
            sessionExp.setText(session.getExpirationDateAsCalendar() == null ? "" : this.getContext().getString(R.string.exp) + " " + TimeUtils.LOCALIZED_CALENDAR_DATE_FORMAT.format(session.getExpirationDateAsCalendar().getTime()));
            sessionRemaining.setText(remainingText);
        }
    }

}
