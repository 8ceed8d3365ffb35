/*
 * A one-argument Kotlin function object whose behaviour is chosen by action. Action 0 takes a list
 * and, when the list is non-empty, hands it with the member-center activity's presenter to a
 * TaskRunnable on a new single-thread executor. Every other action casts the argument to Boolean
 * and finishes the stored activity. Action 0 casts the stored activity to the member-center type,
 * so it must be built through the first constructor.
 */
package app.account;

import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;

import app.membercenter.TaskRunnable;

import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MemberCenterCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int action;
    public final android.app.Activity activity;

    public MemberCenterCallback(PubuMemberCenterActivity pubuMemberCenterActivity, int action) {
        // Arity 1 matches Function1.
        super(1);
        this.action = action;
        this.activity = pubuMemberCenterActivity;
    }

    public MemberCenterCallback(com.caldenor.prisaria.MemberCenterActivity memberCenterActivity, int action) {
        super(1);
        this.action = action;
        this.activity = memberCenterActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        switch (this.action) {
            case 0:
                // A null or empty list does nothing, and Unit is still returned.
                ArrayList arrayList = (ArrayList) obj;
                if (arrayList != null && !arrayList.isEmpty()) {
                    PubuMemberCenterActivity pubuMemberCenterActivity = (PubuMemberCenterActivity) this.activity;
                    MultiTaskHelper multiTaskHelper = pubuMemberCenterActivity.presenter;
                    // The presenter is late-initialised; reading it before it is set throws
                    // UninitializedPropertyAccessException.
                    if (multiTaskHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    StringBuilder sb = new StringBuilder();
                    if (arrayList.isEmpty()) {
                        ((PubuMemberCenterActivity) multiTaskHelper.view).showSubscribeChannel(null);
                    }
                    // shutdown() lets the submitted task run and then ends the thread; invoke
                    // returns without waiting for it.
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    newSingleThreadExecutor.submit(new TaskRunnable(arrayList, multiTaskHelper, sb, 0));
                    newSingleThreadExecutor.shutdown();
                    String builderText = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(builderText, "builder.toString()");
                }
                return Unit.INSTANCE;
            // The cast throws ClassCastException for a non-Boolean argument, and unboxing throws
            // NullPointerException for null; the value itself is ignored.
            case 1:
                ((Boolean) obj).booleanValue();
                this.activity.finish();
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                this.activity.finish();
                return Unit.INSTANCE;
        }
    }
}
