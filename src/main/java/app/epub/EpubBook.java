/*
 * Loads an unpacked EPUB from a folder under the app's temp directory and reads its package
 * metadata in the constructor. META-INF/container.xml is parsed to find the OPF path and its
 * folder. The OPF is then parsed again, separately, for the manifest, the spine, the
 * page-progression direction, the language and the rendition settings. Each step opens and parses
 * its own stream and catches its own errors, so one failure leaves only that field at its empty or
 * UNKNOW default. The steps must run in this order because later ones read opfPath and opfDirPath.
 * At the end, a shared holder's collections are cleared and the book folder is scanned.
 */
package app.epub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.log.DebugUtils;
import app.epub.html.BookLayout;
import app.epub.html.OrientationLock;
import app.epub.html.ScreenOrientation;
import kotlin.jvm.internal.Intrinsics;
import app.prisaria.storage.AppConstants;
import kotlin.text.StringsKt;
import app.support.MultiPurposeHolder;
import app.util5.AppUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class EpubBook implements Serializable {
    public BookLayout layout;
    public ScreenOrientation orientation;
    public OrientationLock spread;
    public final String language;
    /**
     * Maps each manifest id to a map with id, decoded href, mediaType and properties keys.
     */
    public final HashMap manifestItems;
    public final String opfDirPath;
    public final String opfPath;
    public final String pageDirection;
    public final String rootPath;
    /**
     * Spine entries in document order, each a map with idref and properties. This order is the
     * reading order.
     */
    public final ArrayList spineItems;
    public final String stylePath;

    public EpubBook(String epubFolder) {
        Intrinsics.checkNotNullParameter(epubFolder, "epubFolder");
        // epubFolder is appended directly to the temp directory, so it carries any separator it
        // needs.
        this.rootPath = (AppConstants.tempDir + epubFolder);
        String containerPath = (this.rootPath + "/META-INF/container.xml");
        String rootFile = "";
        if (new java.io.File(containerPath).exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(containerPath)) {
                DebugUtils.trace();
                Element documentElement = newDocumentBuilder().parse(fileInputStream).getDocumentElement();
                if (documentElement != null) {
                    NodeList elementsByTagName = documentElement.getElementsByTagName("rootfile");
                    if (elementsByTagName != null) {
                        // Only the first rootfile is used. The loop breaks after reading it.
                        for (int i = 0; i < elementsByTagName.getLength(); i++) {
                            rootFile = ((Element) elementsByTagName.item(i)).getAttribute("full-path");
                            break;
                        }
                        fileInputStream.close();
                    } else {
                        rootFile = "";
                    }
                } else {
                    rootFile = "";
                }
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (ParserConfigurationException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else {
            rootFile = "";
        }
        // With no container or rootfile, rootFile stays empty and opfPath becomes the root folder
        // plus "/". Reads of the OPF below then fail inside their catch blocks.
        String opfPath = this.rootPath + "/" + rootFile;
        Intrinsics.checkNotNullExpressionValue(opfPath, "mParser.getOPFPath(fakeEPubFilePath)");
        this.opfPath = opfPath;
        String rootDir = this.rootPath;
        String opfDir;
        try {
            String path = rootDir + "/META-INF/container.xml";
            String opfEntry = "";
            File file = new File(path);
            if (file.exists()) {
                try (FileInputStream fileInputStream2 = new FileInputStream(path)) {
                    DebugUtils.trace();
                    Element documentElement2 = newDocumentBuilder().parse(fileInputStream2).getDocumentElement();
                    NodeList elementsByTagName2 = documentElement2.getElementsByTagName("rootfile");
                    for (int i2 = 0; i2 < elementsByTagName2.getLength(); i2++) {
                        opfEntry = ((Element) elementsByTagName2.item(i2)).getAttribute("full-path");
                        break;
                    }
                    fileInputStream2.close();
                } catch (SAXException e5) {
                    e5.printStackTrace();
                } catch (IOException e6) {
                    e6.printStackTrace();
                } catch (ParserConfigurationException e7) {
                    e7.printStackTrace();
                }
            }
            // Keeps the full-path up to and including its last slash. For example,
            // "OEBPS/content.opf" gives "OEBPS/", and "content.opf" gives "".
            if (opfEntry.contains("/")) {
                opfDir = opfEntry.substring(0, opfEntry.lastIndexOf("/") + 1);
            } else {
                opfDir = "";
            }
        } catch (Exception e8) {
            e8.printStackTrace();
            opfDir = "";
        }
        Intrinsics.checkNotNullExpressionValue(opfDir, "mParser.getOPFPathTOP(fakeEPubFilePath)");
        this.opfDirPath = opfDir;
        HashMap hashMap = new HashMap();
        DebugUtils.trace();
        if (this.opfPath != null) {
            File file2 = new File(this.opfPath);
            if (file2.exists()) {
                try (FileInputStream fileInputStream3 = new FileInputStream(this.opfPath)) {
                    file2.getAbsolutePath();
                    DebugUtils.trace();
                    Element documentElement3 = newDocumentBuilder().parse(fileInputStream3).getDocumentElement();
                    NodeList elementsByTagName3 = documentElement3.getElementsByTagName("item");
                    // The default factory is not namespace-aware, so prefixed OPF files are
                    // matched by the literal tag name "opf:item".
                    if (elementsByTagName3 == null || elementsByTagName3.getLength() == 0) {
                        elementsByTagName3 = documentElement3.getElementsByTagName("opf:item");
                    }
                    for (int i3 = 0; i3 < elementsByTagName3.getLength(); i3++) {
                        Element element = (Element) elementsByTagName3.item(i3);
                        // DOM getAttribute returns "" for a missing attribute, so every map value
                        // is a string, never null.
                        String attribute = element.getAttribute("id");
                        String attribute2 = element.getAttribute("href");
                        String attribute3 = element.getAttribute("media-type");
                        String attribute4 = element.getAttribute("properties");
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("id", attribute);
                        hashMap2.put("href", decodeHref(attribute2));
                        hashMap2.put("mediaType", attribute3);
                        hashMap2.put("properties", attribute4);
                        // A repeated id replaces the earlier entry, so the last manifest item with
                        // that id wins.
                        hashMap.put(attribute, hashMap2);
                    }
                    fileInputStream3.close();
                    DebugUtils.trace();
                } catch (SAXException e9) {
                    e9.printStackTrace();
                } catch (IOException e10) {
                    e10.printStackTrace();
                } catch (ParserConfigurationException e11) {
                    e11.printStackTrace();
                }
            }
        }
        this.manifestItems = hashMap;
        ArrayList arrayList = new ArrayList();
        DebugUtils.trace();
        if (new java.io.File(this.opfPath).exists()) {
            try (FileInputStream fileInputStream4 = new FileInputStream(this.opfPath)) {
                DebugUtils.trace();
                Element documentElement4 = newDocumentBuilder().parse(fileInputStream4).getDocumentElement();
                // Falls back to "opf:itemref" only when no plain itemref exists, mirroring the
                // manifest lookup.
                NodeList elementsByTagName4 = documentElement4.getElementsByTagName("itemref");
                if (elementsByTagName4.getLength() == 0) {
                    elementsByTagName4 = documentElement4.getElementsByTagName("opf:itemref");
                }
                for (int i4 = 0; i4 < elementsByTagName4.getLength(); i4++) {
                    Element element2 = (Element) elementsByTagName4.item(i4);
                    String.valueOf(i4);
                    String attribute5 = element2.getAttribute("idref");
                    String attribute6 = element2.getAttribute("properties");
                    HashMap hashMap3 = new HashMap();
                    // Unlike href, these values go through URLDecoder directly, so "+" and percent
                    // escapes are decoded here too.
                    hashMap3.put("idref", URLDecoder.decode(attribute5, "UTF-8"));
                    hashMap3.put("properties", URLDecoder.decode(attribute6, "UTF-8"));
                    arrayList.add(hashMap3);
                }
                fileInputStream4.close();
                DebugUtils.trace();
            } catch (SAXException e12) {
                e12.printStackTrace();
            } catch (IOException e13) {
                e13.printStackTrace();
            } catch (ParserConfigurationException e14) {
                e14.printStackTrace();
            }
        }
        this.spineItems = arrayList;
        HashMap hashMap4 = new HashMap();
        DebugUtils.trace();
        String direction = "";
        if (new java.io.File(this.opfPath).exists()) {
            try (FileInputStream fileInputStream5 = new FileInputStream(this.opfPath)) {
                DebugUtils.trace();
                Element documentElement5 = newDocumentBuilder().parse(fileInputStream5).getDocumentElement();
                NodeList elementsByTagName5 = documentElement5.getElementsByTagName("spine");
                if (elementsByTagName5.getLength() == 0) {
                    elementsByTagName5 = documentElement5.getElementsByTagName("opf:spine");
                }
                // the first spine element decides the direction
                for (int i5 = 0; i5 < elementsByTagName5.getLength(); i5++) {
                    // Typically "rtl" or "ltr". It is "" when the spine has no such attribute.
                    direction = ((Element) elementsByTagName5.item(i5)).getAttribute("page-progression-direction");
                    HashMap hashMap5 = new HashMap();
                    hashMap5.put("direction", direction);
                    if (direction != null) {
                        break;
                    }
                    hashMap4.put(String.valueOf(i5), hashMap5);
                }
                fileInputStream5.close();
                DebugUtils.trace();
            } catch (SAXException e15) {
                e15.printStackTrace();
            } catch (IOException e16) {
                e16.printStackTrace();
            } catch (ParserConfigurationException e17) {
                e17.printStackTrace();
            }
        }
        this.pageDirection = direction;
        String lang = "";
        DebugUtils.trace();
        DebugUtils.trace();
        if (new File(this.opfPath).exists()) {
            try {
                DebugUtils.trace();
                FileInputStream fileInputStream6 = new FileInputStream(this.opfPath);
                String readStreamAsString = AppUtils.readStreamAsString(fileInputStream6);
                // Takes the text between the last opening and last closing tag. For example,
                // "<dc:language>ja</dc:language>" gives "ja". A tag with attributes does not
                // match, and an opening tag without a closing one makes substring throw, which the
                // Exception catch absorbs.
                if (readStreamAsString.contains("<dc:language>")) {
                    // 13 is the length of "<dc:language>"
                    lang = readStreamAsString.substring(readStreamAsString.lastIndexOf("<dc:language>") + 13, readStreamAsString.lastIndexOf("</dc:language>"));
                }
                DebugUtils.trace();
                fileInputStream6.close();
            } catch (IOException e19) {
                e19.printStackTrace();
            } catch (Exception e21) {
                e21.printStackTrace();
            }
        }
        Intrinsics.checkNotNullExpressionValue(lang, "mParser.getLanguage(opfPath)");
        this.language = lang;
        DebugUtils.trace();
        String mPath = "";
        File file3 = new File(this.opfPath);
        if (file3.exists()) {
            try {
                file3.getAbsolutePath();
                DebugUtils.trace();
                FileInputStream fileInputStream7 = new FileInputStream(this.opfPath);
                NodeList elementsByTagName6 = newDocumentBuilder().parse(fileInputStream7).getDocumentElement().getElementsByTagName("item");
                for (int i6 = 0; i6 < elementsByTagName6.getLength(); i6++) {
                    Element element3 = (Element) elementsByTagName6.item(i6);
                    if (element3.getAttribute("media-type").equals("text/css")) {
                        mPath = element3.getAttribute("href");
                    }
                }
                fileInputStream7.close();
            } catch (SAXException e22) {
                e22.printStackTrace();
            } catch (IOException e23) {
                e23.printStackTrace();
            } catch (ParserConfigurationException e24) {
                e24.printStackTrace();
            }
        }
        String substring = this.opfPath.substring(0, this.opfPath.lastIndexOf("/") + 1);
        DebugUtils.trace();
        Intrinsics.checkNotNullExpressionValue((substring + mPath), "mParser.parserOPFStylePath(opfPath)");
        // The stylesheet folder is the OPF's folder under the book root. For example, root
        // ".../book" and opfDirPath "OEBPS/" give ".../book/OEBPS/".
        this.stylePath = (this.rootPath + "/" + this.opfDirPath);
        HashMap parseOpfRenditionMeta = AppUtils.parseOpfRenditionMeta(this.opfPath);
        String layoutValue = (String) parseOpfRenditionMeta.get("rendition:layout");
        String spreadValue = (String) parseOpfRenditionMeta.get("rendition:spread");
        String orientationValue = (String) parseOpfRenditionMeta.get("rendition:orientation");
        // UNKNOW stays in place when a rendition key is absent or holds an unlisted value.
        this.layout = BookLayout.UNKNOW;
        this.orientation = ScreenOrientation.UNKNOW;
        this.spread = OrientationLock.UNKNOW;
        // Matching is case-sensitive because ignoreCase is false. A null value matches none of the
        // branches.
        if (StringsKt.equals(layoutValue, "reflowable", false)) {
            this.layout = BookLayout.REFLOWABLE;
        } else if (StringsKt.equals(layoutValue, "pre-paginated", false)) {
            this.layout = BookLayout.PREPAGINATED;
        }
        if (StringsKt.equals(orientationValue, "auto", false)) {
            this.orientation = ScreenOrientation.AUTO;
        } else if (StringsKt.equals(orientationValue, "landscape", false)) {
            this.orientation = ScreenOrientation.LANDSCAPE;
        } else if (StringsKt.equals(orientationValue, "portrait", false)) {
            this.orientation = ScreenOrientation.PORTRAIT;
        }
        if (StringsKt.equals(spreadValue, "none", false)) {
            this.spread = OrientationLock.NONE;
        } else if (StringsKt.equals(spreadValue, "landscape", false)) {
            this.spread = OrientationLock.LANDSCAPE;
        } else if (StringsKt.equals(spreadValue, "portrait", false)) {
            this.spread = OrientationLock.PORTRAIT;
        } else if (StringsKt.equals(spreadValue, "both", false)) {
            this.spread = OrientationLock.BOTH;
        } else if (StringsKt.equals(spreadValue, "auto", false)) {
            this.spread = OrientationLock.AUTO;
        }
        // The holder's target, buffer and source collections are emptied before scanDirectory runs
        // over the book root, so the scan starts from empty collections.
        MultiPurposeHolder multiPurposeHolder = MultiPurposeHolder.getInstance();
        HashSet hashSet = (HashSet) multiPurposeHolder.target;
        hashSet.clear();
        ((HashSet) multiPurposeHolder.buffer).clear();
        ((HashMap) multiPurposeHolder.source).clear();
        MultiPurposeHolder multiPurposeHolder2 = MultiPurposeHolder.getInstance();
        HashSet hashSet2 = (HashSet) multiPurposeHolder2.target;
        hashSet2.clear();
        ((HashSet) multiPurposeHolder2.buffer).clear();
        ((HashMap) multiPurposeHolder2.source).clear();
        multiPurposeHolder2.scanDirectory(this.rootPath);
        hashSet2.size();
        ((HashSet) multiPurposeHolder2.buffer).size();
    }

    /**
     * Turns on secure processing and turns off external general entities, external parameter
     * entities and external DTD loading, so parsing book XML does not fetch outside resources.
     */
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String[] features = {XMLConstants.FEATURE_SECURE_PROCESSING,
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
        boolean[] values = {true, false, false, false};
        // Each feature is set on its own, so a parser that rejects one still gets the others.
        for (int i = 0; i < features.length; i++) {
            try {
                factory.setFeature(features[i], values[i]);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
        }
        return factory.newDocumentBuilder();
    }

    /**
     * Percent-decodes a manifest href, for example "ch%201.xhtml" to "ch 1.xhtml"; "+" also
     * becomes a space. A malformed escape throws IllegalArgumentException, and then the raw href
     * is returned unchanged.
     */
    private static String decodeHref(String href) throws IOException {
        try {
            return URLDecoder.decode(href, "UTF-8");
        } catch (IllegalArgumentException e) {
            return href;
        }
    }
}
