/*
 * Ellipsizes text itself: it measures the text with StaticLayout and cuts words until the result
 * plus an ellipsis fits the maximum line count. onTextChanged stores each outside change in
 * fullText and marks a recalculation. The next onDraw trims fullText according to getEllipsize,
 * writes the result with setText while settingText is set, and then draws. getMaxLines reads the
 * limit from TextView's private fields by reflection.
 */
package com.caldenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class EllipsizeTextView extends AppCompatTextView {
    /**
     * Untrimmed text as last set from outside; the displayed text may be a shortened copy.
     */
    public String fullText;
    public boolean ellipsized;
    /**
     * Set by outside text changes; onDraw clears it after one recalculation.
     */
    public boolean needsRecalc = true;
    /**
     * True only while onDraw writes the trimmed text, so onTextChanged ignores that write.
     */
    public boolean settingText;
    /**
     * Copied in setLineSpacing so that buildLayout measures with the same spacing the view draws
     * with.
     */
    public float lineSpacingMult = 1.0f;
    public float lineSpacingExtra = 0.0f;

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public EllipsizeTextView(Context context) {
        super(context);
    }

    /**
     * Measures text at the view's width minus horizontal padding; callers use only its line count
     * and line offsets.
     */
    public final StaticLayout buildLayout( String what )
    {
        return new StaticLayout( what, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra, false );
    }

	@Override
	public int getMaxLines() {
		try {
			Field field1 = TextView.class.getDeclaredField("mMaxMode");
			field1.setAccessible(true);
			int mMaxMode = field1.getInt(this);

			Field field2 = TextView.class.getDeclaredField("mMaximum");
			field2.setAccessible(true);
			int mMaximum = field2.getInt(this);

			Field field3 = TextView.class.getDeclaredField("LINES");
			field3.setAccessible(true);
			int LINES = field3.getInt(this);

			// Reports the limit only when TextView's max mode is lines; any other mode, or any
			// reflection failure, gives -1, and onDraw then trims nothing.
			return mMaxMode == LINES ? mMaximum : -1;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

        return -1;
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public final void onDraw( Canvas canvas ) {
        if ( needsRecalc )
        {
            int maxLines = getMaxLines();

            boolean newEllipsized = false;
            String finalText = fullText;

            // 1. Build the initial layout.
            if ( maxLines != -1 )
            {
                // The full text is laid out once to learn how many lines it needs and where they
                // break.
                Layout layout = buildLayout( finalText );
                int lineCount = layout.getLineCount();

                // 2. Check if we have ellipsis.
                if ( lineCount > maxLines )
                {
                    // Set for every ellipsize mode; a mode other than START, END and MIDDLE leaves
                    // finalText as the full text.
                    newEllipsized = true;

                    // 3. Trim the text until it fits.
                    if ( getEllipsize() == TextUtils.TruncateAt.START ) {
                        // START keeps the text from the line that leaves maxLines + 1 lines, then
                        // drops leading words; e.g. 5 lines with maxLines 3 gives targetLine 1,
                        // and words go from the front until the ellipsis plus the rest fits in 3
                        // lines.
                        int targetLine = lineCount - maxLines - 1;
                        int lineStart = layout.getLineStart( targetLine );

                        String fullCandidateText = fullText.substring( lineStart ).trim();
                        String truncatedCandidateText = fullCandidateText;

                        while ( buildLayout( "\u2026" + truncatedCandidateText ).getLineCount() > maxLines )
                        {
                            int nextStart = truncatedCandidateText.indexOf( ' ' );
                            // With no space left, one character is removed per pass.
                            if ( nextStart == -1 )
                                truncatedCandidateText = truncatedCandidateText.substring( 1 );
                            else
                                truncatedCandidateText = truncatedCandidateText.substring( nextStart + 1 );
                        }

                        finalText = "\u2026" + truncatedCandidateText;
                    } else if ( getEllipsize() == TextUtils.TruncateAt.END ){
                        // END keeps the text up to the end of the last allowed line, then drops
                        // trailing words until the text plus the ellipsis fits.
                        int targetLine = maxLines - 1;
                        int lineEnd = layout.getLineEnd( targetLine );

                        String fullCandidateText = fullText.substring( 0, lineEnd ).trim();
                        String truncatedCandidateText = fullCandidateText;

                        while ( buildLayout( truncatedCandidateText + "\u2026" ).getLineCount() > maxLines )
                        {
                            int lastSpace = truncatedCandidateText.lastIndexOf(' ');
                            if ( lastSpace == -1 ) {
                                if ( truncatedCandidateText.length() > 0 )
                                    truncatedCandidateText = truncatedCandidateText.substring(0, truncatedCandidateText.length() - 1);
                            } else
                                truncatedCandidateText = truncatedCandidateText.substring(0, lastSpace);
                        }

                        finalText = truncatedCandidateText + "\u2026";
                    } else if ( getEllipsize() == TextUtils.TruncateAt.MIDDLE ){
                        // MIDDLE keeps text up to the end of line maxLines / 2 on the left, and
                        // about as many characters from the end of the text on the right. Example:
                        // maxLines 3, a left part ending at offset 40 and text ending at 100 give
                        // rightLineStart 61.
                        int leftLine = maxLines / 2;
                        int leftLineEnd = layout.getLineEnd( leftLine );

                        int rightLine = lineCount - 1;
                        int rightLineStart = layout.getLineEnd( rightLine ) - leftLineEnd + 1;

                        String leftFullCandidateText = fullText.substring( 0, leftLineEnd ).trim();
                        String rightFullCandidateText = fullText.substring( rightLineStart ).trim();
                        String leftTruncatedCandidateText = leftFullCandidateText;
                        String rightTruncatedCandidateText = rightFullCandidateText;

                        // Alternately trim the right and the left part.
                        int next = 0;
                        // Trimming alternates, first the leading word of the right part, then the
                        // trailing word of the left part.
                        while (buildLayout(leftTruncatedCandidateText + "\u2026" + rightTruncatedCandidateText).getLineCount() > maxLines) {
                            if (next == 0) {
                                int nextStart = rightTruncatedCandidateText.indexOf(' ');
                                if ( nextStart == -1 )
                                    rightTruncatedCandidateText = rightTruncatedCandidateText.substring(1);
                                else
                                    rightTruncatedCandidateText = rightTruncatedCandidateText.substring(nextStart + 1);
                                next = 1;
                            } else {
                                try {
                                    int lastSpace = leftTruncatedCandidateText.lastIndexOf(' ');
                                    if ( lastSpace == -1 )
                                        leftTruncatedCandidateText = leftTruncatedCandidateText.substring(0, leftTruncatedCandidateText.length() - 1);
                                    else
                                        leftTruncatedCandidateText = leftTruncatedCandidateText.substring(0, lastSpace);
                                } catch ( RuntimeException e ) {
                                    // If cutting the left part throws, it becomes empty and the
                                    // loop stops, leaving only the ellipsis and the right part.
                                    leftTruncatedCandidateText = "";
                                    break;
                                }
                                next = 0;
                            }
                        }

                        finalText = leftTruncatedCandidateText + "\u2026" + rightTruncatedCandidateText;
                    }
                }
            }

            // 4. Update our internal state.
            if ( !finalText.equals(getText()) )
            {
                // The flag is reset in finally, so a failing setText cannot leave later outside
                // changes ignored.
                settingText = true;
                try {
                    this.setText( finalText );
                } finally {
                    settingText = false;
                }
            }

            // Cleared after the write, so later draws skip the trimming until the text changes
            // from outside.
            needsRecalc = false;

            // 5. Update the ellipsized state.
            if ( newEllipsized != ellipsized )
            {
                // Stored only when it differs from the previous result.
                ellipsized = newEllipsized;
                Iterator iterator = listeners.iterator();
                if ( iterator.hasNext() )
                    throw new IllegalStateException("Unexpected element: " + iterator.next());
            }
        }

        super.onDraw( canvas );
    }

    @Override
    public final void onTextChanged( CharSequence text, int start, int before, int after ) {
        super.onTextChanged( text, start, before, after );
        // Only changes made outside onDraw replace fullText; e.g. setText with a long string
        // stores it and forces a recalculation on the next draw.
        if (!settingText) {
            fullText = text.toString();
            needsRecalc = true;
        }
    }

    @Override
    public void setLineSpacing( float add, float mult ) {
        // setLineSpacing takes (add, mult), the reverse of the (mult, add) order StaticLayout
        // takes in buildLayout.
        this.lineSpacingMult = mult;
        this.lineSpacingExtra = add;

        super.setLineSpacing( add, mult );
    }

    public final ArrayList listeners = new ArrayList<>();

}
