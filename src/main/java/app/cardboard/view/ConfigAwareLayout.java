/*
 * FrameLayout that keeps a copy of the last screen configuration it acted on. On attach and on
 * every configuration change it compares the new configuration with that copy, and calls c on its
 * b_2 host only when screen density or orientation differ.
 */
package app.cardboard.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.google.vr.cardboard.b_2;

public final class ConfigAwareLayout extends FrameLayout {
    public Configuration configuration;
    public final b_2 renderer;

    public ConfigAwareLayout(b_2 VrHost, Context context) {
        super(context);
        this.renderer = VrHost;
        // Copied so that later changes to the context's configuration object cannot alter the
        // baseline.
        this.configuration = new Configuration(context.getResources().getConfiguration());
    }

    // Reacts only to screen density (4096) or orientation (128) changes.
    public final void applyConfiguration(Configuration configuration) {
        int diff = configuration.diff(this.configuration);
        if ((diff & 4096) != 0 || (diff & 128) != 0) {
            // The baseline is updated before the callback, so a repeat of the same configuration
            // triggers nothing.
            this.configuration = new Configuration(configuration);
            b_2 VrHost = this.renderer;
            VrHost.c(VrHost.t);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyConfiguration(this.renderer.a.getResources().getConfiguration());
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyConfiguration(configuration);
    }
}
