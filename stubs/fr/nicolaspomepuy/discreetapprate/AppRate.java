package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the rate-prompt library (no registry here serves it). It counts the app's starts in
 * SharedPreferences and, when due, shows a bar with the given text over the activity's content.
 * A tap on the text opens the app's store page and ends the prompts; closing the bar puts the next
 * prompt off by the retry policy.
 */
public class AppRate {
    private static final String PREFS = "app_rate";
    private static final String STARTS = "starts";
    private static final String NEXT = "next";
    private static final String DISMISSALS = "dismissals";
    private static final String RATED = "rated";
    /** starts before the first prompt, and the first wait after a dismissal */
    private static final int FIRST_WAIT = 3;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean fromTop;
    private RetryPolicy retryPolicy = RetryPolicy.EXPONENTIAL;
    private String text;

    private AppRate(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public static AppRate with(Activity activity) {
        return new AppRate(activity);
    }

    public AppRate fromTop(boolean fromTop) {
        this.fromTop = fromTop;
        return this;
    }

    public AppRate retryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public AppRate text(String text) {
        this.text = text;
        return this;
    }

    /**
     * counts this start and shows the bar when it is due
     */
    public void checkAndShow() {
        int starts = prefs.getInt(STARTS, 0) + 1;
        prefs.edit().putInt(STARTS, starts).apply();
        if (!prefs.getBoolean(RATED, false) && starts >= prefs.getInt(NEXT, FIRST_WAIT)) {
            show(starts);
        }
    }

    private void show(final int starts) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.DKGRAY);

        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setPadding(24, 24, 24, 24);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(RATED, true).apply();
                content.removeView(bar);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView close = new TextView(activity);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dismissals = prefs.getInt(DISMISSALS, 0) + 1;
                prefs.edit().putInt(DISMISSALS, dismissals)
                        .putInt(NEXT, starts + retryPolicy.startsToWait(FIRST_WAIT, dismissals)).apply();
                content.removeView(bar);
            }
        });
        bar.addView(close);

        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, fromTop ? Gravity.TOP : Gravity.BOTTOM));
    }
}
