/*
 * Runs on the UI thread to refresh a CategoryFragment from its state. Mode 0 redraws and, if the
 * follow-up load has not happened, starts a background ViewTaskRunnable with the current items;
 * other modes only redraw.
 */
package app.category;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import preview.PreviewState;

import state.CategoryPageState;

import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.view.ViewTaskRunnable;

public final class LoadCategoriesTask implements Runnable {
    public final int mode;

    public LoadCategoriesTask(CategoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
	}

	public final CategoryFragment fragment;
  @Override
  public  final void  run() {
	switch(this.mode) {
	case 0:
	    CategoryFragment owner = fragment;
		Intrinsics.checkNotNullParameter(owner, "this$0");
	    CategoryFragment.updateContent(owner);
	    CategoryPageState pageState = owner.state;
	    // loads the sub categories once the first list is shown
	    if (!pageState.loaded && owner.getContext() != null) {
	    	Context context = owner.getContext();
	        Intrinsics.checkNotNull(context);
	        Integer bookListType = (Integer)pageState.bookListType;
	        // Without both a list type and a categoryId, no follow-up load starts.
	        if (bookListType != null && (String)pageState.categoryId != null) {
	           int listType = bookListType.intValue();
	           ArrayList subCategories = (ArrayList)pageState.items;
	            String categoryId = (String)pageState.categoryId;
	            Intrinsics.checkNotNull(categoryId);
	            PreviewState previewState = (PreviewState)pageState.preview;
	            Intrinsics.checkNotNullParameter(subCategories, "subCategories");
	            ExecutorService executor = Executors.newSingleThreadExecutor();
	            // One specific categoryId uses the ViewTaskRunnable constructor that takes no
	            // category id and an extra int argument; every other id is passed on.
	            if(!categoryId.equals("407"))
	            executor.submit(new ViewTaskRunnable(previewState, context, categoryId, listType, subCategories));
	            else
	            	executor.submit(new ViewTaskRunnable(previewState, context, listType, subCategories, 10));
	            // Shutdown lets the submitted task finish, then the executor's thread stops.
	            // loaded is not changed here; it becomes true only where CategoryListCallback's
	            // non-zero mode sets it.
	            executor.shutdown();
	          }
	        }
			break;
	    
	    default: 
	    	CategoryFragment target = fragment;
		    Intrinsics.checkNotNullParameter(target, "this$0");
		    CategoryFragment.updateContent(target);
		   break;
		}
	    
	}
}
