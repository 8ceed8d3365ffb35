/*
 * Turns one regex MatchResult into an AudioElement, ClickEvent or ScriptBlock, each built from
 * capture group 1 and the whole matched text. The three shared instances differ only in
 * $r8$classId, which picks the type built in invoke.
 */
package app.epub.html;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

/**
 * 将正则匹配结果转换为对应的元素对象
 */
public final class ElementFactory extends Lambda implements Function1 {
    public static final ElementFactory AUDIO_MAPPER = new ElementFactory(1, 0);
    public static final ElementFactory CLICK_MAPPER = new ElementFactory(1, 1);
    public static final ElementFactory SCRIPT_MAPPER = new ElementFactory(1, 2);
    public final int $r8$classId;

    public ElementFactory(int arity, int classId) {
        super(arity);
        this.$r8$classId = classId;
    }

    public final Object invoke(Object object) {
        MatchResult match = (MatchResult)object;
        int classId = $r8$classId;
        // Calling getClass on a null match throws NullPointerException before any group is read.
        match.getClass();
        switch(classId) {
            case 0:
                // The pattern must define group 1. Otherwise get(1) throws
                // IndexOutOfBoundsException, because group values hold only the whole match at
                // index 0.
                return new AudioElement((String)match.getGroupValues().get(1), match.getValue());
            case 1:
                return new ClickEvent((String)match.getGroupValues().get(1), match.getValue());
            default:
                return new ScriptBlock((String)match.getGroupValues().get(1), match.getValue());
        }
    }
}
