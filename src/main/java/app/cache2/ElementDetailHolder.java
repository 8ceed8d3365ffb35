/*
 * Keeps one mutable list per instance whose element kind is up to the caller: key=value strings
 * from addParam, ElementDetail objects for addOrReplace, removeFolders, containsProduct and
 * recycleAll, or ClassHandler pairs for findHandler. Each reader casts every element it visits, so
 * one instance must hold only one kind. A shared instance comes from getInstance, built lazily in
 * mode 2 with its own list. Only findHandler synchronizes, so callers sharing a list must order
 * their own access.
 */
package app.cache2;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.Iterator;

import app.bookcase.model.BookcaseFolder;
import app.options.SizedFileEncoder;
import app.support.BookFileManager;

// Holds a list whose contents depend on the mode: handler entries, key=value parameters or element details.
public final class ElementDetailHolder {
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static ElementDetailHolder instance;
    public final int mode;
    public ArrayList details;

    public ElementDetailHolder(int mode) {
        this.mode = mode;
        // Mode 1 and unknown modes get an empty list here; mode 2 leaves details null until a
        // caller assigns it, as getInstance does, and until then only clear and addOrReplace
        // tolerate it.
        switch (mode) {
            case 1:
                this.details = new ArrayList();
                break;
            case 2:
                break;
            default:
                this.details = new ArrayList();
                break;
        }
    }

    public static ElementDetailHolder getInstance() {
        if (instance == null) {
            ElementDetailHolder holder = new ElementDetailHolder(2);
            holder.details = new ArrayList();
            instance = holder;
        }
        return instance;
    }

    /**
     * Key "size" and value 20 give the entry "size=20"; a repeated key adds another entry rather
     * than replacing the old one.
     */
    public void addParam(Object value, String key) {
        details.add(key + "=" + value);
    }

    // Removes the detail if one with the same element id is held, otherwise adds it.
    public void addOrReplace(ElementDetail detail) {
        // A mode-2 holder built without a list ignores the call.
        if (details == null) {
            return;
        }
        if (!details.isEmpty()) {
            // Details with a null id never match anything, so they are always appended, even
            // repeatedly.
            for (int i = 0; i < details.size(); i++) {
                ElementDetail existing = (ElementDetail) details.get(i);
                if (existing.getElementId() != null && detail.getElementId() != null && existing.getElementId().equals(detail.getElementId())) {
                    details.remove(i);
                    return;
                }
            }
        }
        details.add(detail);
    }

    public void removeFolders(ArrayList allMatches, ArrayList folders) {
        // Shortcut: when the match count minus the folder count equals the current list size, the
        // list is simply emptied; for example 10 matches, 3 folders and 7 held details leave an
        // empty list.
        if (allMatches.size() - folders.size() == details.size()) {
            details.clear();
            return;
        }
        details.clear();
        // Otherwise the list is rebuilt from allMatches, then for each folder the first folder
        // element titled with that folder's path is removed; remove(Object) drops the first equal
        // element.
        details.addAll(allMatches);
        Iterator folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            BookcaseFolder folder = (BookcaseFolder) folderIterator.next();
            Iterator detailIterator = allMatches.iterator();
            while (detailIterator.hasNext()) {
                ElementDetail candidate = (ElementDetail) detailIterator.next();
                if (folder.path.equals(candidate.getTitle()) && candidate.isFolder()) {
                    details.remove(candidate);
                    break;
                }
            }
        }
    }

    public void clear() {
        if (details != null) {
            details.clear();
        }
    }

    /**
     * Asks BookFileManager to delete the files of each held detail; the list itself is left
     * unchanged.
     */
    public void recycleAll() {
        for (int i = 0; i < details.size(); i++) {
            BookFileManager.deleteBookFiles((ElementDetail) details.get(i));
        }
    }

    /**
     * Scans in insertion order and returns the handler of the first entry whose type is key or a
     * supertype of it, so a broad type added earlier shadows narrower later ones; null when none
     * matches.
     */
    public synchronized SizedFileEncoder findHandler(Class key) {
        int size = details.size();
        for (int i = 0; i < size; i++) {
            ClassHandler ch = (ClassHandler) details.get(i);
            if (ch.type.isAssignableFrom(key)) {
                return ch.handler;
            }
        }
        return null;
    }

    /**
     * True as soon as any held detail has the same product id, compared with ==; an empty list
     * gives false.
     */
    public boolean containsProduct(ElementDetail detail) {
        for (int i = 0; i < details.size(); i++) {
            if (((ElementDetail) details.get(i)).getProductId() == detail.getProductId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Mode 1 prints the list contents; every other mode falls back to the default Object text.
        switch (mode) {
            case 1:
                return details.toString();
            default:
                return super.toString();
        }
    }
}
