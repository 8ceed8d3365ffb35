/*
 * Runs a collection change described by a parameter map. doInBackground copies the map passed
 * first, dispatches on its taskName to the add or delete API call, and returns whether that call
 * finished without an exception.
 */
package app.bridge;

import app.network.api.ApiService;

import java.util.HashMap;
import java.util.Map;

// Adds or removes a product from the user's collection in the background
public final class CollectionUpdateTask extends io.branch.referral.BranchAsyncTask {
    
    public Map params;

    @Override
    public final Object doInBackground(Object[] args) {
        // The clone keeps later changes to the caller's map from affecting this task; args[0] must
        // be a HashMap or the cast throws.
        params = (Map) ((HashMap) args[0]).clone();
        boolean success = true;
        try {
            String taskName = (String) params.get("taskName");
            // A null taskName throws inside the try and yields false, while an unknown name does
            // nothing and still yields true.
            switch (taskName) {
                case "addCollection": {
                    String productId = (String) params.get("productId");
                    String price = (String) params.get("price");
                    ApiService.addTrackProduct(productId, price);
                    break;
                }
                case "deleteCollection": {
                    String productId = (String) params.get("productId");
                    ApiService.deleteTrackProduct(productId);
                    break;
                }
                
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public final void onPostExecute(Object success) {
        super.onPostExecute((Boolean) success);
    }
}
