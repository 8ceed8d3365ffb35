/*
 * Overrides c() so that each call returns a new mk.f_2 built with 0.
 */
package app.player;

public final class DanmakuContextProvider extends ok.a_2 {

    @Override
    public final mk.f_2 c() {
        return new mk.f_2(0);
    }
}
