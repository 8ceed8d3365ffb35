/*
 * Hosts one sub-category list fragment built from the intent's list type, root category, category
 * and title extras. onCreate reads those extras, replaces null values, then places the fragment in
 * the content frame under a tag and back-stack name derived from the category. Both the back
 * button and the back key finish the activity directly, and onActivityResult forwards chosen
 * results to the caller.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import app.network.api.QuadeRoUtils;
import app.reader.util.AttributionIdentity;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment;

/**
 * 類別-子類別頁面 Activity
 */
public final class CategorySubActivity extends BasePubuActivity
{
    public int bookListType = 1;
    public String category = "1";
    public String rootCategory = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request-100 result is passed up only when its data carries "setroot". Because request
        // 100 with data is tested first, result 8888 is forwarded only for other requests or when
        // data is null.
        if (requestCode == 100 && data != null) {
            if (data.hasExtra("setroot")) {
                setResult(-1, data);
                finish();
            }
        } else if (resultCode == 8888) {
            setResult(8888);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // finish is called before super, so the activity closes even though the back stack holds
        // the fragment entry.
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_sub);

        // 取得 Fragment 內容的容器
        final FrameLayout content = findViewById(R.id.fl_content);
        // A missing bookListType becomes -1, and null strings become empty ones, so the fragment
        // factory never receives null.
        bookListType = getIntent().getIntExtra("bookListType", -1);
        category = getIntent().getStringExtra("category");
        rootCategory = "";
        if (getIntent().getStringExtra("rootCategory") != null) {
            rootCategory = getIntent().getStringExtra("rootCategory");
            if (rootCategory == null)
                rootCategory = "";
        }

        String title = getIntent().getStringExtra("ftitle");
        if (category == null)
            category = "";
        if (title == null)
            title = "";

        final CategorySubPageFragment fragment = AttributionIdentity.newFragment(bookListType, rootCategory, category, title);
        final String mFragmentTag = QuadeRoUtils.concat2("category_",category);

        // Add Fragment Code Start
        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_content, fragment, mFragmentTag);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // the change is then not kept if the state is later restored.
        transaction.addToBackStack(mFragmentTag);
        transaction.commitAllowingStateLoss();
        // Add Fragment Code End
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at once, so the fragment entry on the back stack is never popped
        // to leave an empty container.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
