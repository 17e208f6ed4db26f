// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdActivity): the screen a full-screen ad is
// shown in. It shows the test ad of the session it was started for, reports it opened, reports a tap on
// its call to action as a click, and reports the close when it goes away.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {
    public static final String EXTRA_SESSION = "com.google.android.gms.ads.session";

    private static final Map<Integer, Session> SESSIONS = new HashMap<>();
    private static int nextKey = 1;

    private Session session;
    private boolean closed;

    /** What the activity shows and whom it tells. */
    public interface Session {
        String headline();

        String body();

        String callToAction();

        Drawable icon();

        void onOpened();

        void onClicked();

        void onClosed();
    }

    public static synchronized int register(Session session) {
        int key = nextKey++;
        SESSIONS.put(key, session);
        return key;
    }

    private static synchronized Session take(int key) {
        return SESSIONS.remove(key);
    }

    /**
     * Unlike the SDK's own ad screen, which renders the served creative, this stub builds a plain
     * layout from the session's fixed test fields. Each session can be taken only once, so a
     * recreated activity finds none and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = take(getIntent().getIntExtra(EXTRA_SESSION, 0));
        if (session == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Button close = new Button(this);
        close.setText("\u00D7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(session.icon());
        root.addView(icon, new LinearLayout.LayoutParams(120, 120));
        TextView headline = new TextView(this);
        headline.setText(session.headline());
        root.addView(headline);
        TextView body = new TextView(this);
        body.setText(session.body());
        root.addView(body);
        Button action = new Button(this);
        action.setText(session.callToAction());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.onClicked();
            }
        });
        root.addView(action);
        setContentView(root);
        session.onOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (session != null && !closed) {
            closed = true;
            session.onClosed();
        }
    }
}
