/*
 * Loads an article's decrypted content from a cache file or URL and stores a raw and a normalized
 * copy on the fragment. It then parses the content as XML and turns each direct child of the first
 * body element into display items in the fragment's list. Item type and section title are written
 * into fragment fields before each addItem call, and each tag branch overwrites them. A head item
 * always starts the list. Book cards make a synchronous price request inside run, and a refresh is
 * posted to the UI thread at the end. Any exception ends the run with a report and no refresh.
 */
package app.digest;

import android.content.Context;

import app.analytics2.DeviceUtils;
import app.bookcase.model.DigestHeaderItem;
import app.bookcase2.DecryptedContentLoader;
import kotlin.Pair;
import app.log.DebugUtils;
import app.network.api.ApiService;

import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleLocationsBean;
import com.caldenor.network.beans.DigestBookCardBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All parsed state is written into the renderer fragment through its static helpers rather than
 * returned.
 */
public final class DigestParseTask implements Runnable {
    public final String articleId;
    public final String url;
    public final int sourceType;
    /**
     * The fragment that receives the content strings, the item list and the current item, and
     * whose activity receives the refresh.
     */
    public final DigestContentFragment renderer;
    /**
     * Holds the loaded content string once run has loaded it.
     */
    public String digestContent;
    public final Context context;

    /**
     * Only stores its inputs; nothing is loaded until run is called.
     */
    public DigestParseTask(DigestContentFragment renderer, Context context, String articleId, String url, int sourceType) {
        this.renderer = renderer;
        this.context = context;
        this.articleId = articleId;
        this.url = url;
        this.sourceType = sourceType;
    }

