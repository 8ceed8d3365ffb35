/*
 * Wraps one of two fragment actions as a no-argument Kotlin function, picked by the int given at
 * construction. A value of 0 refreshes the fragment's notice icons. Any other value cancels
 * editing, opens the folder-creation dialog for the current content type and exits edit mode, as
 * FolderSettingListener.noFolder does. Both paths return Unit.
 */
package app.bookcase;

import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;

import kotlin.Unit;

import app.bookdetail.ui.FolderManager;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class MyPubuContentAction extends Lambda<Unit> implements Function0<Unit> {
    public final int switching_field;
    public final MyPubuContentFragment fragment;

    public MyPubuContentAction(MyPubuContentFragment myPubuContentFragment, int i) {
        // The Lambda super argument is the function's arity, which is zero because invoke takes no
        // parameters.
        super(0);
        this.switching_field = i;
        this.fragment = myPubuContentFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.switching_field) {
            case 0:
                this.fragment.updateNoticeIcons();
                return Unit.INSTANCE;
            default:
                MyPubuContentFragment myPubuContentFragment = this.fragment;
                myPubuContentFragment.cancelEditing();
                FolderManager.getInstance().showCreateDialog(myPubuContentFragment.getCurrentContentType(), myPubuContentFragment.getActivity(), new TaggedDispatcher(myPubuContentFragment, 0));
                myPubuContentFragment.exitEditMode(true);
                return Unit.INSTANCE;
        }
    }
}
