/*
 * Reads version details from a parsed HTML page by finding a label in the language of the default
 * locale's country: TW, CN or TH, and English otherwise. getCurrentVersion returns the text of the
 * label element's first sibling element. getWhatsNew returns the markup inside a span found near
 * the label. getLocaleCode gives the language code for the same countries. The handler field must
 * be assigned before notifyHandler is called.
 */
package app.support;

import android.os.Handler;

import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public final class VersionHelper
{
    public Handler handler;

    public static String getLocaleCode()
    {
        String code;
        if (Locale.getDefault().getCountry().equals("TW")) {
            code = "zh-tw";
        } else if (Locale.getDefault().getCountry().equals("CN")) {
            code = "zh-cn";
        } else if (Locale.getDefault().getCountry().equals("TH")) {
            code = "th";
        } else {
            code = "en";
        }
        return code;
    }

    public static String getCurrentVersion(Document doc)
    {
        Elements elements = doc.getElementsContainingOwnText(Locale.getDefault().getCountry().equals("TW")
                ? "目前版本"
                : Locale.getDefault().getCountry().equals("CN")
                ? "当前版本" :
                Locale.getDefault().getCountry().equals("TH")
                ? "เวอร์ชันปัจจุบัน" : "Current Version"
        );

        // The first label element that has any sibling element decides the result; the method
        // returns null when no label has one.
        for (Element element : elements)
        {
            if (element.siblingElements() != null)
            {
                Iterator<Element> siblings = element.siblingElements().iterator();

                if (siblings.hasNext())
                {
                    Element versionElement = siblings.next();
                    return versionElement.text();
                }
            }
        }

        return null;
    }

    public static String getWhatsNew(Document doc)
    {
        String WHATSHEW = Locale.getDefault().getCountry().equals("TW")
                ? "最新異動"
                : Locale.getDefault().getCountry().equals("CN")
                ? "新变化" : Locale.getDefault().getCountry().equals("TH")
                ? "มีอะไรใหม่" : "What's New";

        Elements elements = doc.getElementsContainingOwnText(WHATSHEW);

        for (Element element : elements)
            if (element.siblingElements() != null)
            {
                // Goes up from the label to its grandparent, then looks at every child of every
                // child of that node, which includes the label's own parent.
                Iterator<Node> childIterator = element.parents().first().parentNode().childNodes().iterator();

                while (childIterator.hasNext())
                {
                    Node childNode = childIterator.next();

                    for (Node whatsnew : childNode.childNodes())
                    {
                        String text = whatsnew.outerHtml();

                        Pattern pattern = Pattern.compile("<span[^>]*>");

                        Matcher matcher = pattern.matcher(text);
                        // Returns the raw markup between the end of the first opening span tag and
                        // the first "</span>" in that node, so "<span class=x>Bug fixes</span>"
                        // gives "Bug fixes"; the method returns "" when no node has both.
                        if (matcher.find())
                        {
                            int startIndex = matcher.end();
                            if (startIndex != -1)
                            {
                                String attributes = text;
                                if (attributes.indexOf("</span>") != -1)
                                {
                                    String textWithoutSpan = text.substring(startIndex, text.indexOf("</span>"));
                                    return textWithoutSpan;
                                }
                            }
                        }
                    }
                }
            }

        return "";
    }

    public void notifyHandler(int msg){
        // Sends an empty message whose what field is msg.
        handler.sendEmptyMessage(msg);
    }
}
