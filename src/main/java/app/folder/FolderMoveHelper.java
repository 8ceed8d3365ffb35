package app.folder;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.List;

import database.LocalDatabase;

/** The local side of moving books out of a bookcase folder, once the server has taken them out of it. */
public final class FolderMoveHelper {
    private FolderMoveHelper() {
    }

    /** The books leave the folder (they show at the bookcase's root again); its other books stay. */
    public static void moveToFolder(String folderTitle, List<ElementDetail> books) {
        StringBuilder documentIds = new StringBuilder();
        StringBuilder productIds = new StringBuilder();
        for (ElementDetail stored : LocalDatabase.getFolderBooks(folderTitle)) {
            boolean moved = false;
            for (ElementDetail book : books) {
                moved |= stored.getDocumentId().equals(book.getDocumentId());
            }
            if (!moved) {
                documentIds.append(documentIds.length() == 0 ? "" : ",").append(stored.getDocumentId());
                productIds.append(productIds.length() == 0 ? "" : ",").append(stored.getProductId());
            }
        }
        LocalDatabase.database.updateRow(LocalDatabase.tableNames[10], new String[]{"documentId", "productId"},
                new String[]{documentIds.toString(), productIds.toString()}, "folderTitle=?", new String[]{folderTitle});
    }
}
