/*
 * Hosts PreviewFragment in preview_container and passes it the launching intent's extras as
 * arguments; it adds the fragment only on a first creation.
 */
package com.calroro.activities;

import android.os.Bundle;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.theme.redmagic8.computer.theme.R;

import ui.theme.PreviewFragment;

/**
 * Hosts PreviewFragment. The intent's extras become the fragment's arguments, so
 * action=apply_theme applies at once; applying opens LauncherGridActivity.
 */
public class PreviewThemeActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_preview_theme);
        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        // After a recreation the FragmentManager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            PreviewFragment fragment = new PreviewFragment();
            // A plain intent, like the one HomeActivity uses for the preview entry, has no extras,
            // so getExtras returns null here.
            Bundle extras = getIntent().getExtras();
            // PreviewFragment reads "action" from its arguments, so it always gets a bundle.
            fragment.setArguments(extras != null ? extras : new Bundle());
            // The commit runs asynchronously, so the fragment is attached after onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.preview_container, fragment).commit();
        }
    }
}
