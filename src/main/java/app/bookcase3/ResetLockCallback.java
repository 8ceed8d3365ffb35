package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import kotlin.jvm.internal.Lambda;
import app.fontcache.FontCacheHelper;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ResetLockCallback extends Lambda implements Function0 {
  public final MyContentItemsAdapter owner;
    public final int kind;
  public ResetLockCallback(MyContentItemsAdapter owner, int kind) {

    super(0);
    this.kind = kind;
    this.owner = owner;
  }

  @Override public final Object invoke() {
    // Any kind other than 0 only dismisses the loading helper.
    switch (kind) {
        default: {
            this.owner.getLoadingDialog().dismissDialog();
            return Unit.INSTANCE;
        }
        case 0: {
            MyContentItemsAdapter adapter = owner;
            // After the return from reading is handled (rating prompt, reading time), the extra
            // listener, the last open time and the selected book are reset.
            adapter.new ParentActivityObserver().onResume();
            FontCacheHelper.extraListener = null;
            adapter.setLastOpenTime(-1L);
            adapter.setSelectedBook(null);
            return Unit.INSTANCE;
        }
    }
  }
}
