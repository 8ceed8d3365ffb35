/*
 * Shows a campaign label in HomeFragment's header, reaching the fragment through
 * DataLoadTask.owner. It returns early when the bean is null, when
 * AttributionIdentity.isWithinPeriod rejects its start and end, or when that check throws. It sets
 * view visibility and text, so it has to run on the main thread.
 */
package app.digest;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.account2.LoginManager;
import app.log.DebugUtils;
import app.reader.util.AttributionIdentity;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.CampaginBean;

public final class CampaignTask implements Runnable {
  public final DataLoadTask owner;
  public final CampaginBean campaign;

  public CampaignTask(DataLoadTask owner, CampaginBean bean) {
      this.owner = owner;
      this.campaign = bean;
  }

  @Override
  public void run() {
      CampaginBean bean = this.campaign;
      DataLoadTask task = this.owner;
      if (bean == null) {
          return;
      }

      try {
          boolean inWindow = AttributionIdentity.isWithinPeriod(bean.getStart(), bean.getEnd());
          if (!inWindow) {
              return;
          }
      } catch (Exception ex) {
          ex.printStackTrace();
          return;
      }

      try {
          DebugUtils.ensureReady();

          HomeFragment home = task.owner;
          int viewId = R.id.txtCampagin;
          View root = task.owner.mainView;
          View candidate = root.findViewById(viewId);
          // The header view is looked up again from mainView on every run and stored on the
          // fragment; it is made visible before the login check, so a logged-out user ends with it
          // hidden.
          home.headerText = (TextView) candidate;
          task.owner.headerText.setVisibility(View.VISIBLE);

          Context ctx = task.owner.context;
          android.content.res.Resources res = ctx.getResources();
          android.content.res.Configuration conf = res.getConfiguration();
          String language = conf.locale.getLanguage();

          Context ctx2 = task.owner.context;
          boolean loggedIn = LoginManager.getInstance().isLoggedIn(ctx2);
          if (loggedIn) {
              String text;
              // For Chinese it removes a fixed Android-prefixed phrase, then any other "Android",
              // then keeps only the last space-separated word. For example, "Android Spring Sale"
              // becomes " Spring Sale", splits into "", "Spring" and "Sale", and shows "Sale".
              boolean isChinese = language.equals("zh");
              if (isChinese) {
                  String raw = bean.getDescription();
                  String cleaned = raw.replace("Android \u96f6\u552e", "");
                  String cleaned2 = cleaned.replace("Android", "");

                  boolean hasSpace = cleaned2.contains(" ");
                  if (hasSpace) {
                      String[] parts = cleaned2.split(" ");
                      int last = parts.length - 1;
                      text = parts[last];
                  } else {
                      text = cleaned2;
                  }
              } else {
                  // Other languages show the English description as it is.
                  text = this.campaign.getDescriptionEng();
              }

              TextView title = task.owner.headerText;
              title.setText(text);
          } else {
              TextView tv = task.owner.headerText;
              tv.setVisibility(View.GONE);
          }
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }
}
