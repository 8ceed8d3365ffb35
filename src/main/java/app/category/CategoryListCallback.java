/*
 * Receives a loaded item list, stores it in a CategoryPageState, then fires the state's callbacks
 * so the fragment can redraw.
 */
package app.category;

import androidx.lifecycle.DispatchingLambda;

import java.util.ArrayList;

import kotlin.Unit;

import state.CategoryPageState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class CategoryListCallback extends Lambda implements Function1 {
    public CategoryListCallback(CategoryPageState state, int mode) {
        super(1);
        this.state = state;
        this.mode = mode;
    }

    public final CategoryPageState state;
    public final int mode;

    @Override
    public final Object invoke(Object arg) {
    	 // Mode 0 handles the first list: it clears the loading flag and calls onUpdate, whose
    	 // LoadCategoriesTask still sees loaded as false and starts the follow-up load. Any other
    	 // mode sets loaded to true before calling onLoaded, so no further load is started.
    	 switch (mode) {
         case 0:
        	 ArrayList items = (ArrayList)arg;
             Intrinsics.checkNotNullParameter(items, "items");
             CategoryPageState pageState = this.state;
             // Items are stored before any callback fires, because the UI task they trigger reads
             // state.items.
             pageState.items = items;
             DispatchingLambda onLoading = (DispatchingLambda)pageState.onLoading;
             if (onLoading != null) {
                onLoading.invoke(Boolean.FALSE);
             }

             FragmentUpdateAction onUpdate = (FragmentUpdateAction)pageState.onUpdate;
             if (onUpdate != null) {
                onUpdate.invoke();
             }

             return Unit.INSTANCE;
         default:	 
        	 ArrayList loadedItems = (ArrayList)arg;
             Intrinsics.checkNotNullParameter(loadedItems, "items");
             CategoryPageState loadedState = this.state;
             loadedState.items = loadedItems;
             loadedState.loaded = true;
             FragmentUpdateAction onLoaded = (FragmentUpdateAction)loadedState.onLoaded;
             if (onLoaded != null) {
                onLoaded.invoke();
             }
      
             return Unit.INSTANCE;
         }
    	   
    }
}
