/*
 * Opens the member-center screen from the adapter's context; both mode branches start the same
 * PubuMemberCenterActivity intent, so the mode value does not change the result.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;

public final class MemberCenterLauncher {
    public final int mode;
    public final MyContentItemsAdapter owner;

    public MemberCenterLauncher(MyContentItemsAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The class implements no listener interface, so callers invoke launch directly.
     */
    public final void launch() {
        switch (mode) {
            case 0: {
                MyContentItemsAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = owner.getContext();
                context.startActivity(new Intent(context, PubuMemberCenterActivity.class));
                break;
            }
            default: {
                MyContentItemsAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = owner.getContext();
                context.startActivity(new Intent(context, PubuMemberCenterActivity.class));
                break;
            }
        }
    }
}
