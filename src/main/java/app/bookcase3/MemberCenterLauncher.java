package app.bookcase3;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;

/**
 * Opens the member center screen from the bookcase adapter's context. The mode picks the branch,
 * but both branches do the same thing.
 */
public final class MemberCenterLauncher {
    public final int mode;
    public final BookcaseAdapter owner;

    public MemberCenterLauncher(BookcaseAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Every mode value starts the same activity, so the mode has no effect here.
     */
    public final void launch() {
        switch (mode) {
            case 0: {
                BookcaseAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = owner.context;
                context.startActivity(new Intent(context, PubuMemberCenterActivity.class));
                break;
            }
            default: {
                BookcaseAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = owner.context;
                context.startActivity(new Intent(context, PubuMemberCenterActivity.class));
                break;
            }
        }
    }
}
