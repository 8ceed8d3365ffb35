/*
 * Brings the side menu's entries up to date each time the sliding menu opens, by handing the held
 * view holder to the presenter's setMenuStatus; the presenter decides what each entry shows.
 */
package listener;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.BaseMenuPresenter;
import com.caldenor.base.MenuViewHolder;
import com.caldenor.view.slidingmenu.SlidingMenu;

/** Kind 3: when the side menu opens, its entries are brought up to date. */
public final class SlideOnOpenListener implements SlidingMenu.OnOpenListener {
    public final BaseGlobalActivity activity;
    public final MenuViewHolder menuViews;
    public final BaseMenuPresenter menuSettings;
    public final int kind;

    public SlideOnOpenListener(BaseGlobalActivity activity, MenuViewHolder menuViews, BaseMenuPresenter menuSettings, int kind) {
        this.activity = activity;
        this.menuViews = menuViews;
        this.menuSettings = menuSettings;
        this.kind = kind;
    }

    @Override
    public void onOpen() {
        // This runs on every open rather than once, so the entries follow settings changed while
        // the menu was shut.
        this.menuSettings.setMenuStatus(this.menuViews);
    }
}
