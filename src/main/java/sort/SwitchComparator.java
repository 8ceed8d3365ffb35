/*
 * One Comparator class serving many sort orders. The kind fixed at construction picks which case
 * of compare runs, and each case casts both arguments to the type it sorts. Cases return a sign
 * from a field or a parsed value, ascending, or descending by swapping the arguments. Cases that
 * break return 0, treating the pair as equal. Every throwable, including checked parse exceptions,
 * leaves compare unwrapped through rethrowUnchecked.
 */
package sort;

import android.view.View;

import com.google.android.exoplayer2.Format;
import com.caldenor.prisaria.LoginTypeHandler;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.ProductDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import androidx.core.view.ViewCompat;

import kotlin.comparisons.ComparisonsKt;

import kotlin.Pair;

import ranking.Ranked;

import app.epub.Annotation;

import app.marks.MarkStore;

import app.recommend.BookInfo;

import pager.SortItem;
import pager.SortLayoutParams;

import app.reader2.ThumbItem;
import app.reader2.NoteItem;

import common.Entry;

import app.bookcase3.AlbumItemInfo;

public final class SwitchComparator implements Comparator
{
    public SwitchComparator(int i)
    {
        kind = i;
    }

    public final int compare(Object obj, Object obj1)
    {
        try
        {
            switch(kind)
            {
            // Any kind without its own case, including negatives and values above 19, orders
            // AlbumItemInfo by ascending seq. A null on either side compares as equal.
            default:
                AlbumItemInfo item = (AlbumItemInfo)obj;
                AlbumItemInfo item1 = (AlbumItemInfo)obj1;
                return item != null && item1 != null ? item.seq - item1.seq : 0;

            case 0: // '\0'
                // Higher elevation first: with Z values 4 and 2, the first view sorts ahead (-1).
                float z = ViewCompat.getZ((View)obj);
                float z1 = ViewCompat.getZ((View)obj1);
                if(z > z1)
                    return -1;
                return z < z1 ? 1 : 0;

            case 1: // '\001'
                // Ascending by first element via subtraction. The difference wraps, flipping the
                // sign, when the values are more than Integer.MAX_VALUE apart.
                return ((int[])(int[])obj)[0] - ((int[])(int[])obj1)[0];

            case 2: // '\002'
                // Natural order of the first argument; an argument that is not Comparable throws
                // ClassCastException.
                return ((Comparable)obj).compareTo(obj1);

            case 3: // '\003'
                return ((LoginTypeHandler)obj1).flag - ((LoginTypeHandler)obj).flag;

            case 4: // '\004'
                // Only items with equal referral types are ordered, by descending duration unit.
                // Differing types break and compare as 0. A null referral type on obj1 throws
                // NullPointerException.
                if(((ProductDetail)obj1).getReferralType().equals(((ProductDetail)obj).getReferralType()))
                    return ((ProductDetail)obj1).getDurationUnit() - ((ProductDetail)obj).getDurationUnit();
                break;

            case 5: // '\005'
                // Ascending length of each pair's second string: "ab" against "abc" gives a
                // negative result.
                return ComparisonsKt.compareValues(((String)((Pair)obj).getSecond()).length(), ((String)((Pair)obj1).getSecond()).length());

            case 6: // '\006'
                if(((Ranked)obj).rank() > ((Ranked)obj1).rank())
                    return -1;
                return ((Ranked)obj).rank() < ((Ranked)obj1).rank() ? 1 : 0;

            case 7: // '\007'
                // Swapped arguments put the newest publish date first. compareValues ranks null
                // below any value, so null dates end up last.
                return ComparisonsKt.compareValues(((QueryResultDetail)obj1).getPublishDate(), ((QueryResultDetail)obj).getPublishDate());

            case 8: // '\b'
                // Chapters are parsed as integers, so "10" follows "9"; a non-numeric chapter
                // throws NumberFormatException.
                return ComparisonsKt.compareValues(Integer.parseInt(((Annotation)obj).chapter), Integer.parseInt(((Annotation)obj1).chapter));

            case 9: // '\t'
                Annotation annotation = (Annotation)obj;
                Annotation annotation1 = (Annotation)obj1;
                // If either annotation is null, the case breaks and returns 0. Otherwise the
                // position decides, and the timestamp breaks ties.
                if(annotation != null && annotation1 != null)
                {
                    int position = annotation.getPosition();
                    int position1 = annotation1.getPosition();
                    if(position == position1)
                    {
                        long l2 = 0L;
                        long l;
                        // A missing or unparseable timestamp counts as 0, the epoch start, on
                        // either side.
                        if(annotation.timestamp != null)
                            try
                            {
                                l = MarkStore.DATE_FORMAT.parse(annotation.timestamp).getTime();
                            }
                            catch(Exception e) { l = l2; }
                        else
                            l = 0L;
                        l2 = 0L;
                        if(annotation1.timestamp != null)
                            try
                            {
                                l2 = MarkStore.DATE_FORMAT.parse(annotation1.timestamp).getTime();
                            }
                            catch(Exception e) { }
                        return Long.compare(l, l2);
                    } else
                    {
                        return position - position1;
                    }
                }
                break;

            case 10: // '\n'
                return ((Format)obj1).bitrate - ((Format)obj).bitrate;

            case 11: // '\013'
                // Names are read as numbers after removing ".txt" and every underscore. "1_2.txt"
                // becomes 12 and "3.txt" becomes 3, so "3.txt" sorts first. Other names throw
                // NumberFormatException.
                String s = ((File)obj).getName();
                String s1 = ((File)obj1).getName();
                return Integer.parseInt(s.replace(".txt", "").replace("_", "")) - Integer.parseInt(s1.replace(".txt", "").replace("_", ""));

            case 12: // '\f'
                if(((BookInfo)obj).sortValue < ((BookInfo)obj1).sortValue)
                    return -1;
                return ((BookInfo)obj).sortValue > ((BookInfo)obj1).sortValue ? 1 : 0;

            case 13: // '\r'
                return ((SortItem)obj).position - ((SortItem)obj1).position;

            case 14: // '\016'
                // Layout params must be SortLayoutParams. Non-decor views come before decor views,
                // then views sort by ascending position.
                obj = (SortLayoutParams)((View)obj).getLayoutParams();
                obj1 = (SortLayoutParams)((View)obj1).getLayoutParams();
                if(((SortLayoutParams) (obj)).isDecor != ((SortLayoutParams) (obj1)).isDecor)
                    return ((SortLayoutParams) (obj)).isDecor ? 1 : -1;
                return ((SortLayoutParams) (obj)).position - ((SortLayoutParams) (obj1)).position;

            case 15: // '\017'
                return ((ThumbItem)obj).pageIndex - ((ThumbItem)obj1).pageIndex;

            case 16: // '\020'
                obj = (NoteItem)obj;
                obj1 = (NoteItem)obj1;
                // Ascending page: 1 when obj's page is greater, -1 when smaller, 0 when equal.
                return ((NoteItem) (obj)).page <= ((NoteItem) (obj1)).page ? ((NoteItem) (obj)).page >= ((NoteItem) (obj1)).page ? 0 : -1 : 1;

            case 17: // '\021'
                java.util.Objects.requireNonNull(obj);
                java.util.Objects.requireNonNull(obj1);
                throw null;

            case 18: // '\022'
                return ((Entry)obj).order - ((Entry)obj1).order;

            case 19: // '\023'
                // Newest modification first. Each call builds its own formatter, and text that
                // does not parse throws ParseException, passed on by the catch below.
                Date date = (new SimpleDateFormat("yyyy/MM/dd HH:mm")).parse(((ElementDetail)obj1).getModified());
                return ComparisonsKt.compareValues(date, (new SimpleDateFormat("yyyy/MM/dd HH:mm")).parse(((ElementDetail)obj).getModified()));
            }
            // Reached only when case 4 or case 9 breaks.
            return 0;
        }
        catch(Throwable throwable)
        {
            // rethrowUnchecked never returns normally; the throw keyword only lets compare end
            // without a return value.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions (such as ParseException) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
    {
        // The cast to T is erased, so nothing is checked at run time, and the original throwable
        // is thrown as is.
        throw (T) throwable;
    }

    /**
     * Final, so each instance keeps one ordering for its whole lifetime.
     */
    public final int kind;
}
