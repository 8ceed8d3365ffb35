package lk;

/** Stands in for DanmakuFlameMaster's IDanmakus (not served): a collection of comments. */
public interface h_2 {
}
