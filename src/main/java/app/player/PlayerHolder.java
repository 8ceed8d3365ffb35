/*
 * Mutable holder for a player's index, position, view, listener and callback, with a BookItem
 * built once per holder from itself and the value 26.
 */
package app.player;

import com.example.pubushow.VideoShowView;

import tasks.BookItem;
import kotlin.jvm.functions.Function1;

public final class PlayerHolder {

    public int index;
    public int position;
    public VideoShowView videoView;
    public VideoShowCallback listener;
    public Function1 callback;
    public final BookItem updateTask;

    public PlayerHolder(){
        updateTask = new BookItem(this, 26) ;
    }
}
