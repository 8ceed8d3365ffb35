/*
 * Serializable title, summary and link strings that start empty instead of null.
 */
package digest;

import java.io.Serializable;

public final class DigestMeta implements Serializable {
    public String title = "";
    public String summary = "";
    public String link = "";
}
