/*
 * Inflates the bookcase login screen, hooks the login button to dispatcher code 4, and sizes and
 * offsets the login zone from the screen and the arguments.
 */
package app.bookcase3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caldenor.prisaria.R;

import app.digest.BaseFragment;
import app.tooltip.ClickDispatcher;
import app.util2.AppUtils;

public class BookcaseLoginFragment extends BaseFragment {
    public static final int initialTab = 0;

    public RelativeLayout loginZone;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookcase_login, container, false);
        ((Button) view.findViewById(R.id.btnLoginBookcase)).setOnClickListener(new ClickDispatcher(this, 4));
        this.loginZone = view.findViewById(R.id.rl_login_zone);
        // Without a context the layout is returned as inflated, with no width or offset change.
        if (this.context == null) {
            return view;
        }
        if (AppUtils.isLargeScreen(this.context)) {
            // On large screens the zone is fixed to 320 dp wide.
            this.loginZone.getLayoutParams().width = (int) AppUtils.dpToPx(this.context, 320.0f);
        }
        // Only the presence of the "tab" key counts; its value is ignored, and the zone is lifted
        // by 56 dp.
        if (getArguments() != null && getArguments().containsKey("tab")) {
            Context context = this.context;
            this.loginZone.setTranslationY(-AppUtils.dpToPx(context, 56.0f));
        }
        return view;
    }
}
