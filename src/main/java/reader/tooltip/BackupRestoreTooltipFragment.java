/*
 * Shows the backup-and-restore tooltip page: it inflates the page's layout and fills the app
 * placeholder in five labels each time the view is created.
 */
package reader.tooltip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldenor.library.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BackupRestoreTooltipFragment extends Fragment {

    /**
     * With ignoreCase false, every exact, case-sensitive "%s" becomes "Android", e.g. "Back up
     * from %s" turns into "Back up from Android"; text without the placeholder is set back
     * unchanged.
     */
    public static void replaceAppPlaceholder(TextView textView) {
        String updatedText = StringsKt.replace(
                textView.getText().toString(), 
                "%s", 
                "Android"
        , false);

        textView.setText(updatedText);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_epub_tooltip_backup_restore, container, false);

        replaceAppPlaceholder(view.findViewById(R.id.tv_btn_backup_restore));
        replaceAppPlaceholder(view.findViewById(R.id.tv_backup_bookmark));
        replaceAppPlaceholder(view.findViewById(R.id.tv_restore_bookmark));
        replaceAppPlaceholder(view.findViewById(R.id.tv_backup_restore_title));
        replaceAppPlaceholder(view.findViewById(R.id.tv_description));

        return view;
    }
}