    @Override
    public void run() {
        // The cache file is named after the article, so articleId "42" gives "<cacheDir>/42.xml".
        String cachePath = context.getCacheDir() + File.separator + articleId + ".xml";
        // The loader gets the cache path, the article id, the fragment's API key and the source
        // URL.
        String string = DecryptedContentLoader.loadDecryptedContent(cachePath, articleId, DigestContentFragment.getApiKey(renderer), url);
        digestContent = string;

        try {
            // With no content, a device workaround is applied under the "digestContent" tag and
            // the run ends with no list and no refresh.
            if (digestContent == null) {
                DebugUtils.applyDeviceWorkaround("digestContent");
                return;
            }

            // The content is non-null here, so the raw copy is the loaded string unchanged.
            DigestContentFragment.setRawContent(renderer, digestContent == null ? "" : digestContent);

            // The normalized HTML form is stored separately from the raw string.
            DigestContentFragment.setFileContent(renderer, DigestContentFragment.normalizeHtml(digestContent));

            // The DOM is built from the loaded content. If there is no body element, item(0)
            // is null and the catch below ends the run without a refresh.
            Document xmldoc = DeviceUtils.parseXml(digestContent);
            NodeList listnodes = xmldoc.getElementsByTagName("body");
            Node bodyNode = listnodes.item(0);
            // Only direct children of body are walked; each branch below reaches at most two
            // levels deeper.
            NodeList contentlist = bodyNode.getChildNodes();
            /*
                Add head item
             */
            int iter=0;
            // A new list is created on every run, so running again replaces earlier items instead
            // of adding to them.
            DigestContentFragment.setItemList(renderer, new ArrayList<>());
            DigestContentFragment.setCurrentItem(renderer, new DigestHeaderItem());
            // The head item is marked as both head and H, and it is added before any body content,
            // so it is always at index 0.
            renderer.currentItem.markAsHead();
            renderer.currentItem.markAsH();
            DigestContentFragment.getItemList(renderer).add(renderer.currentItem);

            for (iter = 0; iter < contentlist.getLength(); iter++) {
                // The node name picks the branch; branches then overwrite the item type with
                // prefixed names such as "video_src".
                DigestContentFragment.setItemType(renderer, contentlist.item(iter).getNodeName());
                if (DigestContentFragment.getItemType(renderer).equals("img")) {
                    // For an img, the value of the first attribute in the DOM attribute map
                    // becomes the section title.
                    DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getAttributes().item(0).getNodeValue());
                    DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                } else if (DigestContentFragment.getItemType(renderer).equals("video")) {
                    // A video's first child is checked. Each of its attributes becomes an item of
                    // type "video_" plus the attribute name, with the attribute value as title.
                    // For example, src="a.mp4" type="video/mp4" yields a single "video_src" item,
                    // because "video_type" is skipped.
                    if (contentlist.item(iter).getChildNodes().item(0).getAttributes().getLength() > 0) {
                        for (int i = 0; i < contentlist.item(iter).getChildNodes().item(0).getAttributes().getLength(); i++) {
                            DigestContentFragment.setItemType(renderer, "video_" + contentlist.item(iter).getChildNodes().item(0).getAttributes().item(i).getNodeName());
                            DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getAttributes().item(i).getNodeValue());
                            if (!DigestContentFragment.getItemType(renderer).equals("video_type")) {
                                DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                            }
                        }
                    } else {
                        // With no attributes, the first child's text becomes the title, and the
                        // item type stays "video".
                        DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getTextContent());
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                    }
                } else if (DigestContentFragment.getItemType(renderer).equals("audio")) {
                    // Same as video, but the prefix has no underscore and no attribute is skipped,
                    // so src gives "audiosrc".
                    if (contentlist.item(iter).getChildNodes().item(0).getAttributes().getLength() > 0) {
                        for (int i = 0; i < contentlist.item(iter).getChildNodes().item(0).getAttributes().getLength(); i++) {
                            DigestContentFragment.setItemType(renderer, "audio" + contentlist.item(iter).getChildNodes().item(0).getAttributes().item(i).getNodeName());
                            DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getAttributes().item(i).getNodeValue());
                            DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                        }
                    } else {
                        DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getTextContent());
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                    }
                } else if (DigestContentFragment.getItemType(renderer).equals("ol")) {
                    // olCount numbers only entries with at most one child node, so three plain
                    // entries "a","b","c" become "1.a", "2.b", "3.c".
                    int olCount = 1;
                    for (int i = 0; i < contentlist.item(iter).getChildNodes().getLength(); i++) {
                        // Entries with more than one child node give one "ul_"-typed item per
                        // grandchild, and the counter does not advance for them.
                        if (contentlist.item(iter).getChildNodes().item(i).getChildNodes().getLength() > 1) {
                            for (int j = 0; j < contentlist.item(iter).getChildNodes().item(i).getChildNodes().getLength(); j++) {
                                DigestContentFragment.setItemType(renderer, "ul_" + contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getNodeName());
                                DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getTextContent());
                                DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                            }
                        } else {
                            DigestContentFragment.setItemType(renderer, contentlist.item(iter).getChildNodes().item(i).getNodeName());
                            DigestContentFragment.setSectionTitle(renderer, olCount + "." + contentlist.item(iter).getChildNodes().item(i).getTextContent());
                            // The boolean argument is true only for the entry at index 0; if that
                            // entry has several children, no numbered item gets true.
                            if (i == 0) {
                                DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, true, DigestContentFragment.getItemList(renderer), null);
                            } else {
                                DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                            }
                            olCount++;
                        }
                    }
                } else if (DigestContentFragment.getItemType(renderer).equals("ul")) {
                    for (int i = 0; i < contentlist.item(iter).getChildNodes().getLength(); i++) {
                        // Each ul entry becomes a single item, with a fresh pair list and title
                        // for every entry.
                        ArrayList<Pair> items = new ArrayList<>();
                        String title = "";
                        for (int j = 0; j < contentlist.item(iter).getChildNodes().item(i).getChildNodes().getLength(); j++) {
                            // The item type ends as "ul_" plus the last grandchild's name. An
                            // entry with no children keeps the previous item type and has an empty
                            // title.
                            DigestContentFragment.setItemType(renderer, "ul_" + contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getNodeName());
                            // The title joins the text of all grandchildren, so "Read " followed
                            // by a link "here" gives "Read here".
                            title += contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getTextContent();
                            // Each grandchild with attributes adds a pair of its text and its
                            // first attribute's value, for example ("here", the link target).
                            if (contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).hasAttributes()) {
                                String attributesname = contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getTextContent();
                                String attributesnameval = contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getAttributes().item(0).getNodeValue();
                                items.add(new Pair(attributesname, attributesnameval));
                            }
                        }

                        // Entries go through addSectionItem with the pair list, not through
                        // addItem.
                        DigestContentFragment.addSectionItem(renderer, DigestContentFragment.getItemType(renderer), title, items, false, DigestContentFragment.getItemList(renderer));
                    }
                } else if (DigestContentFragment.getItemType(renderer).equals("blockquote")) {
                    // A blockquote with exactly one child becomes one item of type "block_" plus
                    // that child's name, passed with the flag set to true.
                    if (contentlist.item(iter).getChildNodes().getLength() == 1) {
                        if (contentlist.item(iter).getChildNodes().item(0).hasChildNodes()) {
                            DigestContentFragment.setItemType(renderer, "block_" + contentlist.item(iter).getChildNodes().item(0).getNodeName());
                            // When that child has children, only its first child's text becomes
                            // the title, so later inline parts are dropped.
                            DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getChildNodes().item(0).getTextContent());
                        } else {
                            DigestContentFragment.setItemType(renderer, "block_" + contentlist.item(iter).getChildNodes().item(0).getNodeName());
                            DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getTextContent());
                        }
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, true, DigestContentFragment.getItemList(renderer), null);
                    } else {
                        // With several children, each grandchild becomes its own item, and only
                        // the grandchildren of the first child are flagged true.
                        for (int i = 0; i < contentlist.item(iter).getChildNodes().getLength(); i++) {
                            for (int j = 0; j < contentlist.item(iter).getChildNodes().item(i).getChildNodes().getLength(); j++) {
                                DigestContentFragment.setItemType(renderer, "block_" + contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getNodeName());
                                DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getTextContent());
                                if (i == 0) {
                                    DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, true, DigestContentFragment.getItemList(renderer), null);
                                } else {
                                    DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                                }
                            }
                        }
                    }
                } else if (DigestContentFragment.getItemType(renderer).equals("aside")) {
                    // An aside with several children emits one item per grandchild, typed by its
                    // parent child's name.
                    if (contentlist.item(iter).getChildNodes().getLength() > 1) {
                        for (int i = 0; i < contentlist.item(iter).getChildNodes().getLength(); i++) {
                            for (int j = 0; j < contentlist.item(iter).getChildNodes().item(i).getChildNodes().getLength(); j++) {
                                DigestContentFragment.setItemType(renderer, "aside_" + contentlist.item(iter).getChildNodes().item(i).getNodeName());
                                DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(j).getTextContent());
                                if (contentlist.item(iter).getChildNodes().getLength() > 1) {
                                    // The first child's items are flagged true. The last child's
                                    // items are retyped "aside_last_". For example, three p
                                    // children give aside_p (true), aside_p and aside_last_p.
                                    if (i == 0) {
                                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, true, DigestContentFragment.getItemList(renderer), null);
                                    } else if (i == contentlist.item(iter).getChildNodes().getLength() - 1) {
                                        DigestContentFragment.setItemType(renderer, "aside_last_" + contentlist.item(iter).getChildNodes().item(i).getNodeName());
                                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                                    } else {
                                        DigestContentFragment.setItemType(renderer, "aside_" + contentlist.item(iter).getChildNodes().item(i).getNodeName());
                                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                                    }
                                } else {
                                    DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                                }
                            }
                        }
                    } else {
                        // With exactly one child, that child's text becomes a single item flagged
                        // true.
                        DigestContentFragment.setItemType(renderer, "aside_" + contentlist.item(iter).getChildNodes().item(0).getNodeName());
                        DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getTextContent());
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, true, DigestContentFragment.getItemList(renderer), null);
                    }
                } else if (DigestContentFragment.getItemType(renderer).equals("footer")) {
                    // A footer's title is its first child's node value, which is text for a text
                    // node but null for an element under DOM rules.
                    DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getChildNodes().item(0).getNodeValue());
                    DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                } else if (DigestContentFragment.getItemType(renderer).equals("bookcard")) {
                    // The bookcard's first attribute value is both the section title and the input
                    // for parseBookCard.
                    DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getAttributes().item(0).getNodeValue());

                    DigestBookCardBean digestBookCardBean = DigestContentFragment.getDigestManager(renderer).parseBookCard(DigestContentFragment.getSectionTitle(renderer));

                    StringBuilder booksLongIds = new StringBuilder();
                    Iterator<DigestBookCardBean.DigestBookCardDetail> iterator = digestBookCardBean.getData().iterator();
                    // count starts at 1 and a comma is added only before the last id, so ids a, b
                    // and c give "a,b,c".
                    int count = 1;
                    while (iterator.hasNext()) {
                        booksLongIds.append(iterator.next().getId());
                        if (count != digestBookCardBean.getData().size()) {
                            booksLongIds.append(",");
                            count++;
                        }
                    }

                    // The joined ids are split back into an array for a blocking price request on
                    // this thread.
                    Result result = ApiService.getInstanceOfType11().getBookPrices(booksLongIds.toString().split(","));
                    // A failed call or a null result bean still adds the card, only without price
                    // data.
                    if (!result.isSuccess() || result.getResultBean() == null) {
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);

                    } else {
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), result);
                    }
                }
                else if (DigestContentFragment.getItemType(renderer).equals("#text")) {
                    // Bare text directly under body is not displayed; it is only reported.
                    DebugUtils.uploadInBackground(context, "digest", "xmk has paragraph without tag");
                } else {
                    // Any other tag with several children gets a pair list along with its full
                    // text as the title.
                    if (contentlist.item(iter).getChildNodes().getLength() > 1) {
                        ArrayList<Pair> items = new ArrayList<>();
                        for (int i = 0; i < contentlist.item(iter).getChildNodes().getLength(); i++) {
                            if (contentlist.item(iter).getChildNodes().item(i).hasChildNodes()) {
                                // A child with children and attributes adds (first attribute name,
                                // value), then ("p", first grandchild's node value).
                                if (contentlist.item(iter).getChildNodes().item(i).getAttributes().getLength() != 0) {
                                    String attributesname = contentlist.item(iter).getChildNodes().item(i).getAttributes().item(0).getNodeName();
                                    String attributesnameval = contentlist.item(iter).getChildNodes().item(i).getAttributes().item(0).getNodeValue();
                                    items.add(new Pair(attributesname, attributesnameval));

                                    if (contentlist.item(iter).getChildNodes().item(i).hasChildNodes()) {
                                        String child = contentlist.item(iter).getChildNodes().item(i).getChildNodes().item(0).getNodeValue();
                                        items.add(new Pair("p", child));
                                    }
                                } else {
                                    // A child with children but no attributes adds its own node
                                    // value, which is null for an element under DOM rules.
                                    String child = contentlist.item(iter).getChildNodes().item(i).getNodeValue();
                                    items.add(new Pair("p", child));
                                }
                            } else {
                                // Leaf children such as text nodes add their text as a "p" pair.
                                String child = contentlist.item(iter).getChildNodes().item(i).getNodeValue();
                                items.add(new Pair("p", child));
                            }
                        }
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), contentlist.item(iter).getTextContent(), items, false, DigestContentFragment.getItemList(renderer), null);
                    } else if (contentlist.item(iter).getChildNodes().getLength() != 0) {
                        // For a single child with attributes, the first attribute's value is
                        // always stored under the key "href", whatever that attribute is called.
                        if (contentlist.item(iter).getChildNodes().item(0).hasAttributes()) {
                            ArrayList<Pair> items = new ArrayList<>();
                            String attributesnameval = contentlist.item(iter).getChildNodes().item(0).getAttributes().item(0).getNodeValue();
                            items.add(new Pair("href", attributesnameval));

                            if (contentlist.item(iter).getChildNodes().item(0).hasChildNodes()) {
                                // Its inner text comes from the first grandchild's node value.
                                String child = contentlist.item(iter).getChildNodes().item(0).getChildNodes().item(0).getNodeValue();
                                items.add(new Pair("p", child));
                            }

                            DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getTextContent());
                            DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), items, false, DigestContentFragment.getItemList(renderer), null);
                        } else {
                            DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getTextContent());
                            DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                        }
                    } else {
                        // An element with no children has empty text content, so it is added with
                        // an empty title.
                        DigestContentFragment.setSectionTitle(renderer, contentlist.item(iter).getTextContent());
                        DigestContentFragment.addItem(renderer, DigestContentFragment.getItemType(renderer), DigestContentFragment.getSectionTitle(renderer), null, false, DigestContentFragment.getItemList(renderer), null);
                    }
                }
            }

            // Location items are added after all body items, and only when at least one location
            // exists.
            final DigestArticleLocationsBean[] beans = renderer.locationBeans;
            if (beans != null && beans.length > 0) {
                DigestContentFragment.addLocations(renderer, beans);
            }

            // Force refresh on UI thread
            // Verify if activity is still attached before running
            if (renderer.getActivity() == null) return;
            // The refresh task receives this task object.
            renderer.getActivity().runOnUiThread(new DigestRefreshTask(this));
        } catch (Exception ex) {
            // Parse errors, missing nodes and network failures all end up here. Items already
            // added stay in the list, but no refresh is posted.
            DebugUtils.uploadInBackground(context, "user", "startDownloadFileTask " + ex.toString());
            ex.printStackTrace();
        }
    }
}
