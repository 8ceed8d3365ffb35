/*
 * Comment privacy levels; CommentView matches their names against getPrivateType().
 */
package com.caldenor.bookInfo;

import java.io.Serializable;

public enum CommentType implements Serializable {
    PRIVATE,
    ONLY_READER,
    PUBLIC
}
