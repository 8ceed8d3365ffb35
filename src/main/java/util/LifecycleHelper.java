package util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.example.pubushow.VideoShowView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;
import com.google.protobuf.e0_2;
import com.caldenor.base.BaseMarker;
import com.caldenor.prisaria.BookCommentActivity;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailTask2;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.CompletionCallback;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;

import ja.s_2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.sync.AppUtils;
import app.work.AppConfig;
import app.epub.html.FontSizeHelper;
import app.download2.ImageLoader;
import app.reader.util.ReaderUtils;
import prefs.ReaderPrefs;


import reader.shared.g1_2;
import reader.shared.h1_2;
import reader.shared.x_2;
import reader.shared.z_2;

/**
 * One class serves many callback interfaces; each method casts target to the type the matching
 * constructor stored, so calling a method on an instance of another kind throws
 * ClassCastException.
 */
public final class LifecycleHelper implements androidx.appcompat.view.menu.MenuPresenter.Callback,
        androidx.appcompat.widget.r_2, q0.r_2, c3.j_2,
        androidx.core.view.OnApplyWindowInsetsListener, com.google.android.material.resources.CancelableFontCallback.ApplyFont,
        app.comment.CommentChangeListener,
        app.detail.launch.Callback, CompletionCallback, BaseMarker,
        app.reader.aa.AaViewListener, app.player.IndexListener, androidx.core.view.accessibility.AccessibilityViewCommand, okhttp3.Callback {

    // Distinguishes the role an instance was created for; read by toString().
    public final int kind;
    // The object the callbacks act on; its type depends on the constructor used.
    public Object target;
    public static LifecycleHelper instance;

    public static h1_2 timestampToValue(Timestamp timestamp) {
        // Firestore stores timestamps with microsecond precision.
        int nanos = (timestamp.b / 1000) * 1000;
        e0_2 valueBuilder = h1_2.O();
        e0_2 timestampBuilder = com.google.protobuf.Timestamp.w();
        timestampBuilder.d();
        com.google.protobuf.Timestamp.r((com.google.protobuf.Timestamp) timestampBuilder.b, timestamp.a);
        timestampBuilder.d();
        com.google.protobuf.Timestamp.s((com.google.protobuf.Timestamp) timestampBuilder.b, nanos);
        valueBuilder.d();
        h1_2.r((h1_2) valueBuilder.b, (com.google.protobuf.Timestamp) timestampBuilder.b());
        return (h1_2) valueBuilder.b();
    }

    /**
     * Created lazily on first call with kind 24 and an ArrayMap as target, which cacheResult and
     * getCachedResult cast back.
     */
    public static LifecycleHelper getInstance() {
        if (instance == null) {
            LifecycleHelper lifecycleHelper = new LifecycleHelper(24);
            lifecycleHelper.target = new androidx.collection.ArrayMap(0);
            instance = lifecycleHelper;
        }
        return instance;
    }

    /**
     * The white-label check runs first and wins even when a brand flag is also set; with no match
     * the default icon is returned.
     */
    public static int getStatusBarIcon() {
        if (AppUtils.isWhiteLabelBuild())
            return R.drawable.gt_icon;
        else if (AppConfig.isFirstPartnerBuild())
            return R.drawable.icon_statusbar_zizi;
        else if (AppConfig.isSecondPartnerBuild())
            return R.drawable.icon_statusbar_eslite;
        else
            return R.drawable.icon_statusbar_pubu;
    }

    /**
     * Converts a user value into a Firestore value proto, recording field paths and
     * field transforms in the parse context's accumulator.
     */
    public h1_2 encodeValue(Object obj, c3.k_2 receiverHolder) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            oa.j_2 fieldPath = (oa.j_2) receiverHolder.d;
            // An empty map has no children to record their own paths, so its own path is recorded
            // here unless fieldPath.h() holds.
            if (map.isEmpty()) {
                if (fieldPath != null && !fieldPath.h()) {
                    ((HashSet) ((d5.a_2) receiverHolder.c).c).add(fieldPath);
                }
                g1_2 emptyBuilder = h1_2.O();
                emptyBuilder.h(z_2.s());
                return (h1_2) emptyBuilder.b();
            }
            x_2 mapBuilder = z_2.x();
            Iterator iterator = map.entrySet().iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!(entry.getKey() instanceof String)) {
                        throw receiverHolder.e(String.format("Non-String Map key (%s) is not allowed", entry.getKey()));
                    }
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    oa.j_2 child = fieldPath == null ? null : (oa.j_2) fieldPath.a(key);
                    c3.k_2 parseContext = new c3.k_2((d5.a_2) receiverHolder.c, child, false, 6);
                    parseContext.p(key);
                    h1_2 encoded = encodeValue(value, parseContext);
                    // A null result means a transform was recorded for this path instead of a
                    // value, so the key is left out of the map.
                    if (encoded != null) {
                        mapBuilder.f(key, encoded);
                    }
                } else {
                    g1_2 valueBuilder = h1_2.O();
                    valueBuilder.g(mapBuilder);
                    return (h1_2) valueBuilder.b();
                }
            }
        } else if (obj instanceof ja.o_2) {
            ja.o_2 fieldValue = (ja.o_2) obj;
            if (receiverHolder.h()) {
                oa.j_2 fieldPath2 = (oa.j_2) receiverHolder.d;
                // A null path means the value sits inside a list, where no transform can be
                // attached to a field.
                if (fieldPath2 == null) {
                    throw receiverHolder.e(fieldValue.a().concat("() is not currently supported inside arrays"));
                } else if (fieldValue instanceof ja.m_2) {
                    // A delete is recorded only when the accumulator's b is 2; with 3 it is
                    // rejected as nested, and with any other value as used outside the allowed
                    // calls.
                    int source = ((d5.a_2) receiverHolder.c).b;
                    if (source == 2) {
                        ((HashSet) ((d5.a_2) receiverHolder.c).c).add(fieldPath2);
                    } else if (source != 3) {
                        throw receiverHolder.e("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
                    } else {
                        // A delete at the top level is expected to be handled before this method,
                        // so the path here must have at least one segment.
                        yb.l_2.i(fieldPath2.a.size() > 0, "FieldValue.delete() at the top level should have already been handled.");
                        throw receiverHolder.e("FieldValue.delete() can only appear at the top level of your update data");
                    }
                } else if (fieldValue instanceof ja.n) {
                    ((ArrayList) ((d5.a_2) receiverHolder.c).d).add(new pa.g_2(fieldPath2, pa.n.a));
                } else if (fieldValue instanceof ja.l_2) {
                    // Each element is encoded against a fresh accumulator, so paths and transforms
                    // recorded inside the elements never reach the caller's accumulator; only the
                    // finished list is added as one transform for the path.
                    List elements = ((ja.l_2) fieldValue).b;
                    d5.a_2 accumulator = new d5.a_2(4);
                    ArrayList arrayList = new ArrayList(elements.size());
                    for (int i = 0; i < elements.size(); i++) {
                        Object element = elements.get(i);
                        oa.j_2 emptyPath = oa.j_2.b;
                        arrayList.add(encodeValue(sa.k_2.h(element, sa.j_2.d), new c3.k_2(accumulator, null, true, 6)));
                    }
                    ((ArrayList) ((d5.a_2) receiverHolder.c).d).add(new pa.g_2(fieldPath2, new pa.b_2(arrayList)));
                } else {
                    // If yb.l_2.f returns, throw null raises a NullPointerException, so this
                    // branch never returns normally.
                    SecureRandom secureRandom = sa.q_2.a;
                    yb.l_2.f("Unknown FieldValue type: %s", fieldValue == null ? "null" : fieldValue.getClass().getName());
                    throw null;
                }
                // Every accepted transform returns null, so callers skip the field rather than
                // write a value for it.
                return null;
            }
            throw receiverHolder.e(fieldValue.a().concat("() can only be used with set() and update()"));
        } else {
            // Every plain value, including lists and null, records its own path when it has one.
            oa.j_2 fieldPath3 = (oa.j_2) receiverHolder.d;
            if (fieldPath3 != null) {
                ((HashSet) ((d5.a_2) receiverHolder.c).c).add(fieldPath3);
            }
            if (obj instanceof List) {
                if (!receiverHolder.b || ((d5.a_2) receiverHolder.c).b == 5) {
                    List list2 = (List) obj;
                    e0_2 arrayBuilder = ub.b_2.x();
                    for (Object element : list2) {
                        h1_2 encoded = encodeValue(element, new c3.k_2((d5.a_2) receiverHolder.c, null, true, 6));
                        // A null element is replaced by a null value, so the encoded list keeps
                        // the same length and positions as the input.
                        if (encoded == null) {
                            e0_2 nullBuilder = h1_2.O();
                            nullBuilder.d();
                            h1_2.y((h1_2) nullBuilder.b);
                            encoded = (h1_2) nullBuilder.b();
                        }
                        arrayBuilder.d();
                        ub.b_2.r((ub.b_2) arrayBuilder.b, encoded);
                    }
                    e0_2 valueBuilder = h1_2.O();
                    valueBuilder.d();
                    h1_2.w((ub.b_2) arrayBuilder.b(), (h1_2) valueBuilder.b);
                    return (h1_2) valueBuilder.b();
                }
                throw receiverHolder.e("Nested arrays are not supported");
            } else if (obj == null) {
                e0_2 builder = h1_2.O();
                builder.d();
                h1_2.y((h1_2) builder.b);
                return (h1_2) builder.b();
            } else if (obj instanceof Integer) {
                e0_2 builder = h1_2.O();
                // Integer is widened to long, so an Integer and a Long with the same number encode
                // identically.
                long intValue = (long) ((Integer) obj).intValue();
                builder.d();
                h1_2.A((h1_2) builder.b, intValue);
                return (h1_2) builder.b();
            } else if (obj instanceof Long) {
                e0_2 builder = h1_2.O();
                long longValue = ((Long) obj).longValue();
                builder.d();
                h1_2.A((h1_2) builder.b, longValue);
                return (h1_2) builder.b();
            } else if (obj instanceof Float) {
                g1_2 builder = h1_2.O();
                // Floats are widened to double, so 0.1f is stored as 0.10000000149011612.
                builder.f(((Float) obj).doubleValue());
                return (h1_2) builder.b();
            } else if (obj instanceof Double) {
                g1_2 builder = h1_2.O();
                builder.f(((Double) obj).doubleValue());
                return (h1_2) builder.b();
            } else if (obj instanceof Boolean) {
                e0_2 builder = h1_2.O();
                boolean booleanValue = ((Boolean) obj).booleanValue();
                builder.d();
                h1_2.z((h1_2) builder.b, booleanValue);
                return (h1_2) builder.b();
            } else if (obj instanceof String) {
                e0_2 builder = h1_2.O();
                String str = (String) obj;
                builder.d();
                h1_2.s(str, (h1_2) builder.b);
                return (h1_2) builder.b();
            } else if (obj instanceof Date) {
                // Dates go through the same timestamp path, so they are also cut to microseconds.
                return timestampToValue(new Timestamp((Date) obj));
            } else {
                if (obj instanceof Timestamp) {
                    return timestampToValue((Timestamp) obj);
                }
                if (obj instanceof s_2) {
                    s_2 geoPoint = (s_2) obj;
                    e0_2 builder = h1_2.O();
                    e0_2 latLngBuilder = ac.b_2.w();
                    latLngBuilder.d();
                    ac.b_2.r((ac.b_2) latLngBuilder.b, geoPoint.a);
                    latLngBuilder.d();
                    ac.b_2.s((ac.b_2) latLngBuilder.b, geoPoint.b);
                    builder.d();
                    h1_2.v((h1_2) builder.b, (ac.b_2) latLngBuilder.b());
                    return (h1_2) builder.b();
                } else if (obj instanceof ja.a_2) {
                    e0_2 builder = h1_2.O();
                    ByteString byteString = ((ja.a_2) obj).a;
                    builder.d();
                    h1_2.t((h1_2) builder.b, byteString);
                    return (h1_2) builder.b();
                } else if (obj instanceof ja.f_2) {
                    ja.f_2 documentReference = (ja.f_2) obj;
                    // The target must be the database id for this instance; a reference from
                    // another database is rejected, and a reference with no Firestore instance
                    // skips the check.
                    oa.f_2 databaseId = (oa.f_2) target;
                    String databaseName = databaseId.b;
                    String projectId = databaseId.a;
                    FirebaseFirestore firestore = documentReference.b;
                    if (firestore != null) {
                        oa.f_2 otherDatabase = firestore.b;
                        if (!otherDatabase.equals(databaseId)) {
                            throw receiverHolder.e(String.format("Document reference is for database %s/%s but should be for database %s/%s", otherDatabase.a, otherDatabase.b, projectId, databaseName));
                        }
                    }
                    e0_2 builder = h1_2.O();
                    String path = documentReference.a.a.c();
                    // For example, project "p", database "d" and path string "users/u1" give
                    // "projects/p/databases/d/documents/users/u1".
                    String resourceName = ja.g_2.m("projects/", projectId, "/databases/", databaseName, "/documents/").append(path).toString();
                    builder.d();
                    h1_2.u(resourceName, (h1_2) builder.b);
                    return (h1_2) builder.b();
                } else if (obj.getClass().isArray()) {
                    throw receiverHolder.e("Arrays are not supported; use a List instead");
                } else {
                    SecureRandom secureRandom2 = sa.q_2.a;
                    throw receiverHolder.e("Unsupported type: " + obj.getClass().getName());
                }
            }
        }
    }

    /**
     * Fields are assigned in dependency order: b before c, d and e, and e before the scheduler and
     * f; reordering would pass nulls into the later providers. Requires target to be a Context.
     */
    public l5.j_2 createProviders() {
        Context context = (Context) target;
        if (context != null) {
            l5.j_2 dg = new l5.j_2();
            dg.a = n5.a_2.a(l5.m_2.a);
            dg.b = new m5.e_2(context, 3);
            dg.c = n5.a_2.a(new m5.g_2(dg.b, new m5.e_2(dg.b, 0), 0));
            dg.d = new m5.e_2(dg.b, 2);
            dg.e = n5.a_2.a(new m5.g_2(dg.d, n5.a_2.a(new m5.e_2(dg.b, 1)), 1));
            l5.s_2 scheduler = new l5.s_2(dg.b, dg.e, new l5.n(1), 1);
            dg.f = n5.a_2.a(new l5.s_2(new q5.b_2(dg.a, dg.c, scheduler, dg.e, dg.e), new r5.i_2(dg.b, dg.c, dg.e, scheduler, dg.a, dg.e, dg.e), new r5.k_2(dg.a, dg.e, scheduler, dg.e), 0));
            return dg;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    /**
     * Arrays are rejected before encoding; any other value is normalised by sa.k_2.h and must
     * encode to kind 11, or it is rejected with the POJO message.
     */
    public oa.l_2 parseData(Object obj, c3.k_2 receiverHolder) {
        if (!obj.getClass().isArray()) {
            h1_2 encode = encodeValue(sa.k_2.h(obj, sa.j_2.d), receiverHolder);
            if (encode.N() == 11) {
                return new oa.l_2(encode);
            }
            SecureRandom secureRandom = sa.q_2.a;
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + obj.getClass().getName());
        }
        throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was an array");
    }


    public LifecycleHelper(Object obj, int i2) {
        this.kind = i2;

        this.target = obj;
    }

    public LifecycleHelper(WorkDatabase_Impl workDatabase) {
        this.kind = 0;
        this.target = workDatabase;
        new c2.b_2(workDatabase, 3);
    }

    public LifecycleHelper(WorkDatabase workDatabase) {
        this.kind = 16;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        this.target = workDatabase;
    }

    /**
     * Kind 20 owns a new ImageLoader.
     */
    public LifecycleHelper() {
        this.kind = 20;
        this.target = new ImageLoader();
    }



    /**
     * API 31 and later, and API 30 preview builds, get m0.d_2; every other release gets c2.r_2.
     */
    public LifecycleHelper(LauncherActivity launcherActivity) {
        this.kind = 28;
        this.target = (Build.VERSION.SDK_INT >= 31 ? new m0.d_2(launcherActivity) : Build.VERSION.SDK_INT == 30 && Build.VERSION.PREVIEW_SDK_INT > 0 ? new m0.d_2(launcherActivity) : new c2.r_2(launcherActivity));
    }

    /**
     * The target is left null here; the caller must set it before any callback runs, as
     * getInstance does.
     */
    public LifecycleHelper(int i2) {
        this.kind = i2;
    }





    /**
     * The position is synced before the direction is applied, so the saved chapter and page come
     * from the old layout.
     */
    @Override
    public void onDirectionChanged() {
        updateReadingPosition();
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        _this.applyReadingDirection(_this.getPresenter().getModel().isReadingDirectionRightToLeft(_this.getMContext()));
    }


    @Override
    public void onChanged() {
        int requestCode = BookCommentActivity.REQUEST_CODE;
        BookCommentActivity _this = (BookCommentActivity) this.target;
        _this.refreshComments();
    }

    public void updateReadingPosition() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        _this.syncReadingPosition(_this.getCurrentWebview().getReferencedCurrentChapterIndex(), _this.getCurrentWebview().getReferencedCurrentPageIndex());
        View view = _this.actionbar_sync;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("actionbar_sync");
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes at least three webviews; each re-applies its own current chapter and page.
     */
    public void updateChapters() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        ((NAEpubWebview) _this.webviews.get(0)).updateCurrentChapter(((NAEpubWebview) _this.webviews.get(0)).getCurrentChapterIndex(), ((NAEpubWebview) _this.webviews.get(0)).getCurrentPageIndex());
        ((NAEpubWebview) _this.webviews.get(1)).updateCurrentChapter(((NAEpubWebview) _this.webviews.get(1)).getCurrentChapterIndex(), ((NAEpubWebview) _this.webviews.get(1)).getCurrentPageIndex());
        ((NAEpubWebview) _this.webviews.get(2)).updateCurrentChapter(((NAEpubWebview) _this.webviews.get(2)).getCurrentChapterIndex(), ((NAEpubWebview) _this.webviews.get(2)).getCurrentPageIndex());
    }

    @Override
    public void apply(Typeface typeface) {
        com.google.android.material.internal.b_2 _this = (com.google.android.material.internal.b_2) this.target;
        i8.b_2 fontCallback = _this.z;
        if (fontCallback != null) {
            fontCallback.e = true;
        }
        // The font callback is marked even when the typeface is unchanged; relayout happens only
        // when a different typeface object arrives.
        if (_this.x != typeface) {
            _this.x = typeface;
            _this.i(false);
        }
    }

    /**
     * Raises the font size one step, refreshes all three pages, logs "放大" and returns true once
     * the maximum size is reached.
     */
    @Override
    public boolean onTextBigger() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        FontSizeHelper.increaseFontSize(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getPresenter().getModel().getBookModel().getCategoryId());
        String bookTitle = _this.getPresenter().getModel().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getMContext();
        instance.trackFontSize(readerContext, 1, title, bookTitle, "放大");
        Context appContext = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return FontSizeHelper.isMaxFontSize(appContext);
    }

    @Override
    public void onCloseMenu(androidx.appcompat.view.menu.MenuBuilder menuBuilder, boolean closeAll) {
        androidx.appcompat.view.menu.MenuBuilder rootMenu = menuBuilder.getRootMenu();
        boolean isSubMenu = rootMenu != menuBuilder;
        if (isSubMenu) {
            menuBuilder = rootMenu;
        }
        androidx.appcompat.app.z_2 delegate = (androidx.appcompat.app.z_2) this.target;
        androidx.appcompat.app.y_2[] panels = delegate.E;
        // A null panel array is treated as empty, so no panel is found and nothing closes.
        int length = panels == null ? 0 : panels.length;
        int index = 0;
        androidx.appcompat.app.y_2 panel;
        while (true) {
            if (index >= length) {
                panel = null;
                break;
            }
            panel = panels[index];
            if (panel != null && panel.h == menuBuilder) {
                break;
            }
            index++;
        }
        if (panel != null) {
            // For a submenu the root panel is found and closed fully, whatever closeAll says.
            if (isSubMenu) {
                delegate.k(panel.a, panel, rootMenu);
                delegate.n(panel, true);
                return;
            }
            delegate.n(panel, closeAll);
        }
    }

    /**
     * Restores fixed settings: font level 2, line height 4, the system font and font index 0, then
     * re-syncs the reading position.
     */
    @Override
    public void onResetSettings() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        FontSizeHelper.setFontSizeLevel(_this.getMContext(), 2);
        Context context = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.setClampedLineHeight(context, 4);
        _this.getPresenter().getModel().setUserTextFontSetting(TextFontType.SYSTEM_TEXT_FONT);
        ReaderPrefs readerPrefs = new ReaderPrefs(_this.getMContext());
        ReaderPrefs.setUserFontIndex(0);
        updateReadingPosition();
    }

    @Override
    public final void onComplete() {
        CheckoutActivity _this = (CheckoutActivity) this.target;
        _this.updateCheckoutState(5, _this.checkoutInfo, false);
    }

    @Override
    public final void onComplete2() {
        HashMap params = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getComment"));
        BookDetailActivity _this = (BookDetailActivity) this.target;
        io.branch.referral.BranchAsyncTask asyncTask = new BookDetailTask2(_this);
        // The task is added to asyncTasks before it starts.
        _this.asyncTasks.add(asyncTask);
        asyncTask.executeTask(params);
    }

    @Override
    public void onSetTextSize(int i2) {
        FontSizeHelper.setFontSizeLevel(((EPubReaderActivity) this.target).getMContext(), i2);
        updateChapters();
    }





    /**
     * Lowers the line height one step, refreshes all pages, logs "縮小" and returns true once the
     * minimum line height is reached.
     */
    @Override
    public boolean onLineHeightSmaller() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.decreaseLineHeight(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getPresenter().getModel().getBookModel().getCategoryId());
        String bookTitle = _this.getPresenter().getModel().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getMContext();
        instance.trackLineSpacing(readerContext, 1, title, bookTitle, "縮小");
        Context appContext = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return ReaderUtils.isMinLineHeight(appContext);
    }

    /**
     * Moves one item forward with a smooth scroll only while user input is enabled, and reports the
     * event handled in every case.
     */
    @Override
    public boolean perform(View view, androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments arguments) {
        int i2 = ((ViewPager2) view).getCurrentItem() + 1;
        // The command is registered on the pager it moves, so view is that ViewPager2.
        ViewPager2 viewPager2 = (ViewPager2) view;
        if (viewPager2.isUserInputEnabled()) {
            viewPager2.setCurrentItem(i2, true);
        }
        return true;
    }

    /**
     * Padding is applied to all three webviews before the position is synced.
     */
    @Override
    public void onContextLevelChanged() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        NAEpubWebview webview = (NAEpubWebview) _this.webviews.get(0);
        RelativeLayout relativeLayout = _this.epub_layout;
        if (relativeLayout == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("epub_layout");
        }
        webview.settingEpubPadding(relativeLayout);
        ((NAEpubWebview) _this.webviews.get(1)).settingEpubPadding(_this.epub_layout);
        ((NAEpubWebview) _this.webviews.get(2)).settingEpubPadding(_this.epub_layout);
        updateReadingPosition();
    }

    @Override
    public void onSetLineHeight(int i2) {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.setClampedLineHeight(context, i2);
        updateChapters();
    }

    @Override
    public boolean onOpenSubMenu(androidx.appcompat.view.menu.MenuBuilder menuBuilder) {
        Window.Callback callback;
        // Only the root menu notifies the window callback, and only while delegate.y is set and
        // delegate.K is not; the method always returns true.
        if (menuBuilder == menuBuilder.getRootMenu()) {
            androidx.appcompat.app.z_2 delegate = (androidx.appcompat.app.z_2) this.target;
            if (delegate.y && (callback = delegate.e.getCallback()) != null && !delegate.K) {
                callback.onMenuOpened(108, menuBuilder);
            }
        }
        return true;
    }

    @Override
    public void onBoldLevelChanged() {
        updateChapters();
    }

    /**
     * Lowers the font size one step, refreshes all pages, logs "縮小" and returns true once the
     * minimum size is reached.
     */
    @Override
    public boolean onTextSmaller() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        FontSizeHelper.decreaseFontSize(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getPresenter().getModel().getBookModel().getCategoryId());
        String bookTitle = _this.getPresenter().getModel().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getMContext();
        instance.trackFontSize(readerContext, 1, title, bookTitle, "縮小");
        Context appContext = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return FontSizeHelper.isMinFontSize(appContext);
    }

    @Override
    public void onIndentChanged() {
        updateChapters();
    }

    /**
     * Switches to the custom font with index -1 before syncing the position, then logs the change.
     */
    @Override
    public void resetAa() {
        TextFontType type = TextFontType.CUSTOM_TEXT_FONT;
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        _this.getPresenter().getModel().setUserTextFontSetting(type);
        ReaderPrefs readerPrefs = new ReaderPrefs(_this.getMContext());
        ReaderPrefs.setUserFontIndex(-1);
        updateReadingPosition();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getPresenter().getModel().getBookModel().getCategoryId());
        String bookTitle = _this.getPresenter().getModel().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context context = _this.getMContext();
        instance.trackFontSetting(context, 1, title, bookTitle);
    }


    /**
     * Raises the line height one step, refreshes all pages, logs "放大" and returns true once the
     * maximum line height is reached.
     */
    @Override
    public boolean onLineHeightBigger() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.increaseLineHeight(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getPresenter().getModel().getBookModel().getCategoryId());
        String bookTitle = _this.getPresenter().getModel().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getMContext();
        instance.trackLineSpacing(readerContext, 1, title, bookTitle, "放大");
        Context appContext = _this.getMContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return ReaderUtils.isMaxLineHeight(appContext);
    }

    @Override
    public void onIndexChanged(int i2) {
        ((VideoShowView) this.target).refreshPage();
    }




    /**
     * Kind 19 holds the given map as target.
     */
    public LifecycleHelper(Map map) {
        this.kind = 19;
        this.target = (Map) map;
    }


    @Override
    public String toString() {
        // Only kind 5 adds its target to the text.
        switch (this.kind) {
            case 5:
                return super.toString() + "{fragment=" + ((c3.l_2) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The app bar's insets listener: AppBarLayout.onWindowInsetChanged (not public) keeps the
     * insets only when the bar fits system windows, requests layout only when the stored value
     * changes, draws only with a status-bar foreground and a positive top inset, and returns the
     * incoming insets.
     */
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        try {
            java.lang.reflect.Method onWindowInsetChanged = AppBarLayout.class.getDeclaredMethod("onWindowInsetChanged", androidx.core.view.WindowInsetsCompat.class);
            onWindowInsetChanged.setAccessible(true);
            return (androidx.core.view.WindowInsetsCompat) onWindowInsetChanged.invoke(appBarLayout, insets);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Keeps at most a small number of entries: the cache is cleared once it grows past 10.
    public void cacheResult(String str, Result result) {
        androidx.collection.SimpleArrayMap cache = (androidx.collection.ArrayMap) this.target;
        // Clearing happens before the put, so the entry being added always survives.
        if (cache.size() > 10) {
            cache.clear();
        }
        if (((DigestArticleBean) result.getResultBean()).getCopy() < 0) {
            cache.put(str, result);
        }
    }

    /**
     * Returns null when nothing is cached for the key.
     */
    public Result getCachedResult(String str) {
        return (Result) ((androidx.collection.ArrayMap) this.target).getOrDefault(str, null);
    }

    /** Kind 12: the page's certificate did not pass the bundled CA check; the load is cancelled. */
    @Override
    public void onFailure(okhttp3.Call call, java.io.IOException e) {
        ((android.webkit.SslErrorHandler) this.target).cancel();
    }

    /** Kind 12: the bundled CA accepted the page's certificate; the load goes on. */
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        response.close();
        ((android.webkit.SslErrorHandler) this.target).proceed();
    }
}
