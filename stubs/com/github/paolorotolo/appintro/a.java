/*
 * Stand-in for the intro-slides library that AppIntroActivity extends, which no registry here
 * serves: written from that caller. It shows one slide at a time with a button that moves to the
 * next slide and, on the last one, reads Done and calls d(slide); a Skip button calls b(slide).
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.a.t;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class a extends AppCompatActivity {
    private final ArrayList<t> slides = new ArrayList<>();
    private int current = -1;
    private FrameLayout slideFrame;
    private Button skipButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideFrame = new FrameLayout(this);
        slideFrame.setId(View.generateViewId());
        root.addView(slideFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> b(slides.get(current)));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> next());
        buttons.addView(skipButton);
        buttons.addView(nextButton);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (current < 0 && !slides.isEmpty()) {
            show(0);
        }
    }

    private void next() {
        if (current < slides.size() - 1) {
            show(current + 1);
        } else {
            d(slides.get(current));
        }
    }

    private void show(int index) {
        t old = current < 0 ? null : slides.get(current);
        current = index;
        getSupportFragmentManager().beginTransaction().replace(slideFrame.getId(), slides.get(index)).commitNow();
        nextButton.setText(index == slides.size() - 1 ? "Done" : "Next");
        a(old, slides.get(index));
    }

    public void c(t slide) {
        slides.add(slide);
    }

    public void a(t oldFragment, t newFragment) {
    }

    public void b(t fragment) {
    }

    public void d(t fragment) {
    }

    public void d(boolean showSkip) {
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
    }

    public void r() {
    }

    public void b(int value) {
    }

    public void b(boolean value) {
    }

    public ActionBarHider g() {
        return new ActionBarHider();
    }

    public class ActionBarHider {
        public void b() {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
    }
}
