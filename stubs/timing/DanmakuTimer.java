// Stands in for DanmakuFlameMaster's DanmakuTimer (not served by the registry): the comment view's
// clock, handed to DanmakuListener.onTimerUpdate; the app reads nothing from it.
package timing;

public class DanmakuTimer {
}
