/*
 * Rebuilds the HomeFragment's item list and then notifies its adapter, in that order, through the
 * DataLoadTask's owner. caseIndex 1 and any other value behave the same.
 */
package app.digest;

public final class RefreshRunnable implements Runnable {

    public final int caseIndex;

    public final DataLoadTask owner;

    public RefreshRunnable(DataLoadTask dataLoadTask, int index) {
        caseIndex = index;
        owner = dataLoadTask;
    }

    @Override
    public final void run() {

        switch (caseIndex) {

            default:

                owner.owner.buildItemList();
                owner.owner.notifyAdapter();

                return;

            case 1:

                owner.owner.buildItemList();
                owner.owner.notifyAdapter();

        }

    }
}
